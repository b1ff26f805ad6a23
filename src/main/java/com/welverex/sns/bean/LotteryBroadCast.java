package com.welverex.sns.bean;

/**
 * A lottery broadcast shown as a bullet comment.
 */
public class LotteryBroadCast {
    private UserBaseBean fromUser;
    private UserBaseBean toUser;
    private DataBean data;

    public UserBaseBean getFromUser() {
        return fromUser;
    }

    public UserBaseBean getToUser() {
        return toUser;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * What was won: the broadcast kind, a note and the prize.
     */
    public static class DataBean {
        private String broadcast_type;
        private String note;
        private String prize;

        public String getBroadcast_type() {
            return broadcast_type;
        }

        public String getNote() {
            return note;
        }

        public String getPrize() {
            return prize;
        }
    }
}
