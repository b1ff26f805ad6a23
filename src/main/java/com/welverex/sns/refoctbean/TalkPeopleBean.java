/*
 * Data holder for one list entry; flags such as is_vip and counts such as msg_count are kept as
 * strings.
 */
package com.welverex.sns.refoctbean;

import q.rorbin.badgeview.Badge;

/**
 * One user of the talked-with list.
 */
public class TalkPeopleBean {
    public String _request_id;
    public String avatar;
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
    /**
     * Transient, so Java serialization and Gson both skip it; it carries a Badge view object that
     * is not part of the data.
     */
    public transient Badge badge;

    public String getAvatar() {
        return avatar;
    }
}
