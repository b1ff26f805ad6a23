package com.welverex.sns.game.data.listener;

/**
 * The game's screen, as its presenter sees it.
 */
public interface PlayUiInterface {
}
