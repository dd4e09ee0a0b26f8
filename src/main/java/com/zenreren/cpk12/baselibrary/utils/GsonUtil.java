/*
 * Converts between JSON text and objects with one shared Gson instance.
 */
package com.zenreren.cpk12.baselibrary.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T jsonToObject(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    /**
     * A JSON array as a list of the class's objects (empty for an empty text).
     */
    public static <T> ArrayList<T> jsonToList(String json, Class<T> cls) {
        // Each element is converted on its own because a Class argument cannot tell Gson the
        // list's element type.
        ArrayList<T> list = new ArrayList<>();
        if (json == null || json.trim().isEmpty()) {
            return list;
        }
        // A text that is not a JSON array makes getAsJsonArray throw IllegalStateException.
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(GSON.fromJson(element, cls));
        }
        return list;
    }

    public static String objectToJson(Object object) {
        return GSON.toJson(object);
    }
}
