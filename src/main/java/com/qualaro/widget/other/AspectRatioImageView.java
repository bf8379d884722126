/*
 * An image view that first measures normally. When the ratio is enabled, it keeps the measured
 * width and sets the height to width times the ratio, which starts at 1 for a square. Each setter
 * requests a new layout so the change shows.
 */
package com.qualaro.widget.other;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose height, when the aspect ratio is enabled, is its width times the ratio.
 */
public class AspectRatioImageView extends AppCompatImageView {
    private boolean aspectRatioEnabled;
    private float aspectRatio = 1f;

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatioEnabled(boolean enabled) {
        aspectRatioEnabled = enabled;
        requestLayout();
    }

    public void setAspectRatio(float ratio) {
        aspectRatio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatioEnabled) {
            int width = getMeasuredWidth();
            // This overrides the parent's height spec: 600 wide at 0.75 gives 450, even where the
            // parent offered less.
            setMeasuredDimension(width, Math.round(width * aspectRatio));
        }
    }
}
