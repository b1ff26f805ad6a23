/*
 * One user row shared by several user lists, holding profile, distance, relation and tag data as
 * Strings. is_chat is the only field with a setter, so it is the only value that can be updated in
 * place; every other field keeps what it was filled with.
 */
package com.welverex.sns.bean;

import java.util.List;

/**
 * A user in the nearby, recommended, followed and search lists.
 */
public class NearbyBean {
    private String age;
    private String avatar;
    private String dating;
    /**
     * Distance is kept as text, so sorting or arithmetic on it needs parsing first.
     */
    private String distance;
    /**
     * id and uid are separate fields and neither is derived from the other, so use the one the
     * consumer expects.
     */
    private String id;
    private String is_attention;
    private String is_chat;
    private String level;
    private String nickname;
    private String online_status;
    private String profession;
    private String quality_anchor;
    private String sex;
    /**
     * Null when nothing filled it, so check before iterating.
     */
    private List<String> tags;
    private String text_signature;
    private String uid;
    private String _request_id;

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDating() {
        return dating;
    }

    public String getDistance() {
        return distance;
    }

    public String getId() {
        return id;
    }

    public String getIs_attention() {
        return is_attention;
    }

    public String getIs_chat() {
        return is_chat;
    }

    public void setIs_chat(String is_chat) {
        this.is_chat = is_chat;
    }

    public String getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOnline_status() {
        return online_status;
    }

    public String getProfession() {
        return profession;
    }

    public String getQuality_anchor() {
        return quality_anchor;
    }

    public String getSex() {
        return sex;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getText_signature() {
        return text_signature;
    }

    public String getUid() {
        return uid;
    }

    public String get_request_id() {
        return _request_id;
    }
}
