package com.welverex.sns.bean;

/**
 * The WeChat id of a user and whether it can be seen.
 */
public class WeChatBean {
    private String intimacy;
    private String show_intimacy;
    private String status;
    private String title;
    private String wx;

    public String getIntimacy() {
        return intimacy;
    }

    public String getShow_intimacy() {
        return show_intimacy;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getWx() {
        return wx;
    }
}
