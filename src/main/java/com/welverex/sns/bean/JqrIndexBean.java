/*
 * Holds one picture of the assistant index: the bg field, its width and height as Strings, an id
 * and a request id, all read through getters only.
 */
package com.welverex.sns.bean;

/**
 * One picture of the assistant index.
 */
public class JqrIndexBean {
    private String bg;
    /**
     * height and width are Strings and must be parsed before any size arithmetic.
     */
    private String height;
    private String id;
    private String width;
    private String _request_id;

    public String getBg() {
        return bg;
    }

    public String getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getWidth() {
        return width;
    }

    public String get_request_id() {
        return _request_id;
    }
}
