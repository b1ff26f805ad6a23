package com.welverex.sns.bean.socket_bean;

/**
 * A bean the server sends.
 */
public class ShowMsgCoinTipsBean {
    private String is_tip;

    public String getIs_tip() {
        return is_tip;
    }
}
