package com.welverex.sns.bean;

/**
 * A picked image and its compressed copy.
 */
public class TImage {
    private String compressPath;

    public String getCompressPath() {
        return compressPath;
    }
}
