/*
 * build returns the builder's single Config, not a copy; the default reconnect wait is one second.
 */
package com.dhh.websocket;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Replacement for com.dhh.websocket.Config (not served): the settings RxWebSocket connects with.
 */
public class Config {

    boolean showLog;
    long reconnectInterval = 1;
    TimeUnit reconnectIntervalTimeUnit = TimeUnit.SECONDS;
    OkHttpClient client;

    private Config() {
    }

    public static class Builder {
        private final Config config = new Config();

        public Builder setShowLog(boolean showLog) {
            config.showLog = showLog;
            return this;
        }

        /** Wait before connecting again after the connection fails or drops. */
        public Builder setReconnectInterval(long reconnectInterval, TimeUnit timeUnit) {
            config.reconnectInterval = reconnectInterval;
            config.reconnectIntervalTimeUnit = timeUnit;
            return this;
        }

        public Builder setClient(OkHttpClient client) {
            config.client = client;
            return this;
        }

        public Config build() {
            return config;
        }
    }
}
