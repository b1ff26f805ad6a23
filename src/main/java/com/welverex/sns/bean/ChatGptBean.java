/*
 * Holds one assistant chat message. content, state and uid have both setters and getters, while
 * _request_id has a getter only.
 */
package com.welverex.sns.bean;

/**
 * One message of the assistant chat.
 */
public class ChatGptBean {
    private String _request_id;
    private String content;
    private String state;
    private String uid;

    public String get_request_id() {
        return _request_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getContent() {
        return content;
    }

    public String getState() {
        return state;
    }

    public String getUid() {
        return uid;
    }
}
