/*
 * Holds profile-completion reward data as read-only values: several note strings, a progress value
 * and a list of reward ids, each read through a getter with no setter.
 */
package com.welverex.sns.bean;

import java.util.List;

/**
 * The reward for completing the profile.
 */
public class UserInfoRewardV2Bean {
    private String note;
    private String note_baseinfo;
    private String note_introduce;
    private String note_more;
    private String note_tag;
    private String progress;
    /**
     * Returned as stored, so it is null when never set.
     */
    private List<String> reward_ids;

    public String getNote() {
        return note;
    }

    public String getNote_baseinfo() {
        return note_baseinfo;
    }

    public String getNote_introduce() {
        return note_introduce;
    }

    public String getNote_more() {
        return note_more;
    }

    public String getNote_tag() {
        return note_tag;
    }

    public String getProgress() {
        return progress;
    }

    public List<String> getReward_ids() {
        return reward_ids;
    }
}
