package com.welverex.sns.bean;

/**
 * A socket message: a live room is about to close.
 */
public class LiveCloseTipsSocketBean {
}
