package com.common.sns.config;

/**
 * Shared state names: the live-room action last taken (CURRENTROOMACITON), which is
 * hasLogoutLiveRoom while the user is in no live room.
 */
public class Constant {
    public static final String hasLogoutLiveRoom = "hasLogoutLiveRoom";
    public static String CURRENTROOMACITON = hasLogoutLiveRoom;
}
