package com.alipay.face.api;

/**
 * Stand-in for the face verification (ZIM) result callback (host not rebuilt).
 */
public interface ZIMCallback {
    boolean response(ZIMResponse response);
}
