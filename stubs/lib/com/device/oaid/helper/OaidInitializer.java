package com.device.oaid.helper;

import android.app.Application;

/**
 * Stand-in for the device-id (OAID) service: nothing to set up on this host.
 */
public class OaidInitializer {
    public static void init(Application application) {
    }
}
