package com.dhh.websocket;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.WebSocket;

/**
 * Replacement for com.dhh.websocket.WebSocketSubscriber (not served): an Observer of a
 * connection's events that splits them into onOpen, onMessage and onReconnect, and calls onClose
 * when the stream ends.
 */
public abstract class WebSocketSubscriber implements Observer<WebSocketInfo> {

    private Disposable disposable;
    /** The event handled last (see onNext). */
    private WebSocketInfo last;

    @Override
    public final void onSubscribe(Disposable d) {
        disposable = d;
    }

    /**
     * A subscriber subscribed to one URL's stream more than once (SocketManager.connect runs for
     * MainActivity and again for a chat screen) is handed each event once per subscription; it
     * handles each event once.
     */
    @Override
    public final void onNext(WebSocketInfo info) {
        if (info == last) {
            return;
        }
        last = info;
        if (info.isOnOpen()) {
            onOpen(info.getWebSocket());
        } else if (info.isOnReconnect()) {
            onReconnect();
        } else if (info.getStringMsg() != null) {
            onMessage(info.getStringMsg());
        }
    }

    @Override
    public final void onError(Throwable e) {
        e.printStackTrace();
        onClose();
    }

    @Override
    public final void onComplete() {
        onClose();
    }

    public Disposable getDisposable() {
        return disposable;
    }

    protected void onOpen(WebSocket webSocket) {
    }

    protected void onMessage(String text) {
    }

    protected void onReconnect() {
    }

    protected void onClose() {
    }
}
