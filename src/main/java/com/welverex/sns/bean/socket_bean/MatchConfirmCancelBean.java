package com.welverex.sns.bean.socket_bean;

/**
 * A socket message: the server withdrew a match confirmation.
 */
public class MatchConfirmCancelBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Why it was withdrawn.
     */
    public static class DataBean {
        private String note;

        public String getNote() {
            return note;
        }
    }
}
