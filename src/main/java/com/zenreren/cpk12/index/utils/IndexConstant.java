/*
 * Holds the package names and app store page addresses of two other apps, plus a helper that
 * serializes a parameter map into a JSON request body.
 */
package com.zenreren.cpk12.index.utils;

import com.google.gson.GsonBuilder;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class IndexConstant {


    public static final String url_electronic_stadium = "https://android.myapp.com/myapp/detail.htm?apkName=com.zenreren.rsap";
    public static final String url_cloud_classroom = "https://a.app.qq.com/o/simple.jsp?pkgname=com.zenreren.onlinecloudclass";

    public static final String package_electronic_stadium = "com.zenreren.rsap";//电子资源馆
    public static final String package_cloud_classroom = "com.zenreren.onlinecloudclass";//蓝鸽云课堂

    public static RequestBody buildRequestBody(Map<String, Object> params) {
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(params);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

}
