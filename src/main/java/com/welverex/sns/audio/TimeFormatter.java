package com.welverex.sns.audio;

import java.util.Locale;

/**
 * Formats a recording time for display.
 */
public class TimeFormatter {

    private TimeFormatter() {
    }

    /** Milliseconds as minutes and seconds, e.g. 65400 gives "01:05". */
    public static String format(long milliseconds) {
        long seconds = Math.max(0, milliseconds) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
