/*
 * Text, image and video cover of a moment shared into chat, exposed read-only; every field stays
 * null until filled from outside the class.
 */
package com.welverex.sns.bean;

/**
 * A moment shared into a chat message.
 */
public class MomentMsgBean {
    private String content;
    private String image_url;
    private String video_cover_url;

    public String getContent() {
        return content;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getVideo_cover_url() {
        return video_cover_url;
    }
}
