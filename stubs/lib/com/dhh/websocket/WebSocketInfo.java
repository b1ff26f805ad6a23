/*
 * Carries text messages only, unlike the library's WebSocketInfo, which can also hold a binary
 * ByteString message.
 */
package com.dhh.websocket;

import okhttp3.WebSocket;

/**
 * Replacement for com.dhh.websocket.WebSocketInfo (not served): one event of a connection,
 * the socket opening, a text message, or a reconnect under way.
 */
public class WebSocketInfo {

    private final WebSocket webSocket;
    private final String stringMsg;
    private final boolean onOpen;
    private final boolean onReconnect;

    private WebSocketInfo(WebSocket webSocket, String stringMsg, boolean onOpen, boolean onReconnect) {
        this.webSocket = webSocket;
        this.stringMsg = stringMsg;
        this.onOpen = onOpen;
        this.onReconnect = onReconnect;
    }

    static WebSocketInfo open(WebSocket webSocket) {
        return new WebSocketInfo(webSocket, null, true, false);
    }

    static WebSocketInfo message(WebSocket webSocket, String text) {
        return new WebSocketInfo(webSocket, text, false, false);
    }

    static WebSocketInfo reconnect() {
        return new WebSocketInfo(null, null, false, true);
    }

    public WebSocket getWebSocket() {
        return webSocket;
    }

    public String getStringMsg() {
        return stringMsg;
    }

    public boolean isOnOpen() {
        return onOpen;
    }

    public boolean isOnReconnect() {
        return onReconnect;
    }
}
