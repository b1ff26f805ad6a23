/*
 * Describes one call record with seventeen strings and a getter for each, with no setters, so a
 * row is read-only once built. Flags and counts such as is_vip, is_svip, level, intimacy and
 * total_time are text, so readers compare strings or parse numbers themselves and must allow null.
 */
package com.welverex.sns.bean;

/**
 * One row of the call records.
 */
public class CallRecordBean {
    private String age;
    private String avatar;
    private String call_type;
    /**
     * Field names mix camelCase (createTime, onlineStatus) and snake_case, and each getter follows
     * its field's name as it stands.
     */
    private String createTime;
    private String distance;
    private String heat_text;
    private String id;
    private String intimacy;
    private String is_svip;
    private String is_vip;
    private String level;
    private String nickname;
    private String onlineStatus;
    private String sex;
    private String text_signature;
    private String total_time;
    /**
     * uid and id are separate fields that the class does not relate, so callers must choose the
     * one they need.
     */
    private String uid;

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCall_type() {
        return call_type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDistance() {
        return distance;
    }

    public String getHeat_text() {
        return heat_text;
    }

    public String getId() {
        return id;
    }

    public String getIntimacy() {
        return intimacy;
    }

    public String getIs_svip() {
        return is_svip;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public String getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public String getSex() {
        return sex;
    }

    public String getText_signature() {
        return text_signature;
    }

    public String getTotal_time() {
        return total_time;
    }

    public String getUid() {
        return uid;
    }
}
