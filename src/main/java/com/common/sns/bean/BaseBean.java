/*
 * A generic envelope for server answers: a code, a message and a typed payload. It has only
 * getters and setters; nothing here checks the code or whether data is present.
 */
package com.common.sns.bean;

/**
 * The envelope of every server answer: code "0" is success.
 */
public class BaseBean<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
