package com.welverex.sns.bean;

import java.util.List;

/**
 * A bean the server sends.
 */
public class ChargeNoticeBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A bean the server sends.
     */
    public static class ListBean {
    }
}
