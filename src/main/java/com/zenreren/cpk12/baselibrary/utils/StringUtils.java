package com.zenreren.cpk12.baselibrary.utils;

import android.text.TextUtils;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * The number a server field holds, or -1 when it is empty or not a whole number (so an
     * unreadable code never reads as 0, the success code).
     */
    public static int safeStringToInt(String str) {
        if (TextUtils.isEmpty(str)) {
            return -1;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
