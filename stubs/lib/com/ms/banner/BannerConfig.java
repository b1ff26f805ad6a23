package com.ms.banner;

/**
 * Replacement for the Banner library's constants (not served): indicator styles and gravities.
 */
public final class BannerConfig {

    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;

    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;

    private BannerConfig() {
    }
}
