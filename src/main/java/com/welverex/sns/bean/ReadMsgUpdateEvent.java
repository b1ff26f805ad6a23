package com.welverex.sns.bean;

/**
 * Event telling that the messages of a user were read.
 */
public class ReadMsgUpdateEvent {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
