package com.welverex.sns.bean;

/**
 * A bean the server sends.
 */
public class GroupInfoBean {
    private String info;
    private String list;

    public String getInfo() {
        return info;
    }

    public String getList() {
        return list;
    }
}
