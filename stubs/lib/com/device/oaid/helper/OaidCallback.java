package com.device.oaid.helper;

/**
 * Stand-in for the device-id (OAID) service, which this host does not have.
 */
public interface OaidCallback {
    void onSuccess(String oaid);

    void onError(Exception e);
}
