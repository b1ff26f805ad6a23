package com.welverex.majiabao.common.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap of {@code space} px between the items of a horizontal list, and before the first and
 * after the last item too when {@code includeEdge}.
 */
public class HorizontalSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final boolean includeEdge;

    public HorizontalSpaceItemDecoration(int space, boolean includeEdge) {
        this.space = space;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        if (position == 0) {
            outRect.left = includeEdge ? space : 0;
        } else {
            outRect.left = space;
        }
        if (includeEdge && position == count - 1) {
            outRect.right = space;
        }
    }
}
