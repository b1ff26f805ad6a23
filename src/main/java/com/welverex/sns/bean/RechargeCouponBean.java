/*
 * One coupon row with id, description, icon, note and two expiry fields; all are read-only Strings
 * filled from outside.
 */
package com.welverex.sns.bean;

/**
 * A recharge coupon of the user.
 */
public class RechargeCouponBean {
    private String coupon_id;
    private String desc;
    /**
     * expire and expire_at are separate values with no link in this class; read the one that
     * matches the format you display.
     */
    private String expire;
    private String expire_at;
    private String icon;
    private String note;
    private String _request_id;

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getDesc() {
        return desc;
    }

    public String getExpire() {
        return expire;
    }

    public String getExpire_at() {
        return expire_at;
    }

    public String getIcon() {
        return icon;
    }

    public String getNote() {
        return note;
    }

    public String get_request_id() {
        return _request_id;
    }
}
