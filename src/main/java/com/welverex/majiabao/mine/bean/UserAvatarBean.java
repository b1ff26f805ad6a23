package com.welverex.majiabao.mine.bean;

import java.util.List;

/**
 * The avatars a user can choose from.
 */
public class UserAvatarBean {
    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
