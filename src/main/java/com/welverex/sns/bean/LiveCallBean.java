/*
 * Carries a live call socket message: the caller and callee as UserBaseBean, a DataBean with the
 * call details, and the liveCall String, the one field with a setter. Both classes implement
 * Serializable so a whole call can go through Java serialization, which only succeeds if
 * UserBaseBean and the list held in call_tags are serializable as well.
 */
package com.welverex.sns.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A live call socket message ("live.call" or "home.call"): caller, callee and call data.
 */
public class LiveCallBean implements Serializable {
    /**
     * liveCall can be changed after the message is built; everything else in this class is
     * read-only.
     */
    private String liveCall;
    private UserBaseBean fromUser;
    private UserBaseBean toUser;
    private DataBean data;

    public String getLiveCall() {
        return liveCall;
    }

    public void setLiveCall(String liveCall) {
        this.liveCall = liveCall;
    }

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
     * The call data.
     */
    public static class DataBean implements Serializable {
        /**
         * Every call detail is a String, so amounts such as coin and applyWait need parsing before
         * use.
         */
        private String callId;
        private String roomType;
        private String applyWait;
        private String coin;
        private String anchor_uid;
        private String user_uid;
        private String note;
        private String note_tag;
        /**
         * Held as a List whose concrete type must be serializable for the bean to serialize; the
         * class does not tell a null list from an empty one.
         */
        private List<String> call_tags;

        public String getCallId() {
            return callId;
        }

        public String getRoomType() {
            return roomType;
        }

        public String getApplyWait() {
            return applyWait;
        }

        public String getCoin() {
            return coin;
        }

        public String getAnchor_uid() {
            return anchor_uid;
        }

        public String getUser_uid() {
            return user_uid;
        }

        public String getNote() {
            return note;
        }

        public String getNote_tag() {
            return note_tag;
        }

        public List<String> getCall_tags() {
            return call_tags;
        }
    }
}
