package com.welverex.sns.game.data.bean;

/**
 * Game message: answer to the game login.
 */
public class GameRespLogin {
}
