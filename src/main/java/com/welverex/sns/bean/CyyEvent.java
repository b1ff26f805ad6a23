package com.welverex.sns.bean;

/**
 * A bean the server sends.
 */
public class CyyEvent {
    private String height;
    private String message;
    private String picUrl;
    private int refresh;
    private String text;
    private String voiceTime;
    private String voiceUrl;
    private String width;

    public String getHeight() {
        return height;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getRefresh() {
        return refresh;
    }

    public void setRefresh(int refresh) {
        this.refresh = refresh;
    }

    public String getText() {
        return text;
    }

    public String getVoiceTime() {
        return voiceTime;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getWidth() {
        return width;
    }
}
