package com.scwang.smartrefresh.layout.api;

/**
 * Replacement for SmartRefreshLayout 1.x (not served): the view shown while refreshing.
 */
public interface RefreshHeader extends RefreshInternal {
}
