/*
 * Converts dp to whole pixels, rounding to the nearest pixel. For example, 10dp at density 1.5
 * gives 15.
 */
package com.zenreren.cpbase.authentication.utils;

import android.content.Context;

public class DimensionUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
