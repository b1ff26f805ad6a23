package com.welverex.sns.bean;

/**
 * The login message sent over the socket when it connects.
 */
public class SendSocketLoginBean {

    public static class DataBean {
    }
}
