package com.alipay.voice.api;

import java.io.File;

/** Stand-in for the voice recorder's answer (device part, not rebuilt). */
public class VoiceResponse {
    /** Z7000 when the recording is usable, else the reason it is not. */
    public String reason;
    public String msg;
    public File voiceContent;
    public long durationMs;
}
