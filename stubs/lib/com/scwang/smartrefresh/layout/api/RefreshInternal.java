package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

/**
 * Replacement for SmartRefreshLayout 1.x (not served): what the layout asks of a header or footer.
 */
public interface RefreshInternal extends OnStateChangedListener {

    @NonNull
    View getView();

    @NonNull
    SpinnerStyle getSpinnerStyle();

    /**
     * Called as the header or footer is pulled out or pushed back. offset is how far it shows,
     * height its own height.
     */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** Called when the refresh or load ends. Returns how many ms to wait before it is hidden. */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);
}
