package com.welverex.sns.bean;

/**
 * Event telling that the unread message count changed.
 */
public class UnReadMsgUpdateEvent {
}
