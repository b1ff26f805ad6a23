package com.common.sns.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Makes the device_id cookie: the MD5 of the raw device id, bound to the uid and the time.
 */
public class DeviceIdEncoder {
    private static final DeviceIdEncoder instance = new DeviceIdEncoder();

    public static DeviceIdEncoder getInstance() {
        return instance;
    }

    public String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String encode(String uid, String deviceId32, String time) {
        return digest(uid + deviceId32 + time);
    }
}
