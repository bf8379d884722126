package com.qualaro.robin.kotlin;

import android.util.Log;

/**
 * The app's error reporting: one logger, reachable under the names that its callers use, that
 * writes to android.util.Log. A fatal error is logged as an error, any other as a warning.
 */
public final class MyApplicationKt {
    public static final Logger logger = new Logger();
    public static final Logger crashReporter = logger;
    public static final Logger errorLogger = logger;

    private MyApplicationKt() {
    }

    public static void logException(Throwable throwable, boolean fatal) {
        logger.logException(throwable, fatal);
    }

    public static final class Logger {
        private static final String TAG = "Shop";

        public void logException(Throwable throwable, boolean fatal) {
            if (fatal)
                Log.e(TAG, "exception", throwable);
            else
                Log.w(TAG, "exception", throwable);
        }

        /** The same record as logException. */
        public void logError(Throwable throwable, boolean fatal) {
            logException(throwable, fatal);
        }
    }
}
