package com.welverex.sns.bean;

/**
 * A bean the server sends.
 */
public class AnchorChatStatusBean {
    private String contactStatus;

    public String getContactStatus() {
        return contactStatus;
    }
}
