package com.common.sns.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.common.sns.BaseApplication;
import com.common.sns.util.DeviceIdEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Decoded pictures kept in memory, up to a size in bytes, and videos fetched ahead onto the disk
 * (the "media" folder of the app's cache) so that the next one in a list starts at once.
 */
public class ImageCache extends LruCache<String, Bitmap> {
    private static final OkHttpClient client = new OkHttpClient();
    private final Set<String> loading = Collections.synchronizedSet(new HashSet<String>());

    private ImageCache(int memorySize) {
        super(memorySize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }

    /**
     * Fetches {@code url} into the disk cache in the background, unless it is cached or being
     * fetched already, or it is larger than {@code maxMegabytes} (such a video is streamed).
     */
    public void preload(final String url, int maxMegabytes) {
        if (url == null || !url.startsWith("http") || cacheFile(url).exists() || !loading.add(url)) {
            return;
        }
        final long maxBytes = maxMegabytes * 1024L * 1024L;
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                loading.remove(url);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null || body.contentLength() > maxBytes) {
                        return;
                    }
                    File target = cacheFile(url);
                    File part = new File(target.getPath() + ".part");
                    target.getParentFile().mkdirs();
                    long total = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            total += read;
                            if (total > maxBytes) {
                                break;
                            }
                            out.write(buffer, 0, read);
                        }
                    }
                    if (total <= maxBytes) {
                        part.renameTo(target);
                    } else {
                        part.delete();
                    }
                } catch (IOException e) {
                    // a failed fetch leaves no file; the video is then streamed
                } finally {
                    response.close();
                    loading.remove(url);
                }
            }
        });
    }

    /**
     * Where to play {@code url} from: the cached file when the whole video is on disk, else the
     * URL itself.
     */
    public String getCachePath(String url) {
        if (url == null) {
            return null;
        }
        File file = cacheFile(url);
        return file.exists() ? file.getAbsolutePath() : url;
    }

    private static File cacheFile(String url) {
        File dir = new File(BaseApplication.getContext().getCacheDir(), "media");
        return new File(dir, DeviceIdEncoder.getInstance().digest(url));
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
