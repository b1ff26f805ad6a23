package com.common.sns.sse;

import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;

/**
 * One Server-Sent Events stream (text/event-stream) opened by SseClient. The listener hears about
 * it on the reading thread, not the main thread.
 */
public interface ServerSentEvent {

    Request request();

    /**
     * The read timeout of the stream: a stream silent for longer than this is closed (or retried).
     */
    void setTimeout(long timeout, TimeUnit unit);

    void close();

    interface Listener {
        void onOpen(ServerSentEvent sse, Response response);

        /**
         * One event: the lines "id:", "event:" and "data:" up to a blank line (several data
         * lines joined by "\n").
         */
        void onMessage(ServerSentEvent sse, String id, String event, String message);

        /**
         * A line starting with ":".
         */
        void onComment(ServerSentEvent sse, String comment);

        /**
         * The server asked (with "retry:") to wait this many milliseconds before reconnecting;
         * return true to accept it.
         */
        boolean onRetryTime(ServerSentEvent sse, long milliseconds);

        /**
         * The stream failed; return true to reconnect after the retry time.
         */
        boolean onRetryError(ServerSentEvent sse, Throwable throwable, Response response);

        void onClosed(ServerSentEvent sse);

        /**
         * The request to reconnect with; null keeps the original one.
         */
        Request onPreRetry(ServerSentEvent sse, Request originalRequest);
    }
}
