/*
 * Groups free experience coupons as a list of nested CouponInfo entries plus a total, all held as
 * Strings or a List and read through getters only.
 */
package com.welverex.sns.bean;

import java.util.List;

/**
 * The free experience coupons.
 */
public class FreeExperienceCouponBean {
    private List<CouponInfo> list;
    /**
     * total is a String kept apart from list, so it need not equal list.size(); nothing here
     * compares them.
     */
    private String total;

    public List<CouponInfo> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }

    /**
     * One coupon.
     */
    public static class CouponInfo {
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
}
