/*
 * Carries which conversation was read: a clear type, the uid, a type and a number of messages.
 * number is a primitive int and reads 0 until setNumber runs.
 */
package com.welverex.sns.bean;

/**
 * Event telling that messages of a conversation were read.
 */
public class ReadMessage {
    private String clearType;
    private int number;
    private String uid;
    private String type;

    public String getClearType() {
        return clearType;
    }

    public void setClearType(String clearType) {
        this.clearType = clearType;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setType(String type) {
        this.type = type;
    }
}
