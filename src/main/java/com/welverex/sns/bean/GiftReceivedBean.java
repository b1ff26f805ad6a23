package com.welverex.sns.bean;

/**
 * A bean the server sends.
 */
public class GiftReceivedBean {
    private String gift;
    private String nickname;
    private String requestId;

    public String getGift() {
        return gift;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * A bean the server sends.
     */
    public static class GiftItemBean {
    }
}
