package com.zenreren.cpk12.baselibrary.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The request parameters in the forms the servers read.
 */
public class NetParamsUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * The "params" of a method of the .ashx services: the values in order, joined with "|"
     * (a null value counts as empty).
     */
    public static String getRequestPm(String... params) {
        if (params == null) {
            return "";
        }
        String[] values = new String[params.length];
        for (int i = 0; i < params.length; i++) {
            values[i] = params[i] == null ? "" : params[i];
        }
        return TextUtils.join("|", values);
    }

    /**
     * The same, each value URL-encoded first when encode is set, so that a typed text may hold "|".
     */
    public static String getRequestPm(String[] params, boolean encode) {
        if (!encode || params == null) {
            return getRequestPm(params);
        }
        String[] values = new String[params.length];
        for (int i = 0; i < params.length; i++) {
            values[i] = Uri.encode(params[i] == null ? "" : params[i]);
        }
        return getRequestPm(values);
    }

    /**
     * A JSON body of the given fields, for the web API's POST calls.
     */
    public static RequestBody buildRequestBody(Map<String, Object> params) {
        return RequestBody.create(JSON, new Gson().toJson(params));
    }
}
