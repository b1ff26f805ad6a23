package com.welverex.sns.bean.socket_bean;

/**
 * A bean the server sends.
 */
public class SystemMessageSocketBeanV2 {
    public String data;
}
