package com.welverex.sns.game.data.hepler;

import android.text.TextUtils;

/**
 * Empty checks of the game's texts.
 */
public final class TextHelper {

    /** True for null, "" and the text "null". */
    public static boolean isEnEmpty(String text) {
        return TextUtils.isEmpty(text) || "null".equals(text);
    }

    /** The text, or "" where it is empty. */
    public static String isUnEmpty(String text) {
        return isEnEmpty(text) ? "" : text;
    }
}
