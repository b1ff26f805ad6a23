package com.welverex.sns.bean;

/**
 * A socket message: someone joined a room.
 */
public class JoinRoomSocketBean {
}
