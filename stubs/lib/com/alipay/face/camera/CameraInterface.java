package com.alipay.face.camera;

/** Stand-in for the face verification camera (device part, not rebuilt). */
public interface CameraInterface {
    void stopPreview();
}
