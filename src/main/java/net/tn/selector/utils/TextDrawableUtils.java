package net.tn.selector.utils;

import android.support.annotation.DrawableRes;
import android.widget.TextView;

/** Sets the icon shown left of a TextView's text (e.g. the red-packet mark of a message). */
public final class TextDrawableUtils {

    private TextDrawableUtils() {
    }

    public static void setDrawable(TextView textView, @DrawableRes int resId) {
        DrawableHelper.setDrawable(textView, resId);
    }
}
