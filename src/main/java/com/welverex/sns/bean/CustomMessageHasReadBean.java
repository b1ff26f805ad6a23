package com.welverex.sns.bean;

/**
 * A socket message: the peer read the messages.
 */
public class CustomMessageHasReadBean {
}
