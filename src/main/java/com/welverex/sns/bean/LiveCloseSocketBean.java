package com.welverex.sns.bean;

/**
 * A bean the server sends.
 */
public class LiveCloseSocketBean {
}
