package com.qualaro.robin.kotlin.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qualaro.utils.ViewUtils;

/**
 * Sizes and images scaled to the screen.
 */
public final class SizeUtils {
    public static final PixelScale pixelScale = new PixelScale();

    private SizeUtils() {
    }

    public static final class PixelScale {
        /** Loads the image at url into the view through Glide, with the app's placeholder. */
        public void loadImage(ImageView view, String url, Context context) {
            Glide.with(context).load(url).placeholder(ViewUtils.getPlaceholderResId()).into(view);
        }

        /** dp to px. */
        public int toPixels(Number dp) {
            return ViewUtils.dpToPx(dp.doubleValue());
        }
    }
}
