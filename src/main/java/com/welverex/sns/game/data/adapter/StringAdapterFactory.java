/*
 * Registers with Gson as a factory that hands out StringAdapter only for String types, so a JSON
 * null read into a String field becomes "" instead of null. For every other type it returns null,
 * which makes Gson fall through to its other adapters.
 */
package com.welverex.sns.game.data.adapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * des:避免空字符串"null"的问题
 */
public class StringAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<T> rawType = (Class<T>) type.getRawType();
        // Exact class match, so only String itself is covered.
        if (rawType == String.class) {
            return (TypeAdapter<T>) new StringAdapter();
        } else {
            return null;
        }
    }

    public static class StringAdapter extends TypeAdapter<String> {
        @Override
        public void write(JsonWriter writer, String value) throws IOException {
            // Writing keeps null as JSON null, so a null written and read back comes out as "".
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value);
        }

        @Override
        public String read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                //null 读成空串
                reader.nextNull();
                return "";
            }
            // Besides strings, nextString also accepts numeric tokens and returns them as text.
            return reader.nextString();
        }
    }
}
