/*
 * Builds cache-directory paths for a downloaded gift archive and checks whether its unpacked form
 * exists on disk. Both path builders take the text after the last "/" of filePath, put requestId
 * in front of it and place the result in the app cache directory. getUnzipPath then strips ".zip",
 * and isCacheExist tests that stripped path.
 */
package com.welverex.sns.utils;

import com.welverex.sns.MyApplication;

import java.io.File;

public class CacheFileUtils {

    public static String getCachePath(String requestId, String filePath) {
        String path = "";
        try {
            // If filePath has no "/", lastIndexOf gives -1 and the whole string is kept;
            // "a/b/gift.zip" yields "gift.zip".
            String zipFileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());

            // requestId and the file name are joined with no separator, so requestId "42" gives
            // ".../cache/42gift.zip".
            path = MyApplication.getContext().getCacheDir() + "/" + requestId + zipFileName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }
    public static String getUnzipPath(String requestId, String filePath) {
        String path = "";
        try {
            String zipFileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
            path = MyApplication.getContext().getCacheDir() + "/" + requestId + zipFileName;
            // replace removes every ".zip" occurrence, not only a trailing one, so "42gift.zip"
            // becomes "42gift".
            path = path.replace(".zip", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * 判断礼物文件解压后的路径是否存在
     */
    public static boolean isCacheExist(String requestId, String filePath) {
        boolean isExists = false;
        try {
            String unzipPath = getUnzipPath(requestId, filePath);
            File unzipFile = new File(unzipPath);
            // A directory or a plain file at that path both count as present; any exception
            // reports false.
            if (!unzipFile.exists()) {
                return false;
            }
            isExists = true;
        } catch (Exception e) {
            return false;
        }
        return isExists;
    }
}
