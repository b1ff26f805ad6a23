package com.alipay.face.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alipay.face.FaceContext;
import com.alipay.face.constants.FaceStatusCodes;
import com.alipay.face.ui.toyger.ToygerPresenter;

/**
 * Stand-in for the face verification SDK's scan screen (service not rebuilt): a plain screen with
 * the camera and colour containers that hosts the app's own ToygerPresenter, shows its message
 * boxes as plain dialogs and, when the presenter closes the session, answers the verify callback
 * with the code the presenter reported. It never reports a passed verification.
 */
public class ZimScanActivity extends Activity {
    /** The callback of the verify call that started this screen. */
    static ZIMCallback pending;

    private ZIMCallback callback;
    private ToygerPresenter presenter;
    private FrameLayout cameraContainer;
    private FrameLayout photinusContainer;
    private AlertDialog messageBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = pending;
        pending = null;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        cameraContainer = new FrameLayout(this);
        photinusContainer = new FrameLayout(this);
        root.addView(cameraContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 3));
        root.addView(photinusContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        presenter = new ToygerPresenter();
        presenter.attachAndStart(new Screen(), this);
    }

    @Override
    public void onBackPressed() {
        presenter.onBackPressed();
    }

    /** The presenter closes the session by finishing this screen, after it set the result. */
    @Override
    public void finish() {
        super.finish();
        presenter.releaseResources();
        String code = FaceContext.instance == null ? null : FaceContext.instance.resultCode;
        ZIMResponse response = new ZIMResponse();
        // the user leaving is the app's "cancelled"; every other close is a failure with its code
        response.code = FaceStatusCodes.USER_BACK.equals(code) ? 1003 : 1001;
        response.reason = code == null ? FaceStatusCodes.DEFAULT_ERROR : code;
        ZIMCallback answer = callback;
        callback = null;
        if (answer != null) {
            answer.response(response);
        }
    }

    /** The scan screen as the presenter drives it. */
    private class Screen implements IZimFragment {
        @Override
        public FrameLayout getCameraContainer() {
            return cameraContainer;
        }

        @Override
        public FrameLayout getPhotinusContainer() {
            return photinusContainer;
        }

        @Override
        public void setCloseCallBack(CloseCallBack callBack) {
        }

        @Override
        public void onCameraSizeChanged(double height, double width) {
        }

        @Override
        public void onCameraPreviewBegin() {
        }

        @Override
        public void onCameraPreviewEnd() {
        }

        @Override
        public void onFaceTipsUpdateFace(String commTips, String message) {
        }

        @Override
        public void onRetry(int retryCount) {
        }

        @Override
        public void onTimeChanged(int remainingMs, int limitSeconds) {
        }

        @Override
        public void onPhotinusBegin() {
        }

        @Override
        public void onPhotinusColorUpdate(int color) {
        }

        @Override
        public void onPhotinusEnd() {
        }

        @Override
        public void onVerifyBegin() {
        }

        @Override
        public void onVerifyEnd() {
        }

        @Override
        public boolean hasShowMessageBox() {
            return messageBox != null && messageBox.isShowing();
        }

        @Override
        public boolean onMessageBoxShow(String title, String message, String okText, String cancelText,
                                        final IZimFragmentCallBack.MessageBoxCallBack callBack) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ZimScanActivity.this)
                    .setTitle(title).setMessage(message).setCancelable(false)
                    .setPositiveButton(okText, (dialog, which) -> callBack.onOK());
            if (cancelText != null) {
                builder.setNegativeButton(cancelText, (dialog, which) -> callBack.onCancel());
            }
            messageBox = builder.show();
            return true;
        }

        @Override
        public boolean onBackPressed() {
            return false;
        }
    }
}
