package com.common.sns.cache;

/**
 * A cached answer and when it was stored.
 */
public class CacheEntry {
    public String data;
    public long time;
}
