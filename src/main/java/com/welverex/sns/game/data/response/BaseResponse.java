package com.welverex.sns.game.data.response;

/**
 * An answer of the game's server: code ("0" on success), message and data.
 */
public class BaseResponse<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
