package com.welverex.sns.bean;

/**
 * A bean the server sends.
 */
public class AddMomentBean {
    private String reward_id;

    public String getReward_id() {
        return reward_id;
    }
}
