package com.welverex.sns.utils;

/**
 * Counts as the rank lists show them: below ten thousand as they are, from there in units of
 * ten thousand (万) with one decimal.
 */
public class NumberUtils {

    public static String formatNumber(int number) {
        if (Math.abs(number) < 10000) {
            return String.valueOf(number);
        }
        return String.format(java.util.Locale.ROOT, "%.1f万", number / 10000f);
    }
}
