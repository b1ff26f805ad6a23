package com.alipay.voice.api;

/** Stand-in for the voice recorder's callback (device part, not rebuilt). */
public interface IVoiceCallBack {
    void onVoiceResponse(VoiceResponse response);
}
