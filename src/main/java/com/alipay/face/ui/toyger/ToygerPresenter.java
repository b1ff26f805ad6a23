/*
 * Runs one face-scan session and turns every outcome into a close code. attachAndStart builds the
 * camera view, starts preview, hands the handler to the face service through FaceContext, and arms
 * a countdown from CaptureController. Progress comes back as messages on the handler: tips, UI
 * actions, color flashes, completion and close requests. Each one is dispatched to a step here and
 * to the bound fragment. On completion the camera stops, the face image and optional color and
 * video files are queued to OssUploader and uploaded, and a finished upload starts network
 * verification. Message boxes pause the countdown and verify state while shown and restore both
 * when either button is pressed.
 */
package com.alipay.face.ui.toyger;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alipay.face.FaceContext;
import com.alipay.face.api.IZimFragment;
import com.alipay.face.api.IZimFragmentCallBack;
import com.alipay.face.camera.CameraInterface;
import com.alipay.face.camera.CameraSurfaceView;
import com.alipay.face.config.OSSConfig;
import com.alipay.face.constants.FaceStatusCodes;
import com.alipay.face.log.RecordLevel;
import com.alipay.face.log.RecordService;
import com.alipay.face.network.OssUploader;
import com.alipay.face.network.model.OCRInfo;
import com.alipay.face.network.model.ValidateParams;
import com.alipay.face.utils.CaptureController;
import com.alipay.face.utils.FileUtils;
import com.alipay.fintech.face.verify.R;
import com.alipay.zoloz.toyger.face.ToygerFaceAttr;
import com.alipay.zoloz.toyger.face.ToygerFaceService;

import faceverify.CameraConfig;
import faceverify.Diagnostics;
import faceverify.ImageFilter;
import faceverify.NetVerifier;
import faceverify.NetVerifyClient;
import faceverify.NetVerifyListener;
import faceverify.StringUtils;
import faceverify.VerifyConfig;
import faceverify.VerifyState;

/**
 * Presenter whose public fields hold the views, fragment and countdown for one scan; its methods
 * are expected to run on the handler's thread.
 */
