package com.welverex.sns.bean;

import java.util.List;

/**
 * A group chat: its info and its members.
 */
public class GroupInfoBean {
    private GroupInfo info;
    private List<GroupUserInfo> list;

    public GroupInfo getInfo() {
        return info;
    }

    public List<GroupUserInfo> getList() {
        return list;
    }
}
