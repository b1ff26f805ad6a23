package com.welverex.sns.bean;

/**
 * A socket message: a group chat timed out.
 */
public class GroupTimeOutBean {
}
