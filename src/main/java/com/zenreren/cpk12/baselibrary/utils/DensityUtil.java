/*
 * Converts between dp and px and reads the screen and action-bar sizes from display metrics; the
 * overloads without a Context use the app context from BCxtApp, so they read the application's
 * resources rather than an activity's.
 */
package com.zenreren.cpk12.baselibrary.utils;

import android.content.Context;
import android.util.TypedValue;

import com.zenreren.cpk12.baselibrary.base.BCxtApp;

public class DensityUtil {
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.75, 10dp is
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * dp to px with the app's display metrics.
     */
    public static int dip2px(float dp) {
        return dip2px(BCxtApp.getContext(), dp);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return BCxtApp.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return BCxtApp.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getActionbarHeight(Context context) {
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        // Returns 0 when the theme defines no action bar size.
        return 0;
    }
}
