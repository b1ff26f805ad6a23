package com.alipay.zoloz.toyger.face;

import android.content.Context;
import android.os.Handler;

import com.alipay.face.camera.CameraInterface;

/**
 * Stand-in for the face engine (engine not rebuilt): it is not available, so it never
 * starts, and the other calls do nothing.
 */
public class ToygerFaceService {
    /** Always false: face scanning is not available. */
    public boolean init(Context context, Handler handler, CameraInterface camera) {
        return false;
    }

    public void setUiShowAction(int action) {
    }

    public void retry(int retryCount) {
    }

    public void release() {
    }
}
