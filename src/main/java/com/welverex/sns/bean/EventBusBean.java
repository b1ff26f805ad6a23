package com.welverex.sns.bean;

/**
 * An EventBus message: a keyword and optional data.
 */
public class EventBusBean<T> {
    private String message;
    private T data;

    public EventBusBean(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
