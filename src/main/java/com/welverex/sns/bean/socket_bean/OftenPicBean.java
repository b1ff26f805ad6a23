/*
 * Describes one saved greeting picture: its id, status, url, width and height as Strings, plus a
 * longSelected flag that callers change.
 */
package com.welverex.sns.bean.socket_bean;

/**
 * One saved greeting picture.
 */
public class OftenPicBean {
    private String height;
    private String id;
    private String status;
    private String url;
    private String width;
    /**
     * The only mutable field; it defaults to false and is kept apart from the picture's own
     * values.
     */
    private boolean longSelected;

    public String getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public String getWidth() {
        return width;
    }

    public boolean isLongSelected() {
        return longSelected;
    }

    public void setLongSelected(boolean longSelected) {
        this.longSelected = longSelected;
    }
}
