package com.welverex.sns.bean;

/**
 * Socket push: a PK invitation was refused.
 */
public class PkRefuseBean {
}
