package com.zenreren.cpbase.authentication.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Checks of what the user types, and decoding of the login server's URL-encoded fields.
 */
public class StringUtil {
    /**
     * An account: 1 to 24 letters, digits or underscores.
     */
    public static boolean checkUserAccount(String account) {
        return account != null && account.matches("[A-Za-z0-9_]{1,24}");
    }

    /**
     * A password as the login form takes it: 6 to 20 visible characters.
     */
    public static boolean check6Pwd(String password) {
        return password != null && password.matches("[\\x21-\\x7e]{6,20}");
    }

    /**
     * A new password: 6 to 20 letters, digits or the symbols !@#$%^&*_-.
     */
    public static boolean checkPassword(String password) {
        return password != null && password.matches("[A-Za-z0-9!@#$%^&*_\\-.]{6,20}");
    }

    /**
     * A safe password mixes at least two of letters, digits and symbols.
     */
    public static boolean checkSafety(String password) {
        int kinds = 0;
        if (password.matches(".*[A-Za-z].*")) kinds++;
        if (password.matches(".*[0-9].*")) kinds++;
        if (password.matches(".*[^A-Za-z0-9].*")) kinds++;
        return kinds >= 2;
    }

    public static String decode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }
}
