package com.welverex.sns.bean;

/**
 * A socket message: the other side cancelled the call.
 */
public class CallCancelBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The cancelled call.
     */
    public static class DataBean {
        private String callId;

        public String getCallId() {
            return callId;
        }
    }
}
