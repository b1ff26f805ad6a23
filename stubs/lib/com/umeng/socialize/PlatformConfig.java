package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng share / social sign-in (not rebuilt): keeps the keys it is given.
 */
public class PlatformConfig {
    static final Map<String, String> keys = new HashMap<>();

    public static void setWeixin(String appId, String secret) {
        keys.put("weixin", appId);
    }

    public static void setQQZone(String appId, String key) {
        keys.put("qq", appId);
    }

    public static void setWXFileProvider(String authority) {
        keys.put("weixin_file_provider", authority);
    }
}
