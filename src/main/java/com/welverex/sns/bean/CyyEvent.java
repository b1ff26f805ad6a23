/*
 * Carries a saved-phrase event: a message string, an int refresh value, and the phrase content as
 * text, as a picture with width and height, or as voice with its url and duration. All fields
 * start null or 0. voiceUrl and voiceTime have getters only.
 */
package com.welverex.sns.bean;

/**
 * An EventBus event about a saved phrase (text, picture or voice).
 */
public class CyyEvent {
    private String message;
    private int refresh;
    private String text;
    private String picUrl;
    /**
     * width and height are strings, so a caller sizing a view must parse them and allow null.
     */
    private String width;
    private String height;
    private String voiceUrl;
    private String voiceTime;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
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

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getVoiceTime() {
        return voiceTime;
    }

    public void setText(String text) {
        this.text = text;
    }
}
