package com.welverex.sns.bean;

import java.util.List;

/**
 * A bean the server sends.
 */
public class InteInfoBean {
    private String account_points;
    private List<ListBean> list;
    private String today_points;
    private String yesterday_points;

    public String getAccount_points() {
        return account_points;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getToday_points() {
        return today_points;
    }

    public String getYesterday_points() {
        return yesterday_points;
    }

    /**
     * A bean the server sends.
     */
    public static class ListBean {
    }
}
