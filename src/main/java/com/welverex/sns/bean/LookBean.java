/*
 * Holds the visitor lists: a list of nested LookInfoBean visits plus three String counters. Each
 * visit's create_at is the value LookSectionBean rows are grouped under as date headers, though
 * that grouping is not done in this class.
 */
package com.welverex.sns.bean;

import java.util.List;

/**
 * The visitor lists (who I saw, who saw me).
 */
public class LookBean {
    private List<LookInfoBean> list;
    /**
     * repeatedly_see, samecity and today_see are Strings independent of list; nothing here derives
     * them from its size.
     */
    private String repeatedly_see;
    private String samecity;
    private String today_see;

    public List<LookInfoBean> getList() {
        return list;
    }

    public String getRepeatedly_see() {
        return repeatedly_see;
    }

    public String getSamecity() {
        return samecity;
    }

    public String getToday_see() {
        return today_see;
    }

    /**
     * One visit; create_at is the date used for the section headers.
     */
    public static class LookInfoBean {
        private String avatar;
        /**
         * create_at is a raw String; turning it into a header date is not done in this class.
         */
        private String create_at;
        private String id;
        private String nickname;
        private String requestId;
        /**
         * seen_id is separate from uid and id, and the class does not link them.
         */
        private String seen_id;
        private String uid;

        public String getAvatar() {
            return avatar;
        }

        public String getCreate_at() {
            return create_at;
        }

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRequestId() {
            return requestId;
        }

        public String getSeen_id() {
            return seen_id;
        }

        public String getUid() {
            return uid;
        }
    }
}
