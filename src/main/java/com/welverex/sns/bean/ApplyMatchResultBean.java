package com.welverex.sns.bean;

/**
 * A bean the server sends.
 */
public class ApplyMatchResultBean {
    private String can_cancel;

    public String getCan_cancel() {
        return can_cancel;
    }
}
