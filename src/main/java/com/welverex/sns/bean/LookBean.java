package com.welverex.sns.bean;

/**
 * A bean the server sends.
 */
public class LookBean {
    private String list;
    private String repeatedly_see;
    private String samecity;
    private String today_see;

    public String getList() {
        return list;
    }

    public String getRepeatedly_see() {
        return repeatedly_see;
    }

    public String getSamecity() {
        return samecity;
    }

    public String getToday_see() {
        return today_see;
    }

    /**
     * A bean the server sends.
     */
    public static class LookInfoBean {
    }
}
