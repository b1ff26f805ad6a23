package com.welverex.sns.bean;

/**
 * Socket push: a PK was created.
 */
public class PkCreateBean {
}
