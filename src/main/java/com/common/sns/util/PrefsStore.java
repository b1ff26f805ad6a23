package com.common.sns.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.sns.BaseApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A named SharedPreferences file: plain values as they are, lists and other objects as JSON.
 */
public abstract class PrefsStore {
    private final String fileName;
    private final Gson gson = new Gson();

    protected PrefsStore(String fileName) {
        this.fileName = fileName;
    }

    protected SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public float getFloat(String key, float defValue) {
        return prefs().getFloat(key, defValue);
    }

    /**
     * Reads the value stored under the type of the default.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defValue) {
        if (defValue instanceof Boolean) {
            return (T) Boolean.valueOf(getBoolean(key, (Boolean) defValue));
        } else if (defValue instanceof Integer) {
            return (T) Integer.valueOf(getInt(key, (Integer) defValue));
        } else if (defValue instanceof Float) {
            return (T) Float.valueOf(getFloat(key, (Float) defValue));
        } else if (defValue instanceof Long) {
            return (T) Long.valueOf(prefs().getLong(key, (Long) defValue));
        }
        return (T) getString(key, defValue == null ? null : String.valueOf(defValue));
    }

    /**
     * Stores a value under its own type; an object that is no plain value is stored as JSON.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value == null || value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            editor.putString(key, gson.toJson(value));
        }
        editor.apply();
    }

    public <T> List<T> getList(String key, Class<T> itemClass) {
        String json = getString(key, null);
        if (json == null) {
            return new ArrayList<>();
        }
        return gson.fromJson(json, TypeToken.getParameterized(List.class, itemClass).getType());
    }

    public void putList(String key, List<?> list) {
        putString(key, gson.toJson(list));
    }

    /**
     * Reads a String map stored with put(key, map); an empty map when nothing is stored.
     */
    public Map<String, String> getMap(String key) {
        String json = getString(key, null);
        if (json == null) {
            return new HashMap<>();
        }
        return gson.fromJson(json, new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

    public void clear() {
        prefs().edit().clear().apply();
    }
}
