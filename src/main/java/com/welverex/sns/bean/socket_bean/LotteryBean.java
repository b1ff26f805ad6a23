package com.welverex.sns.bean.socket_bean;

/**
 * A bean the server sends.
 */
public class LotteryBean {

    /**
     * A bean the server sends.
     */
    public static class DataBean {
    }
}
