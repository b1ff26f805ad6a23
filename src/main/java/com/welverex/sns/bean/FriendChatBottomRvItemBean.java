package com.welverex.sns.bean;

/**
 * One button of the chat screen's bottom bar.
 */
public class FriendChatBottomRvItemBean {
    private String imgId;

    public String getImgId() {
        return imgId;
    }

    private String text;

    /**
     * @param imgId the icon's drawable resource id as a decimal string
     * @param text  the label under the icon
     */
    public FriendChatBottomRvItemBean(String imgId, String text) {
        this.imgId = imgId;
        this.text = text;
    }
}
