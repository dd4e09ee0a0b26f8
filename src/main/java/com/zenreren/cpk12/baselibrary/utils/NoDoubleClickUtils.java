/*
 * Throttles clicks with one shared timestamp: isDoubleClick returns true when it is called within
 * 500 ms of the previous call, and initLastClickTime resets the timestamp.
 */
package com.zenreren.cpk12.baselibrary.utils;

public class NoDoubleClickUtils {
    private static long lastClickTime;
    private static final int SPACE_TIME = 500;

    public static void initLastClickTime() {
        lastClickTime = 0;
    }

    public synchronized static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean isClick;
        if (currentTime - lastClickTime > SPACE_TIME) {
            isClick = false;
        } else {
            isClick = true;
        }
        // Updated even for rejected clicks, so steady rapid tapping stays blocked.
        lastClickTime = currentTime;
        return isClick;
    }

}
