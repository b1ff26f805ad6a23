package com.welverex.sns.bean.socket_bean;

/**
 * A group chat room socket message: its type and payload.
 */
public class SocketBaseRoomBean<T> {
    private String type;
    private T data;

    public String getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}
