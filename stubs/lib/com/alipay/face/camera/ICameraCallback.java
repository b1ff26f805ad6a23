package com.alipay.face.camera;

/** Stand-in for the face verification camera's callback (device part, not rebuilt). */
public interface ICameraCallback {
    void onCameraError(String code);
}
