package com.zenreren.useraccount.userinfosetting.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the server's JSON texts into beans.
 */
public class ZxGsonUtil {
    /**
     * Gson is thread-safe, so one instance serves every call.
     */
    private final Gson gson = new Gson();

    public <T> T jsonToObject(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * A JSON array of objects as a list of beans; an empty list for an empty array.
     */
    public <T> List<T> jsonToList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        // A text that is not an array, such as an object or JSON null, throws
        // IllegalStateException rather than giving an empty list.
        for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(gson.fromJson(e, cls));
        }
        return list;
    }
}
