package com.welverex.sns.bean;

/**
 * The answer to a match request.
 */
public class ApplyMatchResultBean {
    private String can_cancel;

    public String getCan_cancel() {
        return can_cancel;
    }
}
