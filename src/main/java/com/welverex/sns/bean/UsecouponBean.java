package com.welverex.sns.bean;

/**
 * Whether a coupon was used.
 */
public class UsecouponBean {
    private String is_use;

    public String getIs_use() {
        return is_use;
    }
}
