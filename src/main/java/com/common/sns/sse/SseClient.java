/*
 * Opens Server-Sent Events streams over okhttp. Each stream gets its own daemon thread that
 * connects, parses the event lines, and reports everything to the listener on that thread. When a
 * connection fails, the listener decides whether to wait retryMillis and reconnect, and may swap
 * the request first. When the server ends a stream normally, the thread stops without
 * reconnecting. close can be called from any thread. It raises a flag and cancels the live call,
 * and either step makes the thread leave its loop and report onClosed.
 */
package com.common.sns.sse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Opens Server-Sent Events streams over okhttp: one reading thread per stream that parses the
 * "id:", "event:", "data:", "retry:" and ":" lines and reconnects when the listener asks.
 */
public class SseClient {
    private final OkHttpClient client;

    public SseClient() {
        // A read timeout of 0 means no timeout in okhttp. A stream only times out once setTimeout
        // sets a value, because that value is applied on each connect.
        this(new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build());
    }

    public SseClient(OkHttpClient client) {
        this.client = client;
    }

    /**
     * Starts reading the stream of {@code request} right away.
     */
    public ServerSentEvent newServerSentEvent(Request request, ServerSentEvent.Listener listener) {
        RealServerSentEvent sse = new RealServerSentEvent(request, listener);
        sse.start();
        return sse;
    }

    private class RealServerSentEvent implements ServerSentEvent {
        private final ServerSentEvent.Listener listener;
        private volatile Request request;
        private volatile long readTimeoutMillis;
        /**
         * This is the wait between reconnects until a "retry:" line, accepted by the listener,
         * replaces it.
         */
        private volatile long retryMillis = 3000;
        private volatile boolean closed;
        /**
         * The live call is volatile so that close on another thread can see and cancel it.
         */
        private volatile Call call;
        /**
         * Only the reading thread touches this field. It holds the id of the last dispatched event
         * and is sent back on reconnect.
         */
        private String lastEventId;

        RealServerSentEvent(Request request, ServerSentEvent.Listener listener) {
            this.request = request;
            this.listener = listener;
        }

        void start() {
            Thread thread = new Thread(this::run, "sse-" + request.url().host());
            // A daemon thread does not keep the process alive on its own.
            thread.setDaemon(true);
            thread.start();
        }

        private void run() {
            while (!closed) {
                Response response = null;
                try {
                    // The headers are rebuilt on each attempt so that a request returned by
                    // onPreRetry still asks for an event stream.
                    Request.Builder builder = request.newBuilder()
                            .header("Accept", "text/event-stream")
                            .header("Cache-Control", "no-cache");
                    if (lastEventId != null) {
                        builder.header("Last-Event-ID", lastEventId);
                    }
                    // A client is derived on each attempt so that a timeout changed by setTimeout
                    // applies from the next connect. It shares the base client's pool and
                    // settings.
                    OkHttpClient streamClient = client.newBuilder()
                            .readTimeout(readTimeoutMillis, TimeUnit.MILLISECONDS)
                            .build();
                    call = streamClient.newCall(builder.build());
                    response = call.execute();
                    if (!response.isSuccessful()) {
                        // A non-2xx answer is thrown as an IOException so it takes the same retry
                        // path as a network error.
                        throw new IOException("HTTP " + response.code());
                    }
                    listener.onOpen(this, response);
                    read(response.body());
                    response.close();
                    // When the stream ends normally, including after close, the loop stops rather
                    // than reconnecting.
                    break;
                } catch (IOException e) {
                    if (response != null) {
                        response.close();
                    }
                    // A stream already closed never asks the listener about retrying. Otherwise, a
                    // false answer ends the loop.
                    if (closed || !listener.onRetryError(this, e, response)) {
                        break;
                    }
                    try {
                        Thread.sleep(retryMillis);
                    } catch (InterruptedException interrupted) {
                        // An interrupt during the wait ends the stream instead of reconnecting.
                        break;
                    }
                    Request retry = listener.onPreRetry(this, request);
                    if (retry != null) {
                        request = retry;
                    }
                }
            }
            // The flag is set here too, so a stream that ended by itself reports closed, and
            // onClosed runs exactly once per stream.
            closed = true;
            listener.onClosed(this);
        }

        private void read(ResponseBody body) throws IOException {
            if (body == null) {
                return;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(body.byteStream(), "UTF-8"));
            StringBuilder data = new StringBuilder();
            String id = null;
            String event = null;
            boolean hasData = false;
            String line;
            // Checking closed before each line stops dispatch soon after close. The cancelled call
            // also makes readLine throw, which run handles.
            while (!closed && (line = reader.readLine()) != null) {
                // A blank line ends an event. It is dispatched only if it had a data line, and the
                // id and event fields are reset either way.
                if (line.isEmpty()) {
                    if (hasData) {
                        // lastEventId moves only when an event carrying an id is dispatched.
                        if (id != null) {
                            lastEventId = id;
                        }
                        listener.onMessage(this, id, event == null ? "message" : event, data.toString());
                    }
                    data.setLength(0);
                    id = null;
                    event = null;
                    hasData = false;
                    continue;
                }
                if (line.startsWith(":")) {
                    listener.onComment(this, line.substring(1).trim());
                    continue;
                }
                int colon = line.indexOf(':');
                // The field is the text before the first colon and the value is the rest, with one
                // leading space dropped. For example, "data: hi" gives "data" and "hi". A line
                // with no colon is a field with an empty value.
                String field = colon < 0 ? line : line.substring(0, colon);
                String value = colon < 0 ? "" : line.substring(colon + 1);
                if (value.startsWith(" ")) {
                    value = value.substring(1);
                }
                switch (field) {
                    case "data":
                        // Data lines are joined with "\n". For example, "data: a" then "data: b"
                        // give "a\nb".
                        if (hasData) {
                            data.append('\n');
                        }
                        data.append(value);
                        hasData = true;
                        break;
                    case "id":
                        id = value;
                        break;
                    case "event":
                        event = value;
                        break;
                    case "retry":
                        try {
                            long millis = Long.parseLong(value.trim());
                            if (listener.onRetryTime(this, millis)) {
                                retryMillis = millis;
                            }
                        } catch (NumberFormatException ignored) {
                            // a retry line that is no number is skipped, as the format says
                        }
                        break;
                    default:
                        break;
                }
            }
            if (hasData && !closed) {
                // an event cut off before its closing blank line is dropped, as the format says
                data.setLength(0);
            }
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public void setTimeout(long timeout, TimeUnit unit) {
            // Only the next connection uses the new timeout. A stream that is already open keeps
            // the one it was opened with.
            readTimeoutMillis = unit.toMillis(timeout);
        }

        @Override
        public void close() {
            // The flag is set before cancelling, so the IOException the cancel causes is seen as a
            // close and not retried.
            closed = true;
            Call current = call;
            if (current != null) {
                current.cancel();
            }
        }
    }
}
