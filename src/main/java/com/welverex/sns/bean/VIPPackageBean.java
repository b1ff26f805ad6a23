/*
 * Describes VIP package offers. The top-level object carries the user's VIP and SVIP flags, an
 * expiry date, a note, a referer string and two privilege lists with their counts. ListBean holds
 * one package entry and VipPrivilegesBean one privilege row. Every value except highlight and
 * selected is a String, so any numeric or flag reading is left to callers. Values are read through
 * getters; ListBean's selected flag is the one field set from outside.
 */
package com.welverex.sns.bean;

import java.util.List;

/**
 * The VIP packages and privileges.
 */
public class VIPPackageBean {
    private String isVip;
    private String is_svip;
    private List<ListBean> list;
    private String note;
    /**
     * svip_privileges and vip_privileges share VipPrivilegesBean, so both lists carry the same
     * icon, text and highlight fields.
     */
    private List<VipPrivilegesBean> svip_privileges;
    private String svip_privileges_number;
    private String vipExpireDate;
    private List<VipPrivilegesBean> vip_privileges;
    private String vip_privileges_number;
    private String wxpayReferer;

    public String getIsVip() {
        return isVip;
    }

    public String getIs_svip() {
        return is_svip;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getNote() {
        return note;
    }

    public List<VipPrivilegesBean> getSvip_privileges() {
        return svip_privileges;
    }

    public String getSvip_privileges_number() {
        return svip_privileges_number;
    }

    public String getVipExpireDate() {
        return vipExpireDate;
    }

    public List<VipPrivilegesBean> getVip_privileges() {
        return vip_privileges;
    }

    public String getVip_privileges_number() {
        return vip_privileges_number;
    }

    public String getWxpayReferer() {
        return wxpayReferer;
    }

    public static class ListBean {
        private String desc;
        private String everyday_price;
        private String id;
        private String money;
        private String original_price;
        private String tag;
        private String title;
        private String type;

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

        public String getType() {
            return type;
        }

        /**
         * Selection state set by a caller through setSelected; it is not one of the package's
         * descriptive values.
         */
        private boolean selected;

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public static class VipPrivilegesBean {
        private String icon;
        private String text;
        /**
         * The only boolean in a privilege row; isHighlight returns false when it was never set.
         */
        private boolean highlight;

        public String getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }

        public boolean isHighlight() {
            return highlight;
        }
    }
}
