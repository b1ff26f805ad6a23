/*
 * A red packet's reward amount, unit, title and note, all read-only Strings. Amount and unit are
 * separate fields, so the amount holds no unit.
 */
package com.welverex.sns.bean;

/**
 * The reward of a red packet.
 */
public class ReadPckBean {
    private String reward;
    private String reward_note;
    private String reward_title;
    private String reward_unit;

    public String getReward() {
        return reward;
    }

    public String getReward_note() {
        return reward_note;
    }

    public String getReward_title() {
        return reward_title;
    }

    public String getReward_unit() {
        return reward_unit;
    }
}
