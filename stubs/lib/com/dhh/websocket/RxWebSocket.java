package com.dhh.websocket;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Replacement for com.dhh.websocket.RxWebSocket (not served): an okhttp3 WebSocket per URL,
 * seen as an RxJava 2 Observable of its events. When the connection fails or the server closes
 * it, a reconnect event is emitted and a new connection is made after the configured interval.
 * Disposing the subscription, or close(url), closes the socket for good. Events are delivered
 * on the main thread.
 */
public final class RxWebSocket {

    private static final String TAG = "RxWebSocket";

    private static Config config = new Config.Builder().build();
    private static final Map<String, Observable<WebSocketInfo>> observables = new ConcurrentHashMap<>();
    private static final Map<String, WebSocket> webSockets = new ConcurrentHashMap<>();
    private static final Set<String> closing = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private RxWebSocket() {
    }

    public static void setConfig(Config newConfig) {
        config = newConfig;
    }

    /** The shared stream of events for this URL; the connection opens on the first subscription. */
    public static Observable<WebSocketInfo> get(final String url) {
        Observable<WebSocketInfo> observable = observables.get(url);
        if (observable == null) {
            observable = Observable.<WebSocketInfo>create(emitter -> connect(url, emitter))
                    .doFinally(() -> {
                        observables.remove(url);
                        WebSocket socket = webSockets.remove(url);
                        if (socket != null) {
                            socket.close(1000, "normal close");
                        }
                    })
                    .share();
            observables.put(url, observable);
        }
        return observable;
    }

    private static void connect(final String url, final ObservableEmitter<WebSocketInfo> emitter) {
        if (emitter.isDisposed()) {
            return;
        }
        OkHttpClient client = config.client != null ? config.client : new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                log("open " + url);
                if (emitter.isDisposed()) {
                    webSocket.close(1000, "normal close");
                    return;
                }
                webSockets.put(url, webSocket);
                deliver(emitter, WebSocketInfo.open(webSocket));
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                deliver(emitter, WebSocketInfo.message(webSocket, text));
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                log("closed " + url + " " + code + " " + reason);
                reconnect(url, webSocket, emitter);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                log("failure " + url + " " + t);
                reconnect(url, webSocket, emitter);
            }
        });
    }

    private static void reconnect(final String url, WebSocket dead, final ObservableEmitter<WebSocketInfo> emitter) {
        webSockets.remove(url, dead);
        if (emitter.isDisposed()) {
            return;
        }
        if (closing.remove(url)) {
            mainHandler.post(() -> {
                if (!emitter.isDisposed()) {
                    emitter.onComplete();
                }
            });
            return;
        }
        deliver(emitter, WebSocketInfo.reconnect());
        long delay = config.reconnectIntervalTimeUnit.toMillis(config.reconnectInterval);
        mainHandler.postDelayed(() -> connect(url, emitter), delay);
    }

    private static void deliver(final ObservableEmitter<WebSocketInfo> emitter, final WebSocketInfo info) {
        mainHandler.post(() -> {
            if (!emitter.isDisposed()) {
                emitter.onNext(info);
            }
        });
    }

    /** Sends text on the open socket of this URL; false if there is none. */
    public static boolean send(String url, String msg) {
        WebSocket webSocket = webSockets.get(url);
        if (webSocket == null) {
            log("send: no open socket for " + url);
            return false;
        }
        return webSocket.send(msg);
    }

    /** Closes the socket of this URL without reconnecting; its stream then completes. */
    public static boolean close(String url) {
        WebSocket webSocket = webSockets.get(url);
        if (webSocket == null) {
            return false;
        }
        closing.add(url);
        return webSocket.close(1000, "normal close");
    }

    private static void log(String message) {
        if (config.showLog) {
            Log.d(TAG, message);
        }
    }
}
