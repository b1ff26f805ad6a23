/*
 * Wraps the coin balance as one read-only string, null until filled.
 */
package com.welverex.sns.bean;

/**
 * The user's coins.
 */
public class CoinBean {
    private String coin;

    public String getCoin() {
        return coin;
    }
}
