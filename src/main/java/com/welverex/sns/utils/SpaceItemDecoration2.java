/*
 * Adds a fixed bottom gap under every RecyclerView item. When includeTop is true, which is the
 * default, it also adds the same gap above the item at adapter position 0.
 */
package com.welverex.sns.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration2 extends RecyclerView.ItemDecoration {
    private int space;
    private boolean includeTop=true;

    public SpaceItemDecoration2(int space) {
        this.space = space;
    }

    /**
     * includeLifeLine sets includeTop. Passing false gives no item a top offset.
     */
    public SpaceItemDecoration2(int space, boolean includeLifeLine) {
        this.space = space;
        this.includeTop=includeLifeLine;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = space;

        if(!includeTop){
            return;
        }

        // Add top margin only for the first item
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
        }
    }
}
