package com.welverex.sns.bean.socket_bean;

/**
 * A socket message carrying a list.
 */
public class SocketListBaseBean {
}
