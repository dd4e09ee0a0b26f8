package com.zenreren.cpk12.baselibrary.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenreren.cpk12.baselibrary.base.BCxtApp;

public class ToastUtil {
    public static void show(Context context, CharSequence text, int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }

    public static void show(Context context, int resId, int duration) {
        show(context, context.getString(resId), duration);
    }

    /**
     * Shows the text at once, like Toast.makeText(..).show().
     */
    public static void makeText(Context context, String text, int duration) {
        show(context, text, duration);
    }

    public static void toast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void toast(String text) {
        toast(BCxtApp.getContext(), text);
    }
}
