package com.welverex.sns.bean;

/**
 * The envelope of a paged list answer: code "0" is success, data holds the page.
 */
public class BaseListBean<T> {
    private String code;
    private String msg;
    private ListBean<T> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ListBean<T> getData() {
        return data;
    }
}
