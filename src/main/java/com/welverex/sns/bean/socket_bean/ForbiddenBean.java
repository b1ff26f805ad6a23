package com.welverex.sns.bean.socket_bean;

/**
 * A socket message: the user was muted in a group chat.
 */
public class ForbiddenBean {
}
