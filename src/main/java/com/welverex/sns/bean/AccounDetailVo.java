/*
 * Holds one coin account detail entry as four strings. They have getters only and no setter or
 * constructor sets them, so each stays null unless filled from outside this class.
 */
package com.welverex.sns.bean;

/**
 * One row of the coin account detail list.
 */
public class AccounDetailVo {
    private String coin;
    private String createTime;
    private String note;
    private String requestId;

    public String getCoin() {
        return coin;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getNote() {
        return note;
    }

    public String getRequestId() {
        return requestId;
    }
}
