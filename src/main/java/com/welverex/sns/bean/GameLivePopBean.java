package com.welverex.sns.bean;

/**
 * A socket message asking to show the game room popup.
 */
public class GameLivePopBean {
}
