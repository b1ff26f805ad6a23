package com.welverex.sns.bean.socket_bean;

/**
 * An EventBus event: a user's online status changed.
 */
public class OnlineStatusEvent {
}
