package com.qualaro.robin.kotlin;

import android.util.Log;

/**
 * The app's error reporting, which writes to android.util.Log. A fatal error is logged as an
 * error, any other as a warning.
 */
public final class MyApplicationKt {
    private static final String TAG = "Shop";

    private MyApplicationKt() {
    }

    public static void logException(Throwable throwable, boolean fatal) {
        if (fatal)
            Log.e(TAG, "exception", throwable);
        else
            Log.w(TAG, "exception", throwable);
    }
}
