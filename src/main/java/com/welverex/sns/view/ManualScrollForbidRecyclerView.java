/*
 * Both touch callbacks return false, so no gesture ever reaches the RecyclerView's drag or fling
 * logic, while scroll calls made from code still move the list.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * RecyclerView that ignores touch, so it only moves when code scrolls it (the notice ticker).
 */
public class ManualScrollForbidRecyclerView extends RecyclerView {

    public ManualScrollForbidRecyclerView(Context context) {
        super(context);
    }

    public ManualScrollForbidRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ManualScrollForbidRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Never intercepting leaves each touch to the item views under the finger.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Declining the event lets the touch pass on to the parent, so no drag or fling starts
        // here.
        return false;
    }
}
