/*
 * Voice message data: voice_time, a private duration string with a getter, and the public
 * voice_url.
 */
package com.welverex.sns.refoctbean;

/**
 * A voice message's info.
 */
public class VoiceBean {
    private String voice_time;
    public String voice_url;

    public String getVoice_time() {
        return voice_time;
    }

    public String getVoice_url() {
        return voice_url;
    }
}
