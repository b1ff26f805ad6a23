package com.welverex.sns.bean.socket_bean;

/**
 * A lottery socket message.
 */
public class LotteryBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The lottery page to open.
     */
    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
