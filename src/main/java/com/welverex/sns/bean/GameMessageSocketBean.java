package com.welverex.sns.bean;

/**
 * A message of a game room.
 */
public class GameMessageSocketBean {
}
