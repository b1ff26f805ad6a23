/*
 * Summarises invite income as totals (invite_commission, invite_num, today_commission) plus a list
 * of IncomeBean rows. Each row has a date, a commission, a count and recharge figures. Every value
 * is a read-only String.
 */
package com.welverex.sns.bean;

import java.util.List;

/**
 * The income from invited users.
 */
public class ShareIncomeBean {
    private String invite_commission;
    private String invite_num;
    /**
     * Null until filled from outside; check before iterating.
     */
    private List<IncomeBean> list;
    private String today_commission;

    public String getInvite_commission() {
        return invite_commission;
    }

    public String getInvite_num() {
        return invite_num;
    }

    public List<IncomeBean> getList() {
        return list;
    }

    public String getToday_commission() {
        return today_commission;
    }

    /**
     * Each figure is a String, so totals computed over rows need parsing first.
     */
    public static class IncomeBean {
        private String commission;
        private String date;
        private String num;
        private String rechaege_vip;
        private String recharge_coin;

        public String getCommission() {
            return commission;
        }

        public String getDate() {
            return date;
        }

        public String getNum() {
            return num;
        }

        public String getRechaege_vip() {
            return rechaege_vip;
        }

        public String getRecharge_coin() {
            return recharge_coin;
        }
    }
}
