package com.welverex.sns.bean;

/**
 * Socket push: the user may not write in a group chat.
 */
public class StopInputBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String banned_msg;
        private String banned_status;

        public String getBanned_msg() {
            return banned_msg;
        }

        public String getBanned_status() {
            return banned_status;
        }
    }
}
