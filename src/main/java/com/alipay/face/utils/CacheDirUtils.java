package com.alipay.face.utils;

import java.io.File;

/** Keeps a cache directory: resetting empties it, creating it when missing. */
public final class CacheDirUtils {
    private CacheDirUtils() {
    }

    public static void resetDir(String path) {
        if (path == null) {
            return;
        }
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        dir.mkdirs();
    }
}