public class ToygerPresenter implements FacePresenter {
    /**
     * Camera surface view, created once by initCameraView; it stays null until then, so the code
     * that reads it checks for null first.
     */
    public CameraSurfaceView previewSize;
    /**
     * Still image laid over the camera surface, hidden at first; message 913 fills it with a
     * blurred, shrunken copy of the face bitmap.
     */
    public ImageView previewImage;
    /**
     * Full-size view whose background takes each color from message 912; initPhotinusView creates
     * it at most once.
     */
    public View photinusView;
    public FrameLayout cameraContainer;
    public FrameLayout photinusContainer;
    public IZimFragment zimFragment;
    public Activity activity;
    /**
     * Countdown for the current attempt; createCaptureController replaces it both at start and
     * after each retry.
     */
    public CaptureController captureController;
    /**
     * Exit-confirmation callback, set in attachAndStart or lazily on the first back press.
     */
    public IZimFragment.CloseCallBack closeCallback;
    /**
     * Reset in initFaceScan; finishFaceScan subtracts it to log the scan cost in milliseconds.
     */
    public long faceScanStartTime = System.currentTimeMillis();
    /**
     * Used only by releaseResources to log how long the presenter lived.
     */
    public long createTime = System.currentTimeMillis();
    /**
     * Armed by armBackPress and cleared by handleBackPress; while it is set, the timeout dialog
     * also uses a different title.
     */
    public boolean backPressed = false;
    /**
     * Retries already granted after timeouts; compared against maxRetry in onTimeout.
     */
    public int retryCount = 0;
    /**
     * Last UI action sent through message 914. Because it starts at -1, the first non-zero tip
     * code always differs from it and posts an action.
     */
    public int uiAction = -1;
    /**
     * Built with only a callback, so it is bound to the looper of the thread that constructs the
     * presenter. Every message below is handled on that thread, including those posted by the face
     * service through initToyger.
     */
    public final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Each message code starts exactly one step; unknown codes are ignored but still
            // reported as handled by returning true.
            switch (message.what) {
                case 910:
                    createCaptureController();
                    break;
                case 904:
                    onFaceTipUpdate(message.arg1, message.arg2, message.peekData());
                    break;
                case 911:
                    startPhotinus();
                    break;
                case 912:
                    setPhotinusColor(message.arg1);
                    break;
                case 902:
                    finishFaceScan();
                    break;
                case 914: {
                    // Forwards the action to the face service, ignoring any failure, and then
                    // records the delivered action in uiAction.
                    ToygerFaceService toygerService = FaceContext.instance.toygerFaceService;
                    if (toygerService != null) {
                        try {
                            toygerService.setUiShowAction(message.arg1);
                        } catch (Exception e) {

                        }
                    }
                    uiAction = message.arg1;
                    break;
                }
                case 901:
                    onCameraSizeChanged(message.arg1, message.arg2);
                    break;
                case 913:
                    // Pauses the countdown and shows the blurred still before telling the fragment
                    // that the flash has ended and verification has begun.
                    if (captureController != null) {
                        captureController.pause();
                    }
                    showPreviewImage(true);

                    zimFragment.onPhotinusEnd();
                    zimFragment.onVerifyBegin();
                    break;
                case 903:
                    // The close path: obj is the code string, optionally followed by "~_~" and a
                    // message, as built by postCloseWithMessage.
                    endVerifyWithCode((String) message.obj);
                    break;
            }
            return true;
        }
    });

    /**
     * Verify state saved by setCapturePaused when a pause begins and restored on resume; it is
     * null until the first pause.
     */
    public VerifyState pausedState = null;

    /**
     * Maps a tip code to a localized string. Codes 5 and 6 share one text, and 13 or any unlisted
     * code gives an empty string.
     */
    public String getFaceTipMessage(int code) {
        String message = "";
        switch (code) {
            case 1:
                message = getStringRes(R.string.no_face);
                break;
            case 2:
                message = getStringRes(R.string.distance_too_far);
                break;
            case 3:
                message = getStringRes(R.string.distance_too_close);
                break;
            case 4:
                message = getStringRes(R.string.face_not_in_center);
                break;
            case 5:
            case 6:
                message = getStringRes(R.string.bad_pitch);
                break;
            case 7:
                message = getStringRes(R.string.is_moving);
                break;
            case 8:
                message = getStringRes(R.string.bad_brightness);
                break;
            case 9:
                message = getStringRes(R.string.bad_quality);
                break;
            case 10:
                message = getStringRes(R.string.bad_eye_openness);
                break;
            case 11:
                message = getStringRes(R.string.blink_openness);
                break;
            case 12:
                message = getStringRes(R.string.stack_time);
                break;
            case 14:
                message = getStringRes(R.string.left_yaw_guide);
                break;
            case 15:
                message = getStringRes(R.string.right_yaw_guide);
                break;
            case 100:
                message = getStringRes(R.string.topText_do_photinus);
                break;
            default:
                break;
        }
        return message;
    }

    @Override
    public void handleBackPress() {
        if (backPressed) {
            RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "userBack", "type", "pressBackClose");
            postCloseWithCode(FaceStatusCodes.USER_BACK);
        }
        backPressed = false;
    }

    /**
     * Both values are passed through in the order they arrive; message 901 supplies arg1 as height
     * and arg2 as width. Nothing happens before the surface view exists.
     */
    public void onCameraSizeChanged(double height, double width) {
        if (previewSize != null) {
            zimFragment.onCameraSizeChanged(height, width);
            // Once the size is known, the surface background is made transparent.
            previewSize.setBackgroundColor(Color.TRANSPARENT);
        }
    }

     public void onUploadComplete(int err, int total) {
        // Verification starts only when err equals total; for any other pair this method does
        // nothing, and failed files are handled in onFileError instead.
        if (err == total) {
            RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "ossUploadFileSuccess",
                    "count", "" + total);
            startNetVerify();
        }
    }

    public void onFaceTipUpdate(int code, int type, Bundle bundle) {
        // The specific tip and the common tip are computed separately and sent to the fragment
        // together, and then the matching UI action is scheduled.
        String message = getFaceTipMessage(code);
        String commTips = getCommTipMessage(code, type);
        zimFragment.onFaceTipsUpdateFace(commTips,message);
        scheduleUiAction(code);
    }

    // maps the face tip code to the UI action shown to the user
    private void scheduleUiAction(int code) {
        // Unlisted codes map to action 0, and code 0 keeps the current action, so it never posts
        // anything. For example, code 14 while uiAction is 0 gives action 2 and posts it after 100
        // ms; a later code 1 gives 0 and posts it at once.
        int action = 0;
        switch (code) {
            case 0:
                action = uiAction;
                break;
            case 11:
                action = 1;
                break;
            case 14:
                action = 2;
                break;
            case 15:
                action = 3;
                break;
            case 17:
                action = 5;
                break;
        }
        // An unchanged action posts nothing, so a repeated tip does not resend the same action.
        if (uiAction == action) {
            return;
        }
        uiAction = action;
        // Pending actions are dropped so that only the newest one arrives; codes 14 and then 15
        // within 100 ms deliver only action 3.
        handler.removeMessages(914);
        Message msg = Message.obtain(handler);
        msg.what = 914;
        msg.arg1 = uiAction;
        // A reset to 0 is delivered immediately, and any other action after a 100 ms delay.
        handler.sendMessageDelayed(msg, msg.arg1 == 0 ? 0 : 100);
    }

    @Override
    public void bindFragment(IZimFragment fragment, Activity context) {
        zimFragment = fragment;
        activity = context;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    private void finishFaceScan() {
        // The cost is the time since faceScanStartTime; a start at 1000 and a finish at 4500 are
        // logged as 3500.
        long finishStamp = System.currentTimeMillis();
        long cost = finishStamp - faceScanStartTime;
        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO,
                "faceScanCost",
                "cost", String.valueOf(cost));
        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO,
                "faceScan",
                "status", "face completed");
        // Preview and countdown are stopped first, then FaceContext is told the face is complete,
        // and only after that does the upload begin.
        stopCameraPreview();
        if (captureController != null) {
            captureController.stop();
        }
        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO,
                "uploadFaceImage",
                "status", "start upload face image");
        FaceContext.instance.onFaceCompleted();
        uploadFaceImage();
    }

    public void postCloseWithCode(String code) {
        // Shorthand for a close that carries no message.
        postCloseWithMessage(code, null);
    }

    // the message travels appended to the code, separated by "~_~"
    public void postCloseWithMessage(String code, String message) {
        // The close is posted rather than run directly, so it is always handled on the handler's
        // thread, whichever thread calls this. A code "X" with message "m" travels as "X~_~m".
        Message msg = Message.obtain();
        msg.what = 903;
        if (message != null) {
            code += "~_~" + message;
        }
        msg.obj = code;
        handler.sendMessage(msg);
    }

    /**
     * Only queues files and does not upload them. Indices 0 (face), 1 (color info), 2 (color
     * video) and 5 (verify video) must match the ones onUploadFailed maps and buildValidateParams
     * reads back through getFileKey.
     */
    public void uploadFaceMedia(byte[] faceData, OSSConfig ossConfig) {
        OssUploader.getInstance()
                .addFile(0, ossConfig.BucketName,
                        ossConfig.FileNamePrefix + "_0" + ".jpeg", faceData);
        FaceContext faceContext = FaceContext.instance;

        final boolean colorSupported = faceContext.colorEnabled;
        if (colorSupported) {
            byte[] colorInfo = FileUtils.readFile(faceContext.colorInfoPath);
            byte[] colorVideo = FileUtils.readFile(FaceContext.instance.colorVideoPath);
            // If either color file cannot be read, colorEnabled is cleared so that
            // buildValidateParams leaves both color URLs empty; the two files are queued together
            // or not at all.
            if (colorInfo == null || colorVideo == null) {
                FaceContext.instance.colorEnabled = false;
            } else {
                OssUploader.getInstance()
                        .addFile(1, ossConfig.BucketName,
                                FileUtils.buildFileName(ossConfig.FileNamePrefix, "colorinfo", "json"), colorInfo);
                OssUploader.getInstance()
                        .addFile(2, ossConfig.BucketName,
                                FileUtils.buildFileName(ossConfig.FileNamePrefix, "colorvideo", "mp4"), colorVideo);
            }
        }

        final String verifyVideo = faceContext.verifyVideoPath;
        final boolean verifyVideoEnabled = faceContext.verifyVideoEnabled;
        // The video is queued only when it is enabled, its path is not empty, and the file holds
        // more than 2 bytes.
        if (verifyVideoEnabled && !TextUtils.isEmpty(verifyVideo)) {
            byte[] video = FileUtils.readFile(verifyVideo);
            boolean hasVideo = (null != video && video.length > 2);

            if (hasVideo) {
                // zip archives start with "PK"
                String videoExt = (video[0] == 80 && video[1] == 75) ? "zip" : "mp4";
                OssUploader.getInstance()
                        .addFile(5, ossConfig.BucketName,
                                FileUtils.buildFileName(ossConfig.FileNamePrefix, "verifyvideo", videoExt), video);
            }
        }
    }

    /**
     * Aborts with its own close code when the face image or the OSS config is missing; otherwise
     * it queues the media and starts the upload with the config's credentials.
     */
    public void uploadFaceImage() {
        byte[] faceData = FaceContext.instance.getFaceImageData();
        if (faceData == null) {
            postCloseWithCode(FaceStatusCodes.FACE_DATA_EMPTY);
            return;
        }

        OSSConfig ossConfig = FaceContext.instance.ossConfig;
        if (ossConfig == null) {
            RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR,
                    "uploadFaceImage",
                    "status", "false", "errMsg", "ossConfig is invalid");
            postCloseWithCode(FaceStatusCodes.OSS_CONFIG_INVALID);
            return;
        }

        // The uploader is reset before any file is queued for this upload.
        OssUploader.getInstance().reset();
        uploadFaceMedia(faceData, ossConfig);

        OssUploader ossUploader = OssUploader.getInstance();

        ossUploader.upload(FaceContext.instance.appContext,
                ossConfig.OssEndPoint,
                ossConfig.AccessKeyId, ossConfig.AccessKeySecret,
                ossConfig.SecurityToken, new OssUploader.OssUploadCallback() {
                    @Override
                    public void onComplete(int err, int total) {
                        // Completion goes to onUploadComplete, which starts verification only when
                        // err equals total.
                        onUploadComplete(err, total);
                    }

                    @Override
                    public boolean onFileError(int idx, String key, String fileName, String errMsg) {
                        // Each file error is logged. A case-insensitive "InvalidAccessKeyId"
                        // closes with its own code; any other error is closed with a code chosen
                        // by file index. Both paths return false.
                        RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR,
                                "ossUploadFileError", "idx", "" + idx, "fileName", fileName, "errMsg", errMsg);
                        if ("InvalidAccessKeyId".equalsIgnoreCase(errMsg)) {
                            postCloseWithCode(FaceStatusCodes.INVALID_ACCESS_KEY);
                            return false;
                        }
                        return onUploadFailed(idx, fileName, errMsg);
                    }

                    @Override
                    public boolean onFileUploaded(int idx, String key, String errMsg) {
                        return true;
                    }
                });
    }

    /**
     * Maps a file index to an upload-failure code and always returns false. An index outside 0, 1,
     * 2 and 5 leaves an empty code, which endVerifyWithCode turns into DEFAULT_ERROR.
     */
    public boolean onUploadFailed(int idx, String key, String errMsg) {
        String failedCode = "";
        if (0 == idx) {
            failedCode = FaceStatusCodes.UPLOAD_FACE_IMAGE_FAILED;
        } else if (1 == idx) {
            failedCode = FaceStatusCodes.UPLOAD_PHOTINUS_META_FAILED;
        } else if (2 == idx) {
            failedCode = FaceStatusCodes.UPLOAD_PHOTINUS_VIDEO_FAILED;
        } else if (5 == idx) {
            failedCode = FaceStatusCodes.UPLOAD_VERIFY_VIDEO_FAILED;
        }
        postCloseWithCode(failedCode);
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /** A command from the session's host: finish closes the scan with that code. */
    public void onCommand(String name, String value) {
        if (FaceStatusCodes.CMD_FINISH.equals(name)) {
            postCloseWithCode(FaceStatusCodes.CMD_FINISH);
        }
    }

    /**
     * The limit comes from the config's coll section only when it is positive, so a missing config
     * or a limit of 0 both give 20. Both listener callbacks move themselves onto the main looper
     * before touching state.
     */
    public void createCaptureController() {
        VerifyConfig verifyConfig = FaceContext.instance.getVerifyConfig();
        final int timeLimit;
        if (verifyConfig != null &&
                verifyConfig.getColl() != null &&
                verifyConfig.getColl().timeLimit > 0) {
            timeLimit = verifyConfig.getColl().timeLimit;
        } else {
            timeLimit = 20;
        }
        captureController = CaptureController.create(timeLimit, new CaptureController.CaptureListener() {
            @Override
            public void onTimeout() {
                // Called off the main looper, the callback posts itself to the handler and
                // returns; the posted call then runs on the handler's thread.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onTimeout();
                        }

                    });
                    return;
                }
                VerifyState state = FaceContext.instance.verifyState;
                // A timeout after the face is complete, or during the color flash, is ignored.
                if (VerifyState.FACE_COMPLETED == state) {
                    return;
                }
                if (VerifyState.PHOTINUS == state) {
                    return;
                }

                VerifyConfig verifyConfig = FaceContext.instance.getVerifyConfig();
                // 4 is used only when the config or its coll section is missing; a coll with
                // maxRetry 0 sends the first timeout straight to the final dialog.
                int maxRetry = 4;
                if (verifyConfig != null && verifyConfig.getColl() != null) {
                    maxRetry = verifyConfig.getColl().maxRetry;
                }

                // With maxRetry 4, the first four timeouts find retryCount at 0 to 3 and offer a
                // retry; the fifth finds 4 and shows the final box, which only closes.
                if (retryCount >= maxRetry) {
                    showMessageBox(getStringRes(R.string.message_box_title_retry_face_scan_time_out),
                            getStringRes(R.string.message_box_message_retry_face_scan_time_out),
                            getStringRes(R.string.message_box_message_btn_retry_ok_time_out), null,
                            new IZimFragmentCallBack.MessageBoxCallBack() {
                                @Override
                                public void onOK() {
                                    RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO,
                                            "faceScan",
                                            "status", "time out, not success");
                                    postCloseWithCode(FaceStatusCodes.SCAN_TIMEOUT);
                                }

                                @Override
                                public void onCancel() {
                                    // ignore cancel button clicked
                                }
                            });
                } else {
                    int titleResId = R.string.message_box_title_retry_face_scan;
                    // An armed back press swaps the title for the operation-failed one.
                    if (backPressed) {
                        titleResId = R.string.message_box_title_operation_fail;
                    }
                    showMessageBox(getStringRes(titleResId), getStringRes(R.string.message_box_message_retry_face_scan),
                            getStringRes(R.string.message_box_btn_retry_ok), null,
                            new IZimFragmentCallBack.MessageBoxCallBack() {
                                @Override
                                public void onOK() {
                                    // The retry is logged with the old count, then the count is
                                    // incremented before the face service and the fragment receive
                                    // it, so both see the new attempt number.
                                    ImageFilter.reset();
                                    RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO,
                                            "faceScan",
                                            "status", StringUtils.newBuilder("time out, user retry:").append(retryCount).append(Diagnostics.tracker.getSummary()).toString());

                                    retryCount++;
                                    Diagnostics.tracker.reset();
                                    Diagnostics.tracker.start();

                                    ToygerFaceService toygerService = FaceContext.instance.toygerFaceService;
                                    if (toygerService != null) {
                                        try {
                                            toygerService.retry(retryCount);
                                        } catch (Exception e) {

                                        }
                                    }
                                    zimFragment.onRetry(retryCount);
                                    // Message 910 builds a fresh countdown through
                                    // createCaptureController, replacing the captureController
                                    // reference.
                                    handler.sendEmptyMessage(910);
                                }

                                @Override
                                public void onCancel() {
                                    RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO,
                                            "faceScan",
                                            "status", "time out, user back");
                                    postCloseWithCode(FaceStatusCodes.SCAN_TIMEOUT);
                                }
                            });
                }
            }

            @Override
            public void onTick(int time) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onTick(time);
                        }
                    });
                    return;
                }
                // The fragment gets each tick value together with the limit chosen above.
                zimFragment.onTimeChanged(time, timeLimit);
            }
        });
    }

    /**
     * Collects everything the verifier needs from FaceContext and the uploader's keys. The face
     * key is used as it is, while the color keys get a "/bucket/" prefix; bucket "b" and key "k"
     * give "/b/k". When verify video is disabled or its path is empty, the video key and MD5 stay
     * empty.
     */
    public ValidateParams buildValidateParams() {
        FaceContext faceContext = FaceContext.instance;
        String zimId = faceContext.zimId;
        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO,
                "startNetVerify",
                "status", "start net verify");

        ToygerFaceAttr faceAttr = faceContext.faceAttr;

        final boolean verifyVideoEnabled = faceContext.verifyVideoEnabled;
        String videoMd5 = "";
        String mp4Key = "";
        if (verifyVideoEnabled) {
            String fileName = faceContext.verifyVideoPath;
            if (TextUtils.isEmpty(fileName)) {
                RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR,
                        "makeVideo", "status", "false");
            } else {
                videoMd5 = FileUtils.getFileMd5(fileName);
                // Index 5 is the verify-video slot queued in uploadFaceMedia.
                mp4Key = OssUploader.getInstance().getFileKey(5);
                RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO,
                        "makeVideo", "status", "true");
            }
        }

        OSSConfig ossConfig = faceContext.ossConfig;
        String bucketUrl = "/";
        if (ossConfig != null) {
            bucketUrl = StringUtils.newBuilder("/").append(ossConfig.BucketName).append("/").toString();
        }
        String faceUrl = OssUploader.getInstance().getFileKey(0);
        String photinusJsonUrl = "";
        String photinusVideoUrl = "";

        final boolean colorSupported = faceContext.colorEnabled;
        // colorEnabled may have been cleared by uploadFaceMedia, and in that case both color URLs
        // stay empty.
        if (colorSupported) {
            photinusJsonUrl = StringUtils.newBuilder(bucketUrl).append(OssUploader.getInstance().getFileKey(1)).toString();
            photinusVideoUrl = StringUtils.newBuilder(bucketUrl).append(OssUploader.getInstance().getFileKey(2)).toString();
        }

        OCRInfo ocrInfo = faceContext.ocrInfo;
        byte[] faceBytes = faceContext.getFaceImageData();
        // getFaceImageData must not return null here; this flow reaches this point only after
        // uploadFaceImage checked it. Empty bytes give a null bitmap instead of a decode attempt.
        Bitmap bitmap = (faceBytes.length == 0 ? null : BitmapFactory.decodeByteArray(faceBytes, 0, faceBytes.length));

        ValidateParams params = new ValidateParams();
        params.setEnv(faceContext.env)
                .setZimId(zimId).setMetaInfo(faceContext.metaInfo)
                .setOssVerifyVideo(mp4Key).setOssVerifyVideoMd5(videoMd5)
                .setOssFaceFile(faceUrl).setOssPhotinusMetaFile(photinusJsonUrl)
                .setOssPhotinusVideoFile(photinusVideoUrl).setFaceImage(bitmap)
                .setFaceImage(faceContext.getFaceImageData()).setFaceAttr(faceAttr)
                .setOcrInfo(ocrInfo).setFaceInfo(faceContext.faceInfo);
        return params;
    }

    public void startNetVerify() {
        // Every listener outcome ends in postCloseWithCode. Success maps to VERIFY_SUCCESS,
        // onError to NET_VERIFY_ERROR after reporting the code to the client, a server error to
        // its retCode verbatim, and a validation failure to VALIDATE_FAIL_PREFIX plus the sub
        // code.
        ValidateParams params = buildValidateParams();

        NetVerifyListener netVerifyListener = new NetVerifyListener() {
            @Override
            public void onSuccess() {
                RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO,
                        "netVerifyRes", "status", "success", "verify", "success");
                postCloseWithCode(FaceStatusCodes.VERIFY_SUCCESS);
            }

            @Override
            public void onError(String code, String message) {
                RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR,
                        "netVerifyRes", "status", "fail",
                        "msg", "Face Compare onError, code=" + code + " errMsg=" + message);
                ((NetVerifyClient) NetVerifier.instance).reportError(code);
                String errorCode = FaceStatusCodes.NET_VERIFY_ERROR;
                postCloseWithCode(errorCode);
            }

            @Override
            public void onServerError(String retCode, String retMessageSub) {
                RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR,
                        "netVerifyRes", "status", "fail",
                        "msg", "Server Internal onError, code=" + retCode + " errMsg=" + retMessageSub);
                postCloseWithCode(retCode);
            }

            @Override
            public void onValidateFail(String retCodeSub, String retMessageSub, String bizResponse) {
                RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO,
                        "netVerifyRes", "status", "success", "verify", "false",
                        "msg", "Face Compare onValidateFail, retCodeSub=" + retCodeSub + " retMessageSub=" + retMessageSub + " srvRes=" + bizResponse);
                // A sub code "X" closes with VALIDATE_FAIL_PREFIX followed by "X".
                String errorCode = FaceStatusCodes.VALIDATE_FAIL_PREFIX + retCodeSub;
                postCloseWithCode(errorCode);
            }
        };

        ((NetVerifyClient) NetVerifier.instance).verify(params, netVerifyListener);
    }

    /**
     * Hides the still image and shows the live surface. It reads previewSize directly, so it is
     * called only after initCameraView returned true.
     */
    public void startCameraPreview() {
        showPreviewImage(false);
        FaceContext faceContext = FaceContext.instance;

        if (faceContext != null) {
            previewSize.setVisibility(View.VISIBLE);

            // The static preview width is set before initCamera runs.
            CameraConfig.previewWidth = 600;

            previewSize.initCamera(activity, true, true, null);

            // Camera frames are delivered to FaceContext, which acts as the callback.
            previewSize.setCameraCallback(faceContext);
        }

        zimFragment.onCameraPreviewBegin();
    }

    public void stopCameraPreview() {
        // The camera is stopped only when both the surface view and its camera exist, but the
        // fragment is always told that the preview ended.
        CameraInterface camera = null;
        if (previewSize != null) {
            camera = previewSize.getCameraInterface();
        }
        if (camera != null) {
            camera.stopPreview();
        }
        zimFragment.onCameraPreviewEnd();
    }

    /**
     * Creates the flash view only once; it returns false when the fragment offers no container,
     * and true when the view exists or was just added.
     */
    public boolean initPhotinusView() {
        if (photinusView != null) {
            return true;
        }
        photinusContainer = zimFragment.getPhotinusContainer();
        if (photinusContainer == null) {
            return false;
        }
        photinusContainer.setVisibility(View.VISIBLE);
        photinusView = new View(activity, null);
        photinusContainer.addView(photinusView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return true;
    }

    public void startPhotinus() {
        // The result is ignored, so the fragment is told the flash began even without a view.
        initPhotinusView();

        zimFragment.onPhotinusBegin();
    }

    @Override
    public void releaseResources() {
        // Stops the countdown, releases the face service while ignoring its errors, clears both
        // cache paths and releases the uploader, in that order, and then logs the presenter's
        // lifetime.
        if (captureController != null) {
            captureController.stop();
        }
        FaceContext faceContext = FaceContext.instance;
        ToygerFaceService toygerService = faceContext.toygerFaceService;
        if (toygerService != null) {
            try {
                toygerService.release();
            } catch (Exception e) {

            }
        }
        faceContext.clearCache(faceContext.photinusCachePath);
        faceContext.clearCache(faceContext.videoCachePath);
        OssUploader.getInstance().release();

        String timeCost = Long.toString(System.currentTimeMillis() - createTime);
        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "destroyToygerActivity", "timeCost", timeCost);
    }

    /**
     * Returns true when the code belongs to one of the three dialog groups and its box is shown.
     * Returns false for any other code or a refused box, so the caller can close immediately.
     */
    public boolean showErrorMessageBox(String errorCode, final IZimFragmentCallBack.MessageBoxCallBack callBack) {
        // Codes are compared case-insensitively. All three groups use the same OK text and no
        // cancel button, and each hands the caller's callback to showMessageBox.
        if (errorCode.equalsIgnoreCase(FaceStatusCodes.OSS_CONFIG_INVALID)
                || errorCode.equalsIgnoreCase(FaceStatusCodes.NETWORK_ERROR)
                || errorCode.equalsIgnoreCase(FaceStatusCodes.UPLOAD_FACE_IMAGE_FAILED)
                || errorCode.equalsIgnoreCase(FaceStatusCodes.NET_VERIFY_ERROR)
                || errorCode.equalsIgnoreCase(FaceStatusCodes.NETWORK_TIMEOUT)
                || errorCode.equalsIgnoreCase(FaceStatusCodes.NETWORK_UNAVAILABLE)) {
            String title = getStringRes(R.string.message_box_title_network);
            String message = getStringRes(R.string.message_box_message_network);
            if (!showMessageBox(title, message, getStringRes(R.string.message_box_btn_ok_tip),
                    null, callBack)) {
                return false;
            }
        } else if (errorCode.equalsIgnoreCase(FaceStatusCodes.INIT_FAILED)
                || errorCode.equalsIgnoreCase(FaceStatusCodes.SYSTEM_ERROR)
                || errorCode.equalsIgnoreCase(FaceStatusCodes.INTERNAL_ERROR)) {
            String title = getStringRes(R.string.message_box_title_sys_error);
            String message = getStringRes(R.string.message_box_message_sys_error);
            if (!showMessageBox(title, message, getStringRes(R.string.message_box_btn_ok_tip),
                    null, callBack)) {
                return false;
            }
        } else if (errorCode.equalsIgnoreCase(FaceStatusCodes.NOT_SUPPORT_DEVICE)
                || errorCode.equalsIgnoreCase(FaceStatusCodes.NOT_SUPPORT_CAMERA)
                || errorCode.equalsIgnoreCase(FaceStatusCodes.NOT_SUPPORT_PERMISSION)
                || errorCode.equalsIgnoreCase(FaceStatusCodes.NOT_SUPPORT_SYSTEM)
                || errorCode.equalsIgnoreCase(FaceStatusCodes.NOT_SUPPORT_ALGORITHM)
                || errorCode.equalsIgnoreCase(FaceStatusCodes.NOT_SUPPORT_ENV)) {
            String title = getStringRes(R.string.message_box_title_not_support);
            String message = getStringRes(R.string.message_box_message_not_support);
            if (!showMessageBox(title, message, getStringRes(R.string.message_box_btn_ok_tip),
                    null, callBack)) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    public boolean showMessageBox(String title, String message, String okButtonText, String cancelButtonText,
                                  final IZimFragmentCallBack.MessageBoxCallBack callBack) {
        // At most one box is shown at a time; false means a box is already open or the fragment
        // refused to show this one.
        if (zimFragment.hasShowMessageBox()) {
            return false;
        }
        boolean ret = zimFragment.onMessageBoxShow(title, message, okButtonText, cancelButtonText,
                new IZimFragmentCallBack.MessageBoxCallBack() {
                    @Override
                    public void onCancel() {
                        // Both buttons resume capture before forwarding to the caller, so the
                        // caller's callback runs with the countdown and verify state already
                        // restored.
                        setCapturePaused(false);
                        if (callBack != null) {
                            callBack.onCancel();
                        }
                    }

                    @Override
                    public void onOK() {
                        setCapturePaused(false);
                        if (callBack != null) {
                            callBack.onOK();
                        }
                    }
                });
        if (ret) {
            // Capture is paused only when the box was actually shown.
            setCapturePaused(true);
            return true;
        }
        return false;
    }

    /**
     * Type 1 always gives the common tip, type 0 gives it only for a non-zero code, types 2 and 3
     * give the yaw texts, and any other type gives an empty string.
     */
    public String getCommTipMessage(int code, int type) {
        String message = "";
        switch (type) {
            case 1:
                message = getStringRes(R.string.face_comm_tips_text);
                break;
            case 0:
                if (code != 0) {
                    message = getStringRes(R.string.face_comm_tips_text);
                }
                break;
            case 2:
                message = getStringRes(R.string.static_message_left_yaw_liveness);
                break;
            case 3:
                message = getStringRes(R.string.static_message_right_yaw_liveness);
                break;
        }

        return message;
    }

    public boolean initCameraView() {
        // Creates the surface and the still image only once; false means the fragment has no
        // camera container.
        if (previewSize != null) {
            return true;
        }
        cameraContainer = zimFragment.getCameraContainer();
        if (cameraContainer == null) {
            return false;
        }
        cameraContainer.setVisibility(View.VISIBLE);
        previewSize = new CameraSurfaceView(activity, null);

        previewImage = new ImageView(activity, null);
        previewImage.setVisibility(View.GONE);
        previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The image is added after the surface, so in the FrameLayout it is drawn on top of the
        // live preview.
        cameraContainer.addView(previewSize, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cameraContainer.addView(previewImage, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return true;
    }

    public void setPhotinusColor(int color) {
        // The fragment is told the color even when no flash view exists.
        if (photinusView != null) {
            photinusView.setBackgroundColor(color);
        }
        zimFragment.onPhotinusColorUpdate(color);
    }

    @Override
    public void attachAndStart(IZimFragment fragment, Activity activity) {
        this.zimFragment = fragment;
        this.activity = activity;
        closeCallback = createCloseCallBack();
        fragment.setCloseCallBack(closeCallback);
        initFaceScan();
    }

    public String getStringRes(int resId) {
        // Needs activity, which is set by bindFragment or attachAndStart.
        return activity.getString(resId);
    }

    @Override
    public void armBackPress() {
        backPressed = true;
    }

    @Override
    public boolean onBackPressed() {
        if (zimFragment.onBackPressed()) {
            return true;
        }
        if (zimFragment.hasShowMessageBox()) {
            return true;
        }
        if (closeCallback == null) {
            closeCallback = createCloseCallBack();
        }
        closeCallback.onClose();
        return true;
    }

    public IZimFragment.CloseCallBack createCloseCallBack() {
        // The exit confirmation has both buttons: OK logs and closes with USER_BACK, while Cancel
        // leaves the scan running.
        return new IZimFragment.CloseCallBack() {
            @Override
            public void onClose() {
                showMessageBox(getStringRes(R.string.message_box_title_exit_tip),
                        getStringRes(R.string.message_box_message_exit_tip),
                        getStringRes(R.string.message_box_btn_ok_tip),
                        getStringRes(R.string.message_box_btn_cancel_tip),
                        new IZimFragmentCallBack.MessageBoxCallBack() {
                            @Override
                            public void onOK() {
                                RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "userBack", "type", "pressCloseButton");
                                postCloseWithCode(FaceStatusCodes.USER_BACK);

                            }

                            @Override
                            public void onCancel() {
                                // ignore cancel button clicked
                            }
                        });
            }
        };
    }

    public void initFaceScan() {
        // Returns without posting any close when FaceContext is null. Face-service initialisation
        // receives the handler, so its messages arrive here.
        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO,
                "faceScan",
                "status", "start preview");
        ImageFilter.setThemeColor(-11706411, null);

        FaceContext faceContext = FaceContext.instance;
        if (faceContext == null) {
            return;
        }

        // The preview starts only when the camera view could be created.
        if (initCameraView()) {
            startCameraPreview();
        }
        // A missing surface view or a failed face-service start closes with INIT_FAILED before any
        // countdown exists.
        if (previewSize == null ||
                !faceContext.initToyger(activity, handler, previewSize.getCameraInterface())) {
            RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO,
                    "faceScan",
                    "status", "init toyger presenter fail");
            postCloseWithCode(FaceStatusCodes.INIT_FAILED);
            return;
        }

        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO,
                "faceScan",
                "status", "faceScan init Success");
        // The retry count and start time are reset only after a successful start, just before the
        // first countdown is created.
        retryCount = 0;
        faceScanStartTime = System.currentTimeMillis();
        createCaptureController();
    }

    /**
     * Hiding only changes visibility. Showing draws the face bitmap at one-sixth size through a
     * scaled canvas with filtering, then blurs it; 1200 by 1600 becomes 200 by 266 after int
     * truncation.
     */
    private void showPreviewImage(boolean visible) {
        if (previewImage != null) {
            if (!visible) {
                previewImage.setVisibility(View.GONE);
            } else {
                previewImage.setVisibility(View.VISIBLE);

                Bitmap bitmap = FaceContext.instance.faceBitmap;
                Bitmap scaledBitmap = null;
                if (bitmap != null) {
                    final float scale = 1f / 6;
                    try {
                        scaledBitmap = Bitmap.createBitmap((int) (bitmap.getWidth() * scale),
                                (int) (bitmap.getHeight() * scale), Bitmap.Config.ARGB_4444);
                        Canvas canvas = new Canvas(scaledBitmap);
                        canvas.scale(scale, scale);
                        Paint paint = new Paint();
                        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
                        canvas.drawBitmap(bitmap, 0, 0, paint);
                        scaledBitmap = ImageFilter.blur(scaledBitmap, 1, true);
                    } catch (OutOfMemoryError err) {

                    }
                }
                if (scaledBitmap != null) {
                    previewImage.setImageBitmap(scaledBitmap);
                }
            }
        }
    }

    /**
     * Three cases. If the state is already PAUSE, only the countdown is paused and pausedState is
     * kept, so a second pause does not overwrite the saved state. A first pause stores what
     * setVerifyState returns, and resume passes pausedState back, which is null if no pause ever
     * set it.
     */
    private void setCapturePaused(boolean pause) {
        if (pause && FaceContext.instance.verifyState == VerifyState.PAUSE) {
            if (captureController != null) {
                captureController.pause();
            }
        } else if (pause) {
            if (captureController != null) {
                captureController.pause();
            }
            pausedState = FaceContext.instance.setVerifyState(VerifyState.PAUSE);
        } else {
            if (captureController != null) {
                captureController.resume();
            }
            FaceContext.instance.setVerifyState(pausedState);
        }
    }

    /**
     * Splitting with -1 keeps a trailing empty part, so "X~_~" gives code "X" and an empty
     * message. An empty code becomes DEFAULT_ERROR, and the fragment is always told that
     * verification ended.
     */
    private void endVerifyWithCode(String errCode) {
        String message = "";
        if (errCode.contains("~_~")) {
            String[] values = errCode.split("~_~", -1);
            errCode = values[0];
            message = values[1];
        }
        if (TextUtils.isEmpty(errCode)) {
            errCode = FaceStatusCodes.DEFAULT_ERROR;
        }

        zimFragment.onVerifyEnd();
        // Only the code string "3003" counts as success here, and success skips the error box.
        boolean success = errCode.equals("3003");
        // With the box enabled and a failure, the posted message is dropped; a shown box delays
        // the close until OK, and a box not shown closes at once.
        if (FaceContext.instance.errorBoxEnabled && !success) {
            final String finalErrCode = errCode;
            //弹出错误提示框
            if (!showErrorMessageBox(errCode,
                    new IZimFragmentCallBack.MessageBoxCallBack() {
                        @Override
                        public void onOK() {
                            closeWithCodeAndMessage(finalErrCode, "");
                        }

                        @Override
                        public void onCancel() {
                            //ignore cancel button clicked
                        }
                    })) {
                closeWithCodeAndMessage(errCode, "");
            }
        } else {
            closeWithCodeAndMessage(errCode, message);
        }
    }

    private void closeWithCodeAndMessage(String errCode, String message) {
        // Logs the code, passes the code and message to FaceContext, and then finishes the
        // activity, in that order.
        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "ToygerActivityClose", "errCode", errCode);
        FaceContext.instance.finishWithCode(errCode, message);
        activity.finish();
    }
}
