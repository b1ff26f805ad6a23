package com.alipay.face.api;

import android.content.Context;

/**
 * Stand-in for the face verification (ZIM) entry point (host not rebuilt).
 */
public class ZIMFacadeBuilder {

    public static ZIMFacade create(Context context) {
        return new ZIMFacade(context);
    }
}
