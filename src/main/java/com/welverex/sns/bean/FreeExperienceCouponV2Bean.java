/*
 * Holds the same four String fields as FreeExperienceCouponBean.CouponInfo, but as a top-level
 * class read through getters only.
 */
package com.welverex.sns.bean;

/**
 * One free experience coupon.
 */
public class FreeExperienceCouponV2Bean {
    private String create_at;
    private String desc;
    private String number;
    private String _request_id;

    public String getCreate_at() {
        return create_at;
    }

    public String getDesc() {
        return desc;
    }

    public String getNumber() {
        return number;
    }

    public String get_request_id() {
        return _request_id;
    }
}
