package com.welverex.sns.bean;

/**
 * A bean the server sends.
 */
public class FriendChatBottomRvItemBean {
    private String imgId;

    public String getImgId() {
        return imgId;
    }
}
