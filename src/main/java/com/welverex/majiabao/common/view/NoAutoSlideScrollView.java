/*
 * Provides a NestedScrollView that never scrolls by itself to bring a focused or requested child
 * rectangle into view, and that forwards each change of scroll position to one optional listener.
 */
package com.welverex.majiabao.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

public class NoAutoSlideScrollView extends NestedScrollView {

    public NoAutoSlideScrollView(Context context) {
        super(context);
    }

    public NoAutoSlideScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public NoAutoSlideScrollView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returning 0 makes the view treat every child rectangle as already on screen, so focus
     * changes do not scroll it.
     */
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;//禁止自动滑动
    }

    /**
     * Holds a single listener; setting another replaces it, and setting null turns forwarding off.
     */
    private OnObservableScrollViewListener mOnObservableScrollViewListener;

    public void setOnObservableScrollViewListener(OnObservableScrollViewListener onObservableScrollViewListener) {
        mOnObservableScrollViewListener = onObservableScrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // Called after the superclass has handled the change, with the new and previous scroll
        // offsets in pixels.
        if (mOnObservableScrollViewListener != null) {
            mOnObservableScrollViewListener.onObservableScrollViewListener(x, y, oldX, oldY);
        }
    }

    /**
     * 类似于OnItemLongClickListener、OnTouchListener，自己声明一个接口(interface)，提供回调方法(CallBack)
     */
    public interface OnObservableScrollViewListener {
        void onObservableScrollViewListener(int l, int t, int oldl, int oldt);

    }
}
