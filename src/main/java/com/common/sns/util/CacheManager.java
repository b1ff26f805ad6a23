/*
 * Reads the installed app's version name and code from the package manager, and measures or
 * empties the app's internal and external cache folders. A missing package gives an empty name or
 * code 0.
 */
package com.common.sns.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.Locale;

/**
 * The app's version and its cache.
 */
public class CacheManager {
    private static final CacheManager instance = new CacheManager();

    public static CacheManager getInstance() {
        return instance;
    }

    public String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The size of the app's internal and external cache folders, written like "12.3M" or "0k".
     */
    public String getCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir());
        // getExternalCacheDir can be null when external storage is unavailable, and sizeOf counts
        // that as 0.
        size += sizeOf(context.getExternalCacheDir());
        return formatSize(size);
    }

    /**
     * Deletes everything in the app's internal and external cache folders.
     */
    public void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * Sizes a file by its length, or a folder by recursing into its children. A folder that cannot
     * be listed adds 0.
     */
    private long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Deletes depth first, so each folder is emptied before its own delete. The cache folder
     * itself is kept, and failed deletes are passed over.
     */
    private void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteContents(child);
                child.delete();
            }
        }
    }

    /**
     * Each unit is 1024 of the one below. For example, 1,572,864 bytes is 1536k, which is 1.5M, so
     * the result is "1.5M". Anything under 1024 bytes gives "0k". Locale.US keeps the decimal
     * point a dot.
     */
    private String formatSize(long size) {
        double kb = size / 1024.0;
        if (kb < 1) {
            return "0k";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return String.format(Locale.US, "%.1fk", kb);
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return String.format(Locale.US, "%.1fM", mb);
        }
        return String.format(Locale.US, "%.1fG", gb);
    }
}
