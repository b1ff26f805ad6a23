package com.welverex.sns.bean;

/**
 * One bullet comment.
 */
public class DanMuBean {
}
