package com.qualaro.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.adrenalineoffroadoutfitters.R;

/**
 * View helpers. Sizes use the system display metrics, so they also work where no Context is at
 * hand, such as in a field initialiser.
 */
public final class ViewUtils {
    /** The token in an overlay template that the item's overlay text replaces. */
    public static final String OVERLAY_TOKEN = "{{overlay}}";

    private ViewUtils() {
    }

    public static int dpToPx(int dp) {
        return dpToPx((double) dp);
    }

    public static int dpToPx(double dp) {
        return (int) Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** The app's placeholder image; every caller gets the same one, whatever the flag. */
    public static Drawable getPlaceholder(Context context, boolean large) {
        return ContextCompat.getDrawable(context, getPlaceholderResId());
    }

    public static int getPlaceholderResId() {
        return R.drawable.placeholder;
    }

    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null)
            return ((BitmapDrawable) drawable).getBitmap();
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** The template with each OVERLAY_TOKEN replaced by the item's overlay text. */
    public static String buildOverlayHtml(String overlayString, String template) {
        return template.replace(OVERLAY_TOKEN, overlayString);
    }

    public static Drawable getBorderDrawable(String borderColour, String fillColour) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(fillColour));
        drawable.setStroke(dpToPx(1), Color.parseColor(borderColour));
        return drawable;
    }

    public static String toDisplayText(String text) {
        return text == null ? "" : text;
    }
}
