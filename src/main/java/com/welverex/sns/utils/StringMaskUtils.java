package com.welverex.sns.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Hides parts of names and account numbers with '*', and fills tip texts.
 */
public class StringMaskUtils {

    /**
     * Replaces the characters from start (inclusive) to end (exclusive) with '*'.
     */
    public static String mask(String text, int start, int end) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        start = Math.max(0, start);
        end = Math.min(text.length(), end);
        if (start >= end) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.substring(0, start));
        for (int i = start; i < end; i++) {
            sb.append('*');
        }
        sb.append(text.substring(end));
        return sb.toString();
    }

    public static String maskText(String text, int start, int end) {
        return mask(text, start, end);
    }

    public static String maskPrefix(String text, int start, int end) {
        return mask(text, start, end);
    }

    /**
     * Shows a tip's content in the given view. The tip type does not change the text.
     */
    public static void setTipText(Context context, String tipType, String content, TextView textView) {
        if (textView != null) {
            textView.setText(content == null ? "" : content);
        }
    }
}
