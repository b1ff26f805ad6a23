package com.welverex.sns.view.rich;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * Fetches the picture of an img tag of an XRichText; null leaves the picture out.
 */
public interface ImageDownloader {
    Bitmap download(String source) throws IOException;
}
