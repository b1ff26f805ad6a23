package com.welverex.sns.bean;

import java.util.List;

/**
 * The recharge notices scrolled on the recharge screen, sent as a list of lists.
 */
public class ChargeNoticeBean {
    private List<List<ListBean>> list;

    public List<List<ListBean>> getList() {
        return list;
    }

    /**
     * One notice: who recharged what, and when.
     */
    public static class ListBean {
        private String nickname;
        private String desc;
        private String create_at;

        public String getNickname() {
            return nickname;
        }

        public String getDesc() {
            return desc;
        }

        public String getCreate_at() {
            return create_at;
        }
    }
}
