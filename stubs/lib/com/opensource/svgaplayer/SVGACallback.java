package com.opensource.svgaplayer;

/**
 * Replacement for com.opensource.svgaplayer.SVGACallback (not served): playback events.
 */
public interface SVGACallback {

    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
