package com.welverex.sns.bean;

/**
 * Socket push: a gift was sent during a PK.
 */
public class PkSendGiftBean {
}
