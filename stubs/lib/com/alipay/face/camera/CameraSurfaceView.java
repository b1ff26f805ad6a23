package com.alipay.face.camera;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.alipay.face.constants.FaceStatusCodes;

import faceverify.CameraConfig;

/**
 * Stand-in for the face verification camera preview (device part, not rebuilt): there is no
 * camera, so it opens none, has no camera interface and tells its callback the camera is not
 * available.
 */
public class CameraSurfaceView extends SurfaceView {
    private boolean unavailable;

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initCamera(Activity activity, boolean frontCamera, boolean autoFocus, CameraConfig config) {
        unavailable = true;
    }

    public void setCameraCallback(ICameraCallback callback) {
        if (unavailable && callback != null) {
            callback.onCameraError(FaceStatusCodes.NOT_SUPPORT_CAMERA);
        }
    }

    /** No camera: always null. */
    public CameraInterface getCameraInterface() {
        return null;
    }
}
