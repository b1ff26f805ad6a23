package com.welverex.sns.game.data.bean;

/**
 * Game message: the server time.
 */
public class GameRespServerTime {
}
