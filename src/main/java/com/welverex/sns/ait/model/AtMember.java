package com.welverex.sns.ait.model;

import com.welverex.sns.ait.AtMemberInfo;

/**
 * A member picked from the group member list for an @-mention; inserted as "@name ".
 */
public class AtMember implements AtMemberInfo {

    private static final int MENTION_COLOR = 0xFF05A7FF;

    private String name;
    private String uid;

    public AtMember(String name, String uid) {
        this.name = name;
        this.uid = uid;
    }

    @Override
    public String getText() {
        return "@" + name + " ";
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public int getColor() {
        return MENTION_COLOR;
    }
}
