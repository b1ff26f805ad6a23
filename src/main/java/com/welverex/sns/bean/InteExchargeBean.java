/*
 * Holds the points exchange records as a list of nested ListBean entries, each made of String
 * fields read through getters.
 */
package com.welverex.sns.bean;

import java.util.List;

/**
 * The points exchange records.
 */
public class InteExchargeBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One exchange record.
     */
    public static class ListBean {
        private String bank_info;
        private String create_at;
        /**
         * money and points stay Strings; nothing here converts them or checks that they agree.
         */
        private String money;
        private String points;
        private String withdraw_status;
        /**
         * date is the one field with a setter, so it can be filled or changed after the record is
         * built; every other field is read-only.
         */
        private String date;
        private String _request_id;

        public String getBank_info() {
            return bank_info;
        }

        public String getCreate_at() {
            return create_at;
        }

        public String getMoney() {
            return money;
        }

        public String getPoints() {
            return points;
        }

        public String getWithdraw_status() {
            return withdraw_status;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String get_request_id() {
            return _request_id;
        }
    }
}
