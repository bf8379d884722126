/*
 * A frame layout whose height follows its width. A positive ratio replaces the height spec with an
 * exact height before the frame measures its children. Zero or less keeps the parent's spec.
 */
package com.qualaro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame whose height, once an aspect ratio is set, is its width times the ratio.
 */
public class CustomFrameLayoutAspectRatio extends FrameLayout {
    private float aspectRatio;

    public CustomFrameLayoutAspectRatio(Context context) {
        super(context);
    }

    public CustomFrameLayoutAspectRatio(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float ratio) {
        aspectRatio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // For example, a width of 1080 and a ratio of 0.5 give an exact height of 540.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.round(width * aspectRatio), View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
