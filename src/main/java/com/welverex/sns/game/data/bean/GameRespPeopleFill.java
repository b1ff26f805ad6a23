package com.welverex.sns.game.data.bean;

/**
 * Game message: the players were filled.
 */
public class GameRespPeopleFill {
}
