/*
 * A ScrollView that takes over a touch gesture once its vertical travel from the down point
 * exceeds the system touch slop. Before that it defers to ScrollView's own interception, so
 * children keep taps and short movements.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class ScrollInterceptScrollView extends ScrollView {

    private int downX;
    private int downY;
    private int mTouchSlop;

    public ScrollInterceptScrollView(Context context) {
        this(context, null);
    }

    public ScrollInterceptScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollInterceptScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {

            case MotionEvent.ACTION_DOWN: {
                // Raw coordinates are screen-based, so scrolling this view during the gesture does
                // not shift the reference point; only downY is compared later.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                int moveY = (int) ev.getRawY();
                // With a slop of 24px, 30px of vertical travel intercepts; returning true sends
                // the rest of the gesture to this view's onTouchEvent.
                if (Math.abs(moveY - downY) > mTouchSlop) {
                    return true;
                }
                break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

}
