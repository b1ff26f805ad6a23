package com.welverex.sns.bean;

/**
 * A bean the server sends.
 */
public class GiftSocketBean {

    /**
     * A bean the server sends.
     */
    public static class DataBean {
    }
}
