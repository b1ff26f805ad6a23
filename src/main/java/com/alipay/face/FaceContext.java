/*
 * Holds one face verification session's state in public fields that other code reads and writes
 * directly, and logs camera errors. initToyger starts the face engine and moves the state from
 * INIT to SCANNING only when the engine's init succeeds. onFaceCompleted then sets FACE_COMPLETED,
 * and setVerifyState can set any state. finishWithCode only stores the result code and message and
 * does nothing else.
 */
package com.alipay.face;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.alipay.face.camera.CameraInterface;
import com.alipay.face.camera.ICameraCallback;
import com.alipay.face.config.OSSConfig;
import com.alipay.face.log.RecordLevel;
import com.alipay.face.log.RecordService;
import com.alipay.face.network.model.OCRInfo;
import com.alipay.zoloz.toyger.face.ToygerFaceAttr;
import com.alipay.zoloz.toyger.face.ToygerFaceService;

import java.io.File;

import faceverify.VerifyConfig;
import faceverify.VerifyState;

/** The state of one face verification session: its settings, the captured face and its result. */
public class FaceContext implements ICameraCallback {
    /**
     * Not assigned anywhere in this class; it stays null until other code sets it.
     */
    public static FaceContext instance;

    public Context appContext;
    public String zimId;
    public String env;
    public String metaInfo;
    public String faceInfo;
    public OCRInfo ocrInfo;
    public OSSConfig ossConfig;
    public VerifyConfig verifyConfig;
    /**
     * Starts at INIT and is changed only by initToyger, onFaceCompleted and setVerifyState.
     */
    public VerifyState verifyState = VerifyState.INIT;
    public ToygerFaceService toygerFaceService;
    public ToygerFaceAttr faceAttr;
    public Bitmap faceBitmap;
    public byte[] faceImageData;
    public boolean colorEnabled;
    public String colorInfoPath;
    public String colorVideoPath;
    public boolean verifyVideoEnabled;
    public String verifyVideoPath;
    public String photinusCachePath;
    public String videoCachePath;
    public boolean errorBoxEnabled = true;
    public String resultCode;
    public String resultMessage;

    public VerifyConfig getVerifyConfig() {
        return verifyConfig;
    }

    /** The captured face image, or null before a face is captured. */
    public byte[] getFaceImageData() {
        return faceImageData;
    }

    /** Starts the face engine on the camera; false when it can't run. */
    public boolean initToyger(Activity activity, Handler handler, CameraInterface camera) {
        ToygerFaceService service = new ToygerFaceService();
        // The fields change only after init returns true, so a null camera or a failed init leaves
        // toygerFaceService and verifyState as they were.
        if (camera == null || !service.init(activity, handler, camera)) {
            return false;
        }
        toygerFaceService = service;
        verifyState = VerifyState.SCANNING;
        return true;
    }

    public void onFaceCompleted() {
        verifyState = VerifyState.FACE_COMPLETED;
    }

    /** Sets the state and returns the one before. */
    public VerifyState setVerifyState(VerifyState state) {
        // Returning the old state lets a caller put it back, e.g. with SCANNING current,
        // setVerifyState(FACE_COMPLETED) returns SCANNING.
        VerifyState before = verifyState;
        verifyState = state;
        return before;
    }

    /** Deletes the files under the cache directory path (the directory stays). */
    public void clearCache(String path) {
        // A null path, or one that is not a readable directory, gives null here, and then nothing
        // is deleted; delete results are ignored, and a non-empty subdirectory is not removed.
        File[] files = path == null ? null : new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public void finishWithCode(String code, String message) {
        resultCode = code;
        resultMessage = message;
    }

    @Override
    public void onCameraError(String code) {
        // Only logs the code; verifyState and resultCode stay unchanged.
        RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "camera", "errCode", code);
    }
}
