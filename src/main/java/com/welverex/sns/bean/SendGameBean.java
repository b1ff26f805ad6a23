package com.welverex.sns.bean;

/**
 * A game invitation received from another user.
 */
public class SendGameBean {
}
