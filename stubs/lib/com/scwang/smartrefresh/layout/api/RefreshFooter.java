package com.scwang.smartrefresh.layout.api;

/**
 * Replacement for SmartRefreshLayout 1.x (not served): the view shown while loading more.
 */
public interface RefreshFooter extends RefreshInternal {
}
