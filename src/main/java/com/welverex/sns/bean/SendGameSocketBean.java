package com.welverex.sns.bean;

/**
 * Socket push: a game invitation was sent.
 */
public class SendGameSocketBean {
}
