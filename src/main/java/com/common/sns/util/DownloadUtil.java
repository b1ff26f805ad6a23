/*
 * Downloads one URL asynchronously with a shared okhttp client and streams the body into
 * dir/fileName, creating the folder if needed. Every listener call arrives on okhttp's callback
 * thread, so UI work must be posted to the main thread. Each download ends in exactly one success
 * or failure call, with progress calls before it when the length is known.
 */
package com.common.sns.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file over HTTP into a folder, reporting progress in percent on okhttp's thread.
 */
public class DownloadUtil {
    private static final DownloadUtil instance = new DownloadUtil();
    private final OkHttpClient client = new OkHttpClient();

    public static DownloadUtil getInstance() {
        return instance;
    }

    public interface OnDownloadListener {
        void onDownloading(int progress);

        void onDownloadSuccess(File file);

        void onDownloadFailed(Exception e);
    }

    /**
     * Saves {@code url} as {@code fileName} in {@code dir}; a partial file is removed on failure.
     */
    public void download(String url, String dir, String fileName, final OnDownloadListener listener) {
        // An existing file of the same name is overwritten.
        final File folder = new File(dir);
        final File target = new File(folder, fileName);
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // This is reached for network errors and cancellation, before any response
                // arrives.
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx answer or a response without a body fails before any file is touched.
                if (!response.isSuccessful() || body == null) {
                    listener.onDownloadFailed(new IOException("HTTP " + response.code() + " for " + call.request().url()));
                    response.close();
                    return;
                }
                if (!folder.exists() && !folder.mkdirs()) {
                    listener.onDownloadFailed(new IOException("cannot create " + folder));
                    response.close();
                    return;
                }
                // contentLength is -1 when the server sends no length, and then no progress is
                // reported.
                long total = body.contentLength();
                long done = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        if (total > 0) {
                            // The percentage is done times 100 over total in long arithmetic. For
                            // example, 5,000 of 20,000 bytes gives 25.
                            listener.onDownloading((int) (done * 100 / total));
                        }
                    }
                } catch (IOException e) {
                    // The partial file is deleted before the failure is reported, so a failed
                    // download leaves no truncated file behind.
                    target.delete();
                    listener.onDownloadFailed(e);
                    return;
                }
                // Success is reported only after try-with-resources has closed both streams, so
                // the file is complete when the listener reads it.
                listener.onDownloadSuccess(target);
            }
        });
    }
}
