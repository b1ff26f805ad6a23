package com.alipay.face.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alipay.face.FaceContext;
import com.google.gson.JsonObject;

/**
 * Stand-in for face verification (ZIM) (service not rebuilt): describes the device, and a
 * verification runs the app's own scan presenter in a stand-in scan screen, whose camera and face
 * engine are not available.
 */
public class ZIMFacade {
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

    /**
     * Starts a verification session: the session's context as the scan screen's presenter reads
     * it, then the scan screen (a stand-in, see ZimScanActivity), which answers the callback when
     * the presenter closes the session.
     */
    public void verify(String certifyId, boolean useMsgBox, ZIMCallback callback) {
        FaceContext face = new FaceContext();
        face.appContext = context.getApplicationContext();
        face.zimId = certifyId;
        face.errorBoxEnabled = useMsgBox;
        FaceContext.instance = face;
        ZimScanActivity.pending = callback;
        Intent scan = new Intent(context, ZimScanActivity.class);
        if (!(context instanceof Activity)) {
            scan.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(scan);
    }
}
