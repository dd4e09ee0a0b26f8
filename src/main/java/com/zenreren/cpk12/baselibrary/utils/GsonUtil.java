package com.zenreren.cpk12.baselibrary.utils;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T jsonToObject(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static String objectToJson(Object object) {
        return GSON.toJson(object);
    }
}
