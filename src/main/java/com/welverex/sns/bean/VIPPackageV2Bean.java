/*
 * Describes VIP package offers in a narrower shape than VIPPackageBean. The top level keeps only a
 * VIP flag, an expiry date, a referer string and the package list. Each ListBean entry carries its
 * own vip_privileges list instead of a shared one. Values are read through getters, apart from the
 * selected flag that callers set.
 */
package com.welverex.sns.bean;

import java.util.List;

/**
 * The VIP packages and privileges (second version).
 */
public class VIPPackageV2Bean {
    private String is_vip;
    private List<ListBean> list;
    private String vip_expire_date;
    private String wp_referer;

    public String getIs_vip() {
        return is_vip;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getVip_expire_date() {
        return vip_expire_date;
    }

    public String getWp_referer() {
        return wp_referer;
    }

    public static class ListBean {
        private String desc;
        private String everyday_price;
        private String id;
        private String money;
        private String original_price;
        private String tag;
        private String title;
        /**
         * Privileges are nested per package, so each package can list a different set.
         */
        private List<VipPrivilegesBean> vip_privileges;
        /**
         * Caller-set selection state with a setter only, defaulting to false.
         */
        private boolean selected;

        public String getDesc() {
            return desc;
        }

        public String getEveryday_price() {
            return everyday_price;
        }

        public String getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public List<VipPrivilegesBean> getVip_privileges() {
            return vip_privileges;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public static class VipPrivilegesBean {
        }
    }
}
