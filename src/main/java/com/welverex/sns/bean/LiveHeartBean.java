package com.welverex.sns.bean;

/**
 * The answer to a live heartbeat.
 */
public class LiveHeartBean {
}
