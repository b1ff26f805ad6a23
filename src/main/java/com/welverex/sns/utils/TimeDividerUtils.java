package com.welverex.sns.utils;

/**
 * Decides whether a time divider goes between two chat message times.
 */
public class TimeDividerUtils {
    /**
     * Messages closer together than this share one divider.
     */
    private static final long DIVIDER_INTERVAL = 5 * 60 * 1000L;

    private TimeDividerUtils() {
    }

    /**
     * Both times are in milliseconds. Returns true when they are at least five minutes apart.
     */
    public static boolean checkTimeDivider(long time, long otherTime) {
        return Math.abs(otherTime - time) >= DIVIDER_INTERVAL;
    }
}
