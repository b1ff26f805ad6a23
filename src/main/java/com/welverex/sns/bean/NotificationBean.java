/*
 * Collects what a pending message notification needs: type, sender nickname and uid, level and a
 * count. Every field has a setter, so the object can be built step by step. It is Serializable, so
 * it can be passed as a whole.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

/**
 * A message notification waiting to be shown.
 */
public class NotificationBean implements Serializable {
    private String msgType;
    private String nickName;
    /**
     * A primitive int, so it reads 0 rather than null until setNotificationNum runs.
     */
    private int notificationNum;
    private String uid;
    private String level;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getNotificationNum() {
        return notificationNum;
    }

    public void setNotificationNum(int notificationNum) {
        this.notificationNum = notificationNum;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
