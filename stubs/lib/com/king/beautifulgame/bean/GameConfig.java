package com.king.beautifulgame.bean;

/**
 * Replacement for the game module's GameConfig (not served): the "config" socket message, read
 * by Gson and posted on the EventBus. No field of it is read here.
 */
public class GameConfig {
}
