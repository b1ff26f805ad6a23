package com.welverex.sns.bean.socket_bean;

/**
 * A socket message: a match was confirmed.
 */
public class MatchConfirmBean {
}
