package com.welverex.sns.utils;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts space after every item along the list's direction: below each item in a vertical list,
 * to the right of it in a horizontal one. With includeEdge the first item also gets the space
 * before it.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private boolean includeEdge = true;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    public SpaceItemDecoration(int space, boolean includeEdge) {
        this.space = space;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        boolean horizontal = parent.getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL;
        boolean first = parent.getChildAdapterPosition(view) == 0;
        if (horizontal) {
            outRect.right = space;
            if (includeEdge && first) {
                outRect.left = space;
            }
        } else {
            outRect.bottom = space;
            if (includeEdge && first) {
                outRect.top = space;
            }
        }
    }
}
