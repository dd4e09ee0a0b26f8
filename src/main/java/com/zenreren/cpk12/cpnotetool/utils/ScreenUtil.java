package com.zenreren.cpk12.cpnotetool.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Sizes of the screen the notes are shown on.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The size is in pixels and follows the current orientation.
        return metrics.widthPixels;
    }

    /**
     * The height of the display that the app's windows can use; the editors compare it with the
     * visible part of their window to tell whether the soft keyboard shows.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel for non-negative dp: 3dp at density 2.5 gives 7.5
        // + 0.5, which is 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A large or bigger screen counts as a pad.
     */
    public static boolean isPad(Context context) {
        // The mask keeps only the size bits, so XLARGE, which is above LARGE, counts as a pad too.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
