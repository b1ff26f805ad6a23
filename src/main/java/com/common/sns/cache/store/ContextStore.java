/*
 * Keeps cache entries in the app's private "request_cache" preferences, keyed by request id and
 * stored as Gson JSON, so they outlive the process. A request id with nothing stored gives null,
 * and each put replaces the previous entry and is written with apply, which saves in the
 * background.
 */
package com.common.sns.cache.store;

import android.content.Context;

import com.common.sns.cache.CacheEntry;
import com.google.gson.Gson;

/**
 * Keeps the entries in the context's preferences, so they outlive the process.
 */
public class ContextStore implements Store {
    private final Context context;
    private final Gson gson = new Gson();

    public ContextStore(Context context) {
        this.context = context;
    }

    @Override
    public CacheEntry getEntry(String requestId) {
        String json = context.getSharedPreferences("request_cache", Context.MODE_PRIVATE).getString(requestId, null);
        return json == null ? null : gson.fromJson(json, CacheEntry.class);
    }

    @Override
    public void putEntry(String requestId, CacheEntry entry) {
        context.getSharedPreferences("request_cache", Context.MODE_PRIVATE).edit()
                .putString(requestId, gson.toJson(entry)).apply();
    }
}
