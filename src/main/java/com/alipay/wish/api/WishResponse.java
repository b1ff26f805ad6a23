package com.alipay.wish.api;

import com.alipay.voice.api.VoiceResponse;

import java.io.File;

/** A spoken answer recorded together with the screen: the screen video is the evidence. */
public class WishResponse extends VoiceResponse {
    public File evidenceContent;
}
