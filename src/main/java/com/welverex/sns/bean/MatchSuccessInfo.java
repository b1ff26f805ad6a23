/*
 * Carries a match success push: the two users, a DataBean holding the room id, a type String, and
 * typeCall, which has a setter but no getter.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

/**
 * Socket push telling that a match has succeeded and a room was created.
 */
public class MatchSuccessInfo implements Serializable {
    private DataBean data;
    private UserBaseBean fromUser;
    private UserBaseBean toUser;
    private String type;
    private String typeCall;

    public DataBean getData() {
        return data;
    }

    public UserBaseBean getFromUser() {
        return fromUser;
    }

    public UserBaseBean getToUser() {
        return toUser;
    }

    public String getType() {
        return type;
    }

    public void setTypeCall(String typeCall) {
        this.typeCall = typeCall;
    }

    /**
     * Serializable like the outer class, since a field of a serialized object must itself be
     * serializable.
     */
    public static class DataBean implements Serializable {
        private String roomId;

        public String getRoomId() {
            return roomId;
        }
    }
}
