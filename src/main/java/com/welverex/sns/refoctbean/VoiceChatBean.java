package com.welverex.sns.refoctbean;

/**
 * A bean the server sends.
 */
public class VoiceChatBean {
    private String message;

    public String getMessage() {
        return message;
    }
}
