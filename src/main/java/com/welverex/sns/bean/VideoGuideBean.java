package com.welverex.sns.bean;

/**
 * A guide video sent in a chat.
 */
public class VideoGuideBean {
    private String video_time;
    private String video_url;

    public String getVideo_time() {
        return video_time;
    }

    public String getVideo_url() {
        return video_url;
    }
}
