package com.welverex.sns.bean;

/**
 * The answer to publishing a moment: the reward granted for it.
 */
public class AddMomentBean {
    private String reward_id;

    public String getReward_id() {
        return reward_id;
    }
}
