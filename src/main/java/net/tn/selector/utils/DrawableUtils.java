package net.tn.selector.utils;

import android.support.annotation.DrawableRes;
import android.widget.TextView;

/** Sets the icon shown left of a TextView's text (used for the marked/unmarked sort options). */
public final class DrawableUtils {

    private DrawableUtils() {
    }

    public static void setTextDrawable(TextView textView, @DrawableRes int resId) {
        DrawableHelper.setDrawable(textView, resId);
    }
}
