package com.welverex.sns.bean;

/**
 * A socket message: the other side cancelled the call.
 */
public class CallCancelBean {
}
