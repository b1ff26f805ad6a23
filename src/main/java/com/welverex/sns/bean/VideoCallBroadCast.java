/*
 * Carries a video call broadcast pushed over the socket: sender and receiver as UserBaseBean
 * objects, and a DataBean with the broadcast type plus avatar, nickname, note and uid, all read
 * through getters.
 */
package com.welverex.sns.bean;

/**
 * Socket push: a video call broadcast (an anchor came online and similar).
 */
public class VideoCallBroadCast {
    private DataBean data;
    private UserBaseBean fromUser;
    private UserBaseBean toUser;

    public DataBean getData() {
        return data;
    }

    public UserBaseBean getFromUser() {
        return fromUser;
    }

    public UserBaseBean getToUser() {
        return toUser;
    }

    public static class DataBean {
        private String avatar;
        /**
         * Kept as a String; any dispatch on its value is left to the reader.
         */
        private String broadcast_type;
        private String nickname;
        private String note;
        private String uid;

        public String getAvatar() {
            return avatar;
        }

        public String getBroadcast_type() {
            return broadcast_type;
        }

        public String getNickname() {
            return nickname;
        }

        public String getNote() {
            return note;
        }

        public String getUid() {
            return uid;
        }
    }
}
