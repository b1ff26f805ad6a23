package com.welverex.sns.refoctbean;

/**
 * The system message entry of the message list.
 */
public class SystemMessageBean {
    private String create_at;
    private String last_msg;
    private String msg_count;

    public String getCreate_at() {
        return create_at;
    }

    public String getLast_msg() {
        return last_msg;
    }

    public String getMsg_count() {
        return msg_count;
    }
}
