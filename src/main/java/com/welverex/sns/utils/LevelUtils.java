/*
 * Maps a sex code and a level text to one of five badge drawables, using the level divided by ten
 * as the index, capped at the last entry. A sex of "2" picks the women's set; any other value,
 * null included, picks the men's set. The three extra getters return the same result.
 */
package com.welverex.sns.utils;

import android.text.TextUtils;

import com.welverex.sns.R;

/**
 * Picks the level badge background for a user's level. Levels are grouped in tiers of ten, and
 * women ("2") get their own colour set.
 */
public class LevelUtils {

    private static final int[] MAN_BACKGROUNDS = {
            R.drawable.bg_level_man_1, R.drawable.bg_level_man_2, R.drawable.bg_level_man_3,
            R.drawable.bg_level_man_4, R.drawable.bg_level_man_5
    };

    private static final int[] WOMAN_BACKGROUNDS = {
            R.drawable.bg_level_woman_1, R.drawable.bg_level_woman_2, R.drawable.bg_level_woman_3,
            R.drawable.bg_level_woman_4, R.drawable.bg_level_woman_5
    };

    public static int getLevelBackground(String sex, String level) {
        int[] backgrounds = "2".equals(sex) ? WOMAN_BACKGROUNDS : MAN_BACKGROUNDS;
        // Integer division: level 37 gives index 3, the fourth drawable; 120 gives 12, which is
        // capped below to 4.
        int tier = parseLevel(level) / 10;
        if (tier >= backgrounds.length) {
            tier = backgrounds.length - 1;
        }
        return backgrounds[tier];
    }

    public static int getLevelBg(String sex, String level) {
        return getLevelBackground(sex, level);
    }

    public static int getLevelIcon(String sex, String level) {
        return getLevelBackground(sex, level);
    }

    public static int getLevelRes(String sex, String level) {
        return getLevelBackground(sex, level);
    }

    /**
     * Empty, unparseable or negative text counts as level 0, so the index is never negative.
     */
    private static int parseLevel(String level) {
        if (TextUtils.isEmpty(level)) {
            return 0;
        }
        try {
            return Math.max(0, Integer.parseInt(level.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
