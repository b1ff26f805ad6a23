package com.welverex.sns.bean.socket_bean;

/**
 * A socket message: a burn-after-reading picture was seen.
 */
public class PictureBurnSocketBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The message that was seen and its new status.
     */
    public static class DataBean {
        private String id;
        private String status;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }
    }
}
