package com.welverex.sns.refoctbean;

/**
 * A bean the server sends.
 */
public class VideoBean {
    private String message;

    public String getMessage() {
        return message;
    }
}
