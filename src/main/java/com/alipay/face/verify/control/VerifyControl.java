package com.alipay.face.verify.control;

import com.alipay.face.config.OSSConfig;
import com.alipay.face.config.VoiceConfig;
import com.alipay.face.config.WishConfig;

/** The verification session as the wish tasks see it: its settings, pausing and completing. */
public interface VerifyControl {
    WishConfig getWishConfig();

    VoiceConfig getVoiceConfig();

    /** The voice recorder's settings as the server sent them. */
    String getVoiceParams();

    OSSConfig getOssConfig();

    void setCapturePaused(boolean paused);

    void completeVerify();
}
