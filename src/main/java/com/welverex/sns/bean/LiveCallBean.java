package com.welverex.sns.bean;

/**
 * A bean the server sends.
 */
public class LiveCallBean {
    private String data;
    private String fromUser;
    private String liveCall;
    private String toUser;

    public String getData() {
        return data;
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getLiveCall() {
        return liveCall;
    }

    public void setLiveCall(String liveCall) {
        this.liveCall = liveCall;
    }

    public String getToUser() {
        return toUser;
    }
}
