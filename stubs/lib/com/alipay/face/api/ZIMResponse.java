package com.alipay.face.api;

/**
 * Stand-in for the face verification (ZIM) result (host not rebuilt).
 */
public class ZIMResponse {
    public int code;
    public String reason;
}
