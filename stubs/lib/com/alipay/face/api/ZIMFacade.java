package com.alipay.face.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.JsonObject;

/**
 * Stand-in for face verification (ZIM) (host not rebuilt): describes the device, but every
 * verification answers failure because face verification is not available.
 */
public class ZIMFacade {
    /** Result code of a system error, with the reason text the app shows. */
    private static final int CODE_SYSTEM_ERROR = 1001;

    private final Context context;

    ZIMFacade(Context context) {
        this.context = context;
    }

    public static void install(Context context) {
        // Nothing to set up: there is no verification engine.
    }

    /**
     * Returns the device description the server asks for, as JSON. The SDK-specific parts
     * (zimVer, bioMetaInfo, apdidToken) are empty.
     */
    public static String getMetaInfos(Context context) {
        String appVersion = "";
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            // Leave the version empty.
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("zimVer", "");
        meta.addProperty("appVersion", appVersion == null ? "" : appVersion);
        meta.addProperty("bioMetaInfo", "");
        meta.addProperty("appName", context.getPackageName());
        meta.addProperty("deviceType", "android");
        meta.addProperty("osVersion", Build.VERSION.RELEASE);
        meta.addProperty("apdidToken", "");
        meta.addProperty("deviceModel", Build.MODEL);
        return meta.toString();
    }

    /** Answers the callback at once with a failure: face verification is not available. */
    public void verify(String certifyId, boolean useMsgBox, ZIMCallback callback) {
        ZIMResponse response = new ZIMResponse();
        response.code = CODE_SYSTEM_ERROR;
        response.reason = "face verification is not available";
        if (callback != null) {
            callback.response(response);
        }
    }
}
