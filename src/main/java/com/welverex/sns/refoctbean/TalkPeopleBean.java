package com.welverex.sns.refoctbean;

/**
 * A bean the server sends.
 */
public class TalkPeopleBean {
    public String _request_id;
    public String avatar;
    public String badge;
    public String is_svip;
    public String is_vip;
    public String last_msg;
    public String level;
    public String msg_count;
    public String nickname;
    public String quality_anchor;
    public String uid;
    public String update_at;
    public String user_type;
}
