package net.tn.selector.utils;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

/** Puts an icon from the resources beside the text of a TextView (its compound drawable). */
public final class DrawableHelper {

    private DrawableHelper() {
    }

    /** Shows the icon left of the text, in place of any other compound drawable. */
    public static void setDrawable(TextView textView, @DrawableRes int resId) {
        textView.setCompoundDrawables(load(textView, resId), null, null, null);
    }

    /** Shows the icon right of the text, in place of any other compound drawable. */
    public static void setRightDrawable(TextView textView, @DrawableRes int resId) {
        textView.setCompoundDrawables(null, null, load(textView, resId), null);
    }

    /** The drawable at its own size, or null when the id is 0. */
    static Drawable load(TextView textView, @DrawableRes int resId) {
        if (resId == 0) {
            return null;
        }
        Drawable drawable = ContextCompat.getDrawable(textView.getContext(), resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }
}
