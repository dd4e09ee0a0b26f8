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
        // \x21-\x7e is printable ASCII without the space, so spaces and Chinese characters fail.
        return password != null && password.matches("[\\x21-\\x7e]{6,20}");
    }

    /**
     * A new password: 6 to 20 letters, digits or the symbols !@#$%^&*_-.
     */
    public static boolean checkPassword(String password) {
        // The hyphen is escaped to be a literal, not a range.
        return password != null && password.matches("[A-Za-z0-9!@#$%^&*_\\-.]{6,20}");
    }

    /**
     * A safe password mixes at least two of letters, digits and symbols.
     */
    public static boolean checkSafety(String password) {
        // Expects a non-null password. "abc123" has two kinds and passes; "abcdef" has one.
        int kinds = 0;
        if (password.matches(".*[A-Za-z].*")) kinds++;
        if (password.matches(".*[0-9].*")) kinds++;
        // Anything not a letter or digit counts as a symbol, spaces and Chinese characters
        // included.
        if (password.matches(".*[^A-Za-z0-9].*")) kinds++;
        return kinds >= 2;
    }

    public static String decode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // Also turns "+" into a space; a malformed % sequence leaves the value as it came.
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    /**
     * A short name: 1 to 20 Chinese characters, letters, digits or underscores; 0 when it is one,
     * 1 when it isn't.
     */
    public static int checkShortName(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5A-Za-z0-9_]{1,20}") ? 0 : 1;
    }

    /**
     * A mobile number (11 digits from 1) or a fixed-line number with its area code.
     */
    public static boolean checkTelephone(String phone) {
        // 13812345678 passes as a mobile; 010-12345678 and 075512345678 pass as fixed lines.
        return phone != null && phone.matches("1[3-9]\\d{9}|0\\d{2,3}-?\\d{7,8}");
    }

    public static boolean checkEmail(String email) {
        return email != null && email.matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
    }

    /**
     * A QQ number: 5 to 12 digits, not starting with 0.
     */
    public static boolean checkQQ(String qq) {
        return qq != null && qq.matches("[1-9]\\d{4,11}");
    }

    /**
     * A WeChat id: 6 to 20 letters, digits, "_" or "-", starting with a letter.
     */
    public static boolean checkWeiXin(String id) {
        return id != null && id.matches("[A-Za-z][-_A-Za-z0-9]{5,19}");
    }

    /**
     * A Weibo account: its e-mail, its mobile number or its name (up to 30 characters, no spaces).
     */
    public static boolean checkSina(String account) {
        // Any non-space characters pass, so only length and spaces are checked.
        return account != null && account.matches("\\S{1,30}");
    }

    /**
     * A Renren account: as a Weibo account.
     */
    public static boolean checkRenren(String account) {
        return checkSina(account);
    }

    /**
     * A security question: 1 to 30 characters, none of them the "|" that separates the
     * parameters of a call.
     */
    public static boolean checkSecQue(String question) {
        return question != null && question.matches("[^|]{1,30}");
    }

    /**
     * The part of text from start to end, cut to the text's length; "" when nothing is left.
     */
    public static String safeSubString(String text, int start, int end) {
        if (text == null) {
            return "";
        }
        // Clamped, so "abc" from -1 to 10 gives "abc".
        start = Math.max(0, start);
        end = Math.min(text.length(), end);
        return start < end ? text.substring(start, end) : "";
    }
}
