package com.welverex.sns.bean;

import java.util.List;

/**
 * One page of a list answer.
 */
public class ListBean<T> {
    private List<T> list;
    private String total;

    public List<T> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }
}
