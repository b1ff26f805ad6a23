/*
 * Carries the user's point totals as Strings next to a list of exchange options, each nested
 * ListBean giving an id, money, points and a note, all read through getters only.
 */
package com.welverex.sns.bean;

import java.util.List;

/**
 * The user's points and the exchange options.
 */
public class InteInfoBean {
    /**
     * account_points, today_points and yesterday_points are separate Strings; nothing here parses
     * them or checks that they agree.
     */
    private String account_points;
    private String today_points;
    private String yesterday_points;
    private List<ListBean> list;

    public String getAccount_points() {
        return account_points;
    }

    public String getToday_points() {
        return today_points;
    }

    public String getYesterday_points() {
        return yesterday_points;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One exchange option.
     */
    public static class ListBean {
        /**
         * id is a String and nothing in this class checks it for duplicates or emptiness.
         */
        private String id;
        private String money;
        private String note;
        private String points;
        private String _request_id;

        public String getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }

        public String getNote() {
            return note;
        }

        public String getPoints() {
            return points;
        }

        public String get_request_id() {
            return _request_id;
        }
    }
}
