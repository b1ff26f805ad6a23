package com.welverex.majiabao.common.bean;

/**
 * The like count the server returns after a moment is liked or unliked.
 */
public class CountBean {
    private String love_count;

    public String getLove_count() {
        return love_count;
    }
}
