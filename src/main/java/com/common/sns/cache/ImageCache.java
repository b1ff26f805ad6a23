package com.common.sns.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Decoded pictures kept in memory, up to a size in bytes.
 */
public class ImageCache extends LruCache<String, Bitmap> {

    private ImageCache(int memorySize) {
        super(memorySize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }

    public static class Builder {
        private int memorySize;

        public Builder(Context context) {
        }

        public Builder setMemorySize(int memorySize) {
            this.memorySize = memorySize;
            return this;
        }

        public Builder setCount(int count) {
            return this;
        }

        public ImageCache build() {
            return new ImageCache(memorySize);
        }
    }
}
