package com.welverex.sns.bean.socket_bean;

/**
 * Whether to show the coin tip of a message.
 */
public class ShowMsgCoinTipsBean {
    private String is_tip;

    public String getIs_tip() {
        return is_tip;
    }
}
