package com.welverex.sns.bean.socket_bean;

/**
 * A socket message: a match confirmation was cancelled.
 */
public class MatchConfirmCancelBean {
}
