package com.alipay.face.ui.toyger;

import com.alipay.face.verify.control.VerifyControl;

/** A face scan presenter that also runs the spoken (wish) tasks. */
public interface IWishPresenter {
    void setWishControl(VerifyControl verifyControl);

    /** The face is captured and the tasks may begin. */
    void onCaptureReady();
}
