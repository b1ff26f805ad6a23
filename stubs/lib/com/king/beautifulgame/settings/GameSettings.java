package com.king.beautifulgame.settings;

/**
 * Replacement for the game module's GameSettings (not served): the round timing. The card
 * reveal comes 25 seconds into a round, which leaves the 20 seconds of free betting
 * (Config.GAME_BET) before the 5 second close of bets (Config.GAME_PARARE).
 */
public final class GameSettings {

    private static final GameSettings INSTANCE = new GameSettings();

    private int showCardTime = 25;

    private GameSettings() {
    }

    public static GameSettings getInstance() {
        return INSTANCE;
    }

    public int getShowCardTime() {
        return showCardTime;
    }
}
