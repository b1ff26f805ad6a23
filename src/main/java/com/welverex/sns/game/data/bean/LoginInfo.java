/*
 * Wraps the saved login token so it can be passed on and read back.
 */
package com.welverex.sns.game.data.bean;

/**
 * The game's saved login.
 */
public class LoginInfo {
    private String token;

    public LoginInfo(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
