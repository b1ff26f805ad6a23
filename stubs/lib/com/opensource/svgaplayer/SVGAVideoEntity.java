package com.opensource.svgaplayer;

/**
 * Replacement for com.opensource.svgaplayer.SVGAVideoEntity (not served): a decoded animation.
 * SVGA decoding is not available here, so an entity has no frames.
 */
public class SVGAVideoEntity {

    private final int frames;

    SVGAVideoEntity(int frames) {
        this.frames = frames;
    }

    public int getFrames() {
        return frames;
    }
}
