package com.welverex.sns.refoctbean;

/**
 * A video message's info.
 */
public class VideoBean {
    private String message;

    public String getMessage() {
        return message;
    }
}
