package com.alipay.voice.api;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the voice recorder (device part, not rebuilt): recording is not available, so a
 * start answers at once with the "resource not available" reason, Z7015.
 */
public class VoiceFacade {
    public VoiceFacade(Context context) {
    }

    public static void install(Context context) {
    }

    public void startRecord(String voiceParams, Map<String, String> params, IVoiceCallBack callBack) {
        VoiceResponse response = new VoiceResponse();
        response.reason = "Z7015";
        response.msg = "voice recording is not available";
        callBack.onVoiceResponse(response);
    }

    public void stopRecord() {
    }

    public void cancelRecord() {
    }
}
