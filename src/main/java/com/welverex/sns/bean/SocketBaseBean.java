package com.welverex.sns.bean;

/**
 * The envelope of every socket message: a type and its data.
 */
public class SocketBaseBean<T> {
    private T data;
    private String type;
    private String _request_id;

    public T getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    public String get_request_id() {
        return _request_id;
    }
}
