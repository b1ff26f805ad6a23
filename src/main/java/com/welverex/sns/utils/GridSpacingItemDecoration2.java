package com.welverex.sns.utils;

import android.content.Context;

import com.common.sns.util.GridSpacingDecoration;

/**
 * The gaps of the two-column user grids under one banner header row.
 */
public class GridSpacingItemDecoration2 extends GridSpacingDecoration {

    public GridSpacingItemDecoration2(Context context, int spacing, boolean includeEdge) {
        super(2, spacing, includeEdge, 1);
    }
}
