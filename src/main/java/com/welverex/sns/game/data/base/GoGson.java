package com.welverex.sns.game.data.base;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welverex.sns.game.data.adapter.StringAdapterFactory;

import java.lang.reflect.Type;

/**
 * The game's one Gson: a JSON null reads as "" where a String is wanted.
 */
public final class GoGson {
    private static final Gson GSON = new GsonBuilder().registerTypeAdapterFactory(new StringAdapterFactory()).create();

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    public static <T> T toClass(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
