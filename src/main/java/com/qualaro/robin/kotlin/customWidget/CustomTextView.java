package com.qualaro.robin.kotlin.customWidget;

import android.content.Context;
import android.util.AttributeSet;

import com.qualaro.widget.other.FontTextView;

/**
 * The text view of the newer screens: the same view as FontTextView.
 */
public class CustomTextView extends FontTextView {
    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
