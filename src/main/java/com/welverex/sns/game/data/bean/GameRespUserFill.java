package com.welverex.sns.game.data.bean;

/**
 * Game message: a player was filled.
 */
public class GameRespUserFill {
}
