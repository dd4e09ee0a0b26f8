/*
 * Reads and writes int values in one private preferences file, which is opened by name on every
 * call.
 */
package com.zenreren.ai.mainframe.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The module's own preferences file (the teacher screens keep the picked class there).
 */
public class SharedPrefUtil {
    private static final String FILE = "ai_mainframe_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following getInt already sees the value.
        sp(context).edit().putInt(key, value).apply();
    }

    public static void clear(Context context) {
        sp(context).edit().clear().apply();
    }
}
