package com.welverex.sns.bean.socket_bean;

/**
 * A bean the server sends.
 */
public class PictureBurnSocketBean {
    private String data;

    public String getData() {
        return data;
    }
}
