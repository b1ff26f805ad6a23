package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Replacement for com.opensource.svgaplayer.SVGAImageView (not served): an ImageView that takes
 * an animation and plays it. The animations given here have no frames (see SVGAParser), so
 * playing finishes at once and reports onFinished to the callback.
 */
public class SVGAImageView extends ImageView {

    private SVGAVideoEntity videoItem;
    private SVGACallback callback;
    private int loops;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    /** Shows the given frame and, if andPlay, plays on from there. */
    public void stepToFrame(int frame, boolean andPlay) {
        if (videoItem == null || !andPlay) {
            return;
        }
        if (videoItem.getFrames() <= 0 || frame >= videoItem.getFrames()) {
            // Nothing to draw: the run ends straight away, after the caller has set its callback.
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFinished();
                    }
                }
            });
        }
    }
}
