package com.welverex.sns.bean;

/**
 * Socket push: an invitation to a group chat.
 */
public class SocketGroupInviteBean {
}
