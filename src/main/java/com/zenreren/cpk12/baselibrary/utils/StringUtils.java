package com.zenreren.cpk12.baselibrary.utils;

/**
 * Texts of the servers' answers.
 */
public class StringUtils {
    /**
     * The number that the text holds, 0 when it holds none.
     */
    public static int safeStringToInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
