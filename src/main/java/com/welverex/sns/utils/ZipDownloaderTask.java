/*
 * Downloads one gift archive on a background thread into a cache file whose path CacheFileUtils
 * derives from the request id and URL. Back on the main thread, it then starts a ZipExtractorTask
 * for that same pair. The result bean starts with code "0" and msg set to the URL. Its msg becomes
 * "alreadyExist" when the unpacked target exists and the cached file length equals the server's
 * content length; in that case an EventBus event is posted and extraction is skipped. An
 * IOException or a short copy returns null, which also skips extraction.
 */
package com.welverex.sns.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.RequiresApi;

import com.common.sns.bean.BaseBean;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

@RequiresApi(api = 3)
public class ZipDownloaderTask extends AsyncTask<Void, Integer, BaseBean> {
    private final String TAG = "ZipDownLoaderTask";

    private Context context;
    private File tempFile, targetFile;
    private String downloadUrl, requestId;
    private BaseBean result;
    private URL url;

    public ZipDownloaderTask(Context context, String requestId, String downloadUrl) {
        this.context = context;
        this.requestId = requestId;
        this.downloadUrl = downloadUrl;
        try {
            this.url = new URL(this.downloadUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // Both paths come from CacheFileUtils with the same requestId and URL that
        // ZipExtractorTask later uses, so the downloaded file lands where the extractor looks.
        this.tempFile = new File(CacheFileUtils.getCachePath(requestId, downloadUrl));
        this.targetFile = new File(CacheFileUtils.getUnzipPath(requestId, downloadUrl));
        this.result = new BaseBean();
        this.result.setCode("0");
        this.result.setMsg(downloadUrl);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected BaseBean downloadInBackground(Void... params) {
        return downloadFile();
    }

    @Override
    protected BaseBean doInBackground(Void... params) {
        return downloadInBackground(params);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        onDownloadProgress(values);
    }

    @Override
    protected void onPostExecute(BaseBean result) {
        onDownloadResult(result);
    }

    protected void onDownloadProgress(Integer... values) {
        super.onProgressUpdate(values);
    }

    /*下载结果回调*/
    protected void onDownloadResult(BaseBean result) {
        super.onPostExecute(result);
        // Any non-null result except "alreadyExist" starts extraction; a failed download
        // yields null.
        if (result != null && !"alreadyExist".equals(result.getMsg())) {
            new ZipExtractorTask(context, this.requestId, downloadUrl).execute();
        }
    }

    private BaseBean downloadFile() {
        try {
            // The connection is opened before the cache check, so even a skipped download asks the
            // server for its content length.
            URLConnection connection = url.openConnection();
            InputStream inputStream = connection.getInputStream();
            int length = connection.getContentLength();
            // getContentLength is -1 when the server sends no length. That never equals a file
            // length, so the download goes ahead.
            if (targetFile.exists() && length == tempFile.length()) {
                result.setMsg("alreadyExist");
                EventBus.getDefault().post(result);
                inputStream.close();
                return result;
            }

            // FileOutputStream truncates any earlier file at tempFile before the copy starts.
            FileOutputStream fs = new FileOutputStream(tempFile);
            int bytesCopied = copyStream(inputStream, fs);
            // A short download is logged and yields no result. With length -1 there is nothing to compare against.
            if (bytesCopied != length && length != -1) {
                LogUtils.e(TAG, "Download incomplete bytesCopied=" + bytesCopied + ", length" + length);
                return null;
            }
            fs.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    private int copyStream(InputStream inputStream, OutputStream outStream) {
        // Copies in 8192-byte chunks and returns the byte count. A read or write error is logged
        // and the count so far is returned; when the server gave a length, the caller's length
        // check then rejects it. Closing the buffered wrappers also closes both streams passed in.
        byte[] buffer = new byte[8192];
        int bytesRead, bytesCopied = 0;
        BufferedInputStream bin = new BufferedInputStream(inputStream, 8192);
        BufferedOutputStream bout = new BufferedOutputStream(outStream, 8192);

        try {
            bytesCopied = 0;
            while ((bytesRead = bin.read(buffer, 0, 8192)) != -1) {
                bout.write(buffer, 0, bytesRead);
                bytesCopied += bytesRead;
            }
            bout.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bout.close();
                bin.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bytesCopied;
    }

}
