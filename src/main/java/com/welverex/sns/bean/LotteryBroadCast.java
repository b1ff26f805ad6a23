package com.welverex.sns.bean;

/**
 * A bean the server sends.
 */
public class LotteryBroadCast {
    private String data;
    private String fromUser;

    public String getData() {
        return data;
    }

    public String getFromUser() {
        return fromUser;
    }
}
