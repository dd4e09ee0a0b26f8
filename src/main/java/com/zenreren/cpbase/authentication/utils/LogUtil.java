/*
 * Writes error-level lines to the Android log, under the fixed "authentication" tag unless the
 * caller gives its own.
 */
package com.zenreren.cpbase.authentication.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "authentication";

    public static void e(String message) {
        e(TAG, message);
    }

    public static void e(String tag, Object message) {
        Log.e(tag, String.valueOf(message));
    }
}
