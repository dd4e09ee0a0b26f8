package com.zenreren.cpbase.authentication.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public class NavigationUtils {
    /**
     * Whether a navigation bar takes part of the screen: the real size is larger than the usable one.
     */
    public static boolean hasNavBar(Context context) {
        return getNavigationBarHeight(context) > 0;
    }

    public static int getNavigationBarHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        // Only the height difference counts, so a bar at the side gives 0; max keeps the result
        // from going negative.
        return Math.max(0, realSize.y - size.y);
    }
}
