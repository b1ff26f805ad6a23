package com.chad.library.adapter.base.entity;

import java.io.Serializable;

/**
 * Replacement for BaseRecyclerViewAdapterHelper 2.x (not served): a list row that is either a
 * section header or an item.
 */
public abstract class SectionEntity<T> implements Serializable {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.t = t;
    }
}
