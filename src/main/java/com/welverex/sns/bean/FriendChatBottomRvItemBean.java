package com.welverex.sns.bean;

/**
 * One button of the chat screen's bottom bar.
 */
public class FriendChatBottomRvItemBean {
    private String imgId;

    public String getImgId() {
        return imgId;
    }
}
