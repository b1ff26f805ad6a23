package com.chad.library.adapter.base.entity;

/**
 * Replacement for BaseRecyclerViewAdapterHelper 2.x (not served): an item that says its view type.
 */
public interface MultiItemEntity {
    int getItemType();
}
