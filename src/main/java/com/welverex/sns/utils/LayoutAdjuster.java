/*
 * Registers a global-layout listener on the content's first child, or on the content itself when
 * it has no children, that resizes that view whenever the window's visible bottom edge changes.
 * When more than a quarter of the root height is hidden, the view is pinned to the visible bottom;
 * otherwise it fills its parent again.
 */
package com.welverex.sns.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Shrinks a full-screen content view to the visible frame while the soft keyboard is open, so
 * the input stays above the keyboard.
 */
public class LayoutAdjuster {

    public static void attach(View content) {
        if (content == null) {
            return;
        }
        final View child = content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0
                ? ((ViewGroup) content).getChildAt(0) : content;
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int lastUsableHeight;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                child.getWindowVisibleDisplayFrame(frame);
                int usableHeight = frame.bottom;
                if (usableHeight == lastUsableHeight) {
                    return;
                }
                int fullHeight = child.getRootView().getHeight();
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    return;
                }
                // Example: root 2000 px and visible bottom 1200 leave 800 hidden, which is over
                // 500, so the height becomes 1200.
                if (fullHeight - usableHeight > fullHeight / 4) {
                    params.height = usableHeight;
                } else {
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                child.requestLayout();
                // This is updated only after a resize, so a pass with null params is tried again
                // on the next layout.
                lastUsableHeight = usableHeight;
            }
        });
    }
}
