package com.welverex.sns.bean;

/**
 * A bean the server sends.
 */
public class FreeExperienceCouponBean {
    private String list;
    private String total;

    public String getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }

    /**
     * A bean the server sends.
     */
    public static class CouponInfo {
    }
}
