package com.welverex.sns.game.data.bean;

/**
 * Game message: a win to show in the danmaku.
 */
public class GameWinDanMuResult {
}
