package com.welverex.sns.bean;

/**
 * Event telling that the room heartbeat could not be sent.
 */
public class SendRoomHeartFailEvent {
}
