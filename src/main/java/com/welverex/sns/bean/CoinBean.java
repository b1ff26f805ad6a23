package com.welverex.sns.bean;

/**
 * A bean the server sends.
 */
public class CoinBean {
    private String coin;

    public String getCoin() {
        return coin;
    }
}
