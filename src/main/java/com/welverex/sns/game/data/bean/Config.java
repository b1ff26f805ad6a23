/*
 * Supplies the fixed phase lengths of a game round and derives the betting window from the
 * show-card time held by GameSettings, so changing that setting moves both getGameBetTime and
 * isTimeActive.
 */
package com.welverex.sns.game.data.bean;

import com.king.beautifulgame.settings.GameSettings;

public final class Config {
    /**
     * 是否允许游戏重启
     */
    public static final int GAME_RESTART = 0;
    /**
     * 游戏自由投注时间
     */
    @Deprecated
    public static final int GAME_BET = 20;
    /**
     * 摄像头关闭时间
     */
    public static final int GAME_BET_PRERARE = 2;
    /**
     * 押注截至时间
     */
    public static final int GAME_PARARE = 5;

    /**
     * 开牌时间
     */
    public static final int GAME_SHOW_CARD = 5;
    /**
     * 开牌时间
     */
    public static final int GAME_SHOW_CARD_PRERARE = 2;

    /**
     * 显示获胜用户时间
     */
    public static final int GAME_WIN = 5;


    public static final int getGameBetTime() {
        // Betting closes GAME_PARARE before cards are shown, so a show-card time of 20 gives 15.
        return getGameShowCardTime() - GAME_PARARE;
    }

    public static final int getGameShowCardTime() {
        return GameSettings.getInstance().getShowCardTime();
    }


    public static final boolean isTimeActive(int time) {
        // For a show-card time of 20 this accepts 1 through 18; zero and negative values never
        // pass.
        return time > 0 && time <= getGameShowCardTime() - GAME_BET_PRERARE;
    }

    public static final int getAvailableTime() {
        return getGameShowCardTime();
    }
}
