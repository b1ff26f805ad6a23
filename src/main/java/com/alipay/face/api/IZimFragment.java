package com.alipay.face.api;

import android.widget.FrameLayout;

/** The face scan screen as its presenter drives it. */
public interface IZimFragment {
    interface CloseCallBack {
        void onClose();
    }

    FrameLayout getCameraContainer();

    FrameLayout getPhotinusContainer();

    void setCloseCallBack(CloseCallBack callBack);

    void onCameraSizeChanged(double height, double width);

    void onCameraPreviewBegin();

    void onCameraPreviewEnd();

    void onFaceTipsUpdateFace(String commTips, String message);

    void onRetry(int retryCount);

    /** The scan's countdown: the time left in ms, of the limit in seconds. */
    void onTimeChanged(int remainingMs, int limitSeconds);

    void onPhotinusBegin();

    void onPhotinusColorUpdate(int color);

    void onPhotinusEnd();

    void onVerifyBegin();

    void onVerifyEnd();

    boolean hasShowMessageBox();

    boolean onMessageBoxShow(String title, String message, String okText, String cancelText,
                             IZimFragmentCallBack.MessageBoxCallBack callBack);

    boolean onBackPressed();
}
