package com.welverex.sns.bean;

/**
 * A socket message: a member left a group chat.
 */
public class GroupchatLeaveBean {
}
