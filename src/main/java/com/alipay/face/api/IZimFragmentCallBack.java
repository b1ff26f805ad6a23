package com.alipay.face.api;

/** Callbacks from the face scan screen to its presenter. */
public interface IZimFragmentCallBack {
    interface MessageBoxCallBack {
        void onOK();

        void onCancel();
    }
}
