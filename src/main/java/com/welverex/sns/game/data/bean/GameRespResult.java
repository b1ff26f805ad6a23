package com.welverex.sns.game.data.bean;

/**
 * Game message: the result of a round.
 */
public class GameRespResult {
}
