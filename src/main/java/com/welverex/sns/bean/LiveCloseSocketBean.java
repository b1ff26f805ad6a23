package com.welverex.sns.bean;

/**
 * A socket message: a live room closed.
 */
public class LiveCloseSocketBean {
}
