package com.welverex.sns.bean;

/**
 * The assistant chat room: its topic and last message.
 */
public class ChatGptRoomBean {
    private String message_id;
    private String user_topic_id;

    public String getMessage_id() {
        return message_id;
    }

    public String getUser_topic_id() {
        return user_topic_id;
    }
}
