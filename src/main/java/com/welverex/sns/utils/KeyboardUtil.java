/*
 * Detects the soft keyboard from layout changes. Each public method wraps its listener type in a
 * private callback and passes it to watch, which registers a global layout listener on the decor
 * view. That listener compares the visible frame with the root height and reports only changes of
 * state. The four listener types differ only in callback names; the one with default methods
 * receives both pairs.
 */
package com.welverex.sns.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's visible frame and reports when the soft keyboard opens or closes, with
 * its height in pixels.
 */
public class KeyboardUtil {

    /** Listener with show/hide callbacks. */
    public interface OnKeyboardChangeListener {
        void onKeyboardShow(int height);

        void onKeyboardHide(int height);
    }

    /** Listener with show/hide callbacks. */
    public interface KeyboardHeightListener {
        void onKeyboardShow(int height);

        void onKeyboardHide(int height);
    }

    /** Listener with shown/hidden callbacks. */
    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }

    /** Listener whose callbacks are all optional: either the show/hide or the shown/hidden pair. */
    public interface OnKeyboardListener {
        default void onKeyboardShow(int height) {
        }

        default void onKeyboardHide(int height) {
        }

        default void onKeyboardShown(int height) {
        }

        default void onKeyboardHidden(int height) {
        }
    }

    /**
     * Internal form that every public listener is adapted to: a single method with a shown flag.
     */
    private interface Callback {
        void onChange(boolean shown, int height);
    }

    /**
     * Each call adds another layout listener and nothing here removes it, so repeated calls report
     * every change more than once.
     */
    public static void setListener(Activity activity, final OnKeyboardChangeListener listener) {
        watch(activity, (shown, height) -> {
            if (shown) {
                listener.onKeyboardShow(height);
            } else {
                listener.onKeyboardHide(height);
            }
        });
    }

    public static void setListener(Activity activity, OnKeyboardListener listener) {
        addKeyboardListener(activity, listener);
    }

    public static void addKeyboardListener(Activity activity, final OnKeyboardListener listener) {
        watch(activity, (shown, height) -> {
            if (shown) {
                listener.onKeyboardShow(height);
                // Both show callbacks run on each change; an implementer overrides whichever pair
                // it uses.
                listener.onKeyboardShown(height);
            } else {
                listener.onKeyboardHide(height);
                listener.onKeyboardHidden(height);
            }
        });
    }

    public static void observe(Activity activity, final KeyboardHeightListener listener) {
        watch(activity, (shown, height) -> {
            if (shown) {
                listener.onKeyboardShow(height);
            } else {
                listener.onKeyboardHide(height);
            }
        });
    }

    public static void setKeyboardListener(Activity activity, final KeyboardListener listener) {
        watch(activity, (shown, height) -> {
            if (shown) {
                listener.onKeyboardShown(height);
            } else {
                listener.onKeyboardHidden(height);
            }
        });
    }

    /**
     * The keyboard counts as open when it covers more than a quarter of the root view.
     */
    private static void watch(Activity activity, final Callback callback) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts false, so a keyboard that is already open at the first layout is reported as
            // shown.
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                // The visible frame excludes the area the keyboard covers, so its bottom rises as
                // the keyboard opens.
                root.getWindowVisibleDisplayFrame(frame);
                int rootHeight = root.getHeight();
                // Gap between the frame bottom and the root bottom: a root of 2000 with a frame
                // bottom of 1200 gives 800.
                int keyboardHeight = rootHeight - frame.bottom;
                // The keyboard counts as open only above a quarter of the root (800 > 500 in the
                // example). Smaller gaps such as a navigation bar count as closed, and a zero root
                // height before the first layout is ignored.
                boolean nowShown = rootHeight > 0 && keyboardHeight > rootHeight / 4;
                if (nowShown != shown) {
                    shown = nowShown;
                    // Hide is reported with a height of 0, not the last keyboard height.
                    callback.onChange(nowShown, nowShown ? keyboardHeight : 0);
                }
            }
        });
    }
}
