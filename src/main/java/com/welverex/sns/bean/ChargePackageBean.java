package com.welverex.sns.bean;

import java.util.List;

/**
 * A bean the server sends.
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
     * A bean the server sends.
     */
    public static class ListBean {
    }
}
