/*
 * Reads a whole file into a byte array and returns null for a null path, a non-file or a read
 * error. toBytes and the MD5 hex digest are built on that read. buildFileName joins a prefix, a
 * name and an extension.
 */
package com.alipay.face.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Reading the scan's files and naming the uploaded ones. */
public final class FileUtils {
    private FileUtils() {
    }

    /** The file's bytes, or null when it can't be read. */
    public static byte[] readFile(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            int read = 0;
            // A single read may return fewer bytes than asked for, so this loops until the array
            // is full. If the file shrinks meanwhile, the loop stops at end of stream and the rest
            // of the array stays zero.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static byte[] toBytes(File file) {
        // A null File gives null, as a null path does.
        return file == null ? null : readFile(file.getPath());
    }

    /** prefix_name.ext, e.g. ("u1", "colorinfo", "json") gives "u1_colorinfo.json". */
    public static String buildFileName(String prefix, String name, String ext) {
        // Nothing is checked: a null part is written as "null", and an empty ext still adds the
        // dot, e.g. ("u1","a","") gives "u1_a.".
        return prefix + "_" + name + "." + ext;
    }

    /** The file's MD5 in lower-case hex, or "" when it can't be read. */
    public static String getFileMd5(String path) {
        byte[] data = readFile(path);
        if (data == null) {
            return "";
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // Each of the digest's 16 bytes becomes two hex digits, e.g. 10 gives "0a" and -1
                // gives "ff", so the result is 32 characters long.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on every Java platform, so this branch is not expected
            // to run.
            return "";
        }
    }
}
