package com.welverex.sns.bean;

/**
 * Socket push: a PK has ended.
 */
public class PkEndBean {
}
