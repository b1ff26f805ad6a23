package com.welverex.sns.bean;

/**
 * Socket push: a PK invitation was sent.
 */
public class PkResponseBean {
}
