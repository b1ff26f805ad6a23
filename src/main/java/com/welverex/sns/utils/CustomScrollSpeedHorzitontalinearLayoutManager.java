package com.welverex.sns.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * Horizontal list layout whose smooth scrolling runs at an adjustable speed: the speed is a
 * factor of the normal smooth-scroll speed (1 = normal, 0.5 = half as fast).
 */
public class CustomScrollSpeedHorzitontalinearLayoutManager extends LinearLayoutManager {

    /** The platform's smooth-scroll speed: milliseconds to scroll one inch. */
    private static final float MILLISECONDS_PER_INCH = 25f;

    private float scrollSpeed = 1f;

    public CustomScrollSpeedHorzitontalinearLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }

    public void setScrollSpeed(float scrollSpeed) {
        this.scrollSpeed = scrollSpeed;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi / scrollSpeed;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
