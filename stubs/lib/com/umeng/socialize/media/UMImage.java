package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for Umeng's share image (host not rebuilt): holds the image URL and its thumbnail.
 */
public class UMImage {
    private final String imageUrl;
    private UMImage thumb;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
