package com.welverex.sns.bean;

/**
 * Whether an anchor can be contacted now.
 */
public class AnchorChatStatusBean {
    private String contactStatus;

    public String getContactStatus() {
        return contactStatus;
    }
}
