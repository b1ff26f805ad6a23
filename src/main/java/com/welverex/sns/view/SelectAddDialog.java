/*
 * A dialog anchored to the bottom of the screen with a lightly dimmed background. Its video and
 * photo options each forward to a listener when one is set and do not dismiss the dialog
 * themselves; the cancel option only dismisses.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welverex.sns.R;

public class SelectAddDialog extends Dialog {
    public interface OnTakePhotoListener {
        void onAction();
    }
    public interface OnSelectPhotoListener{
        void onAction();
    }
    /**
     * Both listeners are optional; a tap with no listener set does nothing.
     */
    private OnTakePhotoListener takePhotoListener;
    private OnSelectPhotoListener selectPhotoListener;

    public void setOnTakePhotoListener(OnTakePhotoListener listener) {
        this.takePhotoListener = listener;
    }

    public void setOnSelectPhotoListener(OnSelectPhotoListener listener) {
        this.selectPhotoListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_add_view);
        ButterKnife.bind(this);
        Window window = this.getWindow();
        // Anchored to the bottom, with the background dimmed to 0.2 instead of the theme default.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.2f;
        window.setAttributes(params);
    }
    /**
     * Overrides Dialog.cancel(), so this tap and any other path that calls cancel() only dismiss,
     * and a registered cancel listener is not called.
     */
    @Override
    @OnClick(R.id.tv_cancel)
    public void cancel() {
        dismiss();
    }
    @OnClick(R.id.tv_send_video)
    public void takePhoto() {
        //拍摄视频
        if (takePhotoListener != null){
            takePhotoListener.onAction();
        }
    }
    @OnClick(R.id.tv_send_photo)
    public void selectPhoto() {
        //相册选择
        if (selectPhotoListener != null){
            selectPhotoListener.onAction();
        }
    }

    protected SelectAddDialog(Context context) {
        super(context);
    }
}
