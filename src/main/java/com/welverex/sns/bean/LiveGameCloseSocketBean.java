package com.welverex.sns.bean;

/**
 * A socket message: a game room closed.
 */
public class LiveGameCloseSocketBean {
}
