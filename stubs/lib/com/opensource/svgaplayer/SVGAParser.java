package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Replacement for com.opensource.svgaplayer.SVGAParser (not served). No SVGA decoder is
 * available here: the stream is read to its end and the completion gets an animation with no
 * frames, which plays nothing and finishes at once. A stream that cannot be read reports an
 * error. Callbacks arrive on the main thread, as with the library.
 */
public class SVGAParser {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
    }

    public void decodeFromInputStream(final InputStream inputStream, String cacheKey,
                                      final ParseCompletion callback, final boolean closeInputStream) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean readable = true;
                try {
                    byte[] buffer = new byte[8192];
                    while (inputStream.read(buffer) != -1) {
                        // only checks that the file can be read
                    }
                } catch (IOException e) {
                    readable = false;
                } finally {
                    if (closeInputStream) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                final boolean ok = readable;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (ok) {
                            callback.onComplete(new SVGAVideoEntity(0));
                        } else {
                            callback.onError();
                        }
                    }
                });
            }
        }, "SVGAParser").start();
    }

    public interface ParseCompletion {

        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
