package com.zenreren.cpk12.baselibrary.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The params of the platform's .ashx calls: the method's arguments joined with "|".
 */
public class NetParamsUtils {

    public static String getRequestPm(String... params) {
        return getRequestPm(params, false);
    }

    /**
     * With encode, each argument is URL-encoded first, so that a typed text may hold "|".
     */
    public static String getRequestPm(String[] params, boolean encode) {
        if (params == null) {
            return "";
        }
        String[] values = new String[params.length];
        for (int i = 0; i < params.length; i++) {
            String value = params[i] == null ? "" : params[i];
            values[i] = encode ? Uri.encode(value) : value;
        }
        return TextUtils.join("|", values);
    }
}
