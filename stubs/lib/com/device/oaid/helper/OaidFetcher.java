package com.device.oaid.helper;

import android.app.Application;

/**
 * Stand-in for the device-id (OAID) service: this host has no OAID, so every request fails.
 */
public class OaidFetcher {
    public static void getOaid(Application application, OaidCallback callback) {
        callback.onError(new UnsupportedOperationException("no OAID service on this device"));
    }
}
