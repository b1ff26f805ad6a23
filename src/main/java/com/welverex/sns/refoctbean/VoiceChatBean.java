package com.welverex.sns.refoctbean;

/**
 * A voice chat message.
 */
public class VoiceChatBean {
    private String message;

    public String getMessage() {
        return message;
    }
}
