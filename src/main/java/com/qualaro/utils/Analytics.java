package com.qualaro.utils;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the app's analytics service, which is not rebuilt here: it logs each event with
 * its values.
 */
public final class Analytics {
    private Analytics() {
    }

    public static void trackEvent(String event, JSONObject values, Context context) {
        Log.i("Analytics", event + " " + values);
    }
}
