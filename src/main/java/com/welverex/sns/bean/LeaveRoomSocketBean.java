package com.welverex.sns.bean;

/**
 * A socket message: someone left a room.
 */
public class LeaveRoomSocketBean {
}
