package com.scwang.smartrefresh.layout.api;

/**
 * Replacement for SmartRefreshLayout 1.x (not served): the layout's interface.
 */
public interface RefreshLayout {
    RefreshLayout setPrimaryColorsId(int... colorIds);
}
