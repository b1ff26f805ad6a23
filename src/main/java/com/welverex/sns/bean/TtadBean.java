/*
 * The reward granted for a rewarded ad: order number, reward name and amount. All are read-only
 * Strings, with the amount kept as text.
 */
package com.welverex.sns.bean;

/**
 * The reward for watching a rewarded ad.
 */
public class TtadBean {
    private String order_no;
    private String reward_amount;
    private String reward_name;

    public String getOrder_no() {
        return order_no;
    }

    public String getReward_amount() {
        return reward_amount;
    }

    public String getReward_name() {
        return reward_name;
    }
}
