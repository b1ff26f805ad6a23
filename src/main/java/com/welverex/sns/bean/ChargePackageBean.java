/*
 * Holds the recharge screen data: the coin balance as text, a list of packages and a wxpayReferer
 * string, all read through getters. Each ListBean carries its pricing as strings plus one mutable
 * checked flag, the only state the class lets callers change.
 */
package com.welverex.sns.bean;

import java.util.List;

/**
 * The recharge packages and the user's coins.
 */
public class ChargePackageBean {
    private String coin;
    private List<ListBean> list;
    private String wxpayReferer;

    public String getCoin() {
        return coin;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getWxpayReferer() {
        return wxpayReferer;
    }

    /**
     * One recharge package.
     */
    public static class ListBean {
        private String id;
        private String coin;
        private String money;
        private String original_cost;
        private String desc;
        private String vip_desc;
        private String tag;
        /**
         * is_first_charge is a string flag, not a boolean, so callers compare its text.
         */
        private String is_first_charge;
        /**
         * checked is a primitive that starts false and lives on each package separately, so
         * nothing here stops several packages from being checked at once.
         */
        private boolean checked;

        public String getId() {
            return id;
        }

        public String getCoin() {
            return coin;
        }

        public String getMoney() {
            return money;
        }

        public String getOriginal_cost() {
            return original_cost;
        }

        public String getDesc() {
            return desc;
        }

        public String getVip_desc() {
            return vip_desc;
        }

        public String getTag() {
            return tag;
        }

        public String getIs_first_charge() {
            return is_first_charge;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
