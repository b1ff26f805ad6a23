package com.welverex.sns.bean.socket_bean;

/**
 * A bean the server sends.
 */
public class SocketListBaseBean {
}
