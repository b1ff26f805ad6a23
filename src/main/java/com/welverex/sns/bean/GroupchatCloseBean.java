package com.welverex.sns.bean;

/**
 * A socket message: a group chat was closed.
 */
public class GroupchatCloseBean {
}
