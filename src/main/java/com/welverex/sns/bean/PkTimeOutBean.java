package com.welverex.sns.bean;

/**
 * Socket push: a PK invitation timed out.
 */
public class PkTimeOutBean {
}
