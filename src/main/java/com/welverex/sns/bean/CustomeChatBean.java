package com.welverex.sns.bean;

/**
 * A bean the server sends.
 */
public class CustomeChatBean {
    private String data;
    private String fromUser;
    private String itemType;
    private String toUser;

    public String getData() {
        return data;
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getItemType() {
        return itemType;
    }

    public String getToUser() {
        return toUser;
    }

    /**
     * A bean the server sends.
     */
    public static class MessageInfo {
    }
}
