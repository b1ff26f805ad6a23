/*
 * Files are queued in memory by addFile or the four-argument upload. The credential upload, or
 * init, then sends a snapshot of the queue on a new thread. Files go to their buckets in queue
 * order, and after each one the callback decides whether to go on. onComplete comes only after
 * every file was tried. The queue is kept after sending and is emptied only by reset or release,
 * so getFileKey still finds queued keys. Callbacks run on the upload thread.
 */
package com.alipay.face.network;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the scan's queued files (each under an index) to the object storage, one after the
 * other on a worker thread, and tells the callback about each file and the end.
 */
public class OssUploader {
    /**
     * This class always passes null as errMsg to onFileUploaded.
     */
    public interface OssUploadCallback {
        /** uploaded: how many files went up, of total. */
        void onComplete(int uploaded, int total);

        /** Returns whether to go on with the next file. */
        boolean onFileError(int idx, String bucket, String fileName, String errMsg);

        /**
         * Returns whether to go on with the next file, as onFileError does.
         */
        boolean onFileUploaded(int idx, String fileName, String errMsg);
    }

    private static final OssUploader INSTANCE = new OssUploader();

    private static class Item {
        int idx;
        String bucket;
        String fileName;
        byte[] data;
    }

    /**
     * Every access in this class holds this object's lock.
     */
    private final List<Item> items = new ArrayList<Item>();

    public static OssUploader getInstance() {
        return INSTANCE;
    }

    /**
     * Duplicate indices are not rejected: both items are sent, and getFileKey returns the one
     * queued first.
     */
    public synchronized void addFile(int idx, String bucket, String fileName, byte[] data) {
        Item item = new Item();
        item.idx = idx;
        item.bucket = bucket;
        item.fileName = fileName;
        item.data = data;
        items.add(item);
    }

    /**
     * Only queues the file; nothing is sent until the credential overload of upload runs.
     */
    public void upload(int idx, String bucket, String fileName, byte[] data) {
        addFile(idx, bucket, fileName, data);
    }

    /** The key of the file queued under idx, or "" when there is none. */
    public synchronized String getFileKey(int idx) {
        // Linear search in queue order; the first match wins.
        for (Item item : items) {
            if (item.idx == idx) {
                return item.fileName;
            }
        }
        return "";
    }

    public synchronized void reset() {
        items.clear();
    }

    public void release() {
        reset();
    }

    /**
     * Starts the upload at once, exactly as the credential overload of upload does.
     */
    public void init(Context context, String endPoint, String accessKeyId, String accessKeySecret,
                     String securityToken, OssUploadCallback callback) {
        upload(context, endPoint, accessKeyId, accessKeySecret, securityToken, callback);
    }

    public void upload(Context context, String endPoint, String accessKeyId, String accessKeySecret,
                       String securityToken, final OssUploadCallback callback) {
        final List<Item> queued;
        synchronized (this) {
            // The copy means files queued, or a reset made, while the thread runs do not change
            // this send.
            queued = new ArrayList<Item>(items);
        }
        // Passes the application context, so the client does not hold the Activity; the
        // credentials are temporary STS tokens.
        final OSSClient client = new OSSClient(context.getApplicationContext(), endPoint,
                new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken));
        new Thread(new Runnable() {
            @Override
            public void run() {
                int uploaded = 0;
                for (Item item : queued) {
                    String error = null;
                    try {
                        client.putObject(new PutObjectRequest(item.bucket, item.fileName, item.data));
                    } catch (ServiceException e) {
                        error = e.getErrorCode();
                    } catch (ClientException e) {
                        error = e.getMessage();
                    }
                    if (error != null) {
                        // A false answer ends the thread without calling onComplete.
                        if (!callback.onFileError(item.idx, item.bucket, item.fileName, error)) {
                            return;
                        }
                    } else {
                        uploaded++;
                        if (!callback.onFileUploaded(item.idx, item.fileName, null)) {
                            return;
                        }
                    }
                }
                // uploaded counts successes only, e.g. three files with one failure the callback
                // let pass give onComplete(2, 3); an empty queue gives onComplete(0, 0).
                callback.onComplete(uploaded, queued.size());
            }
        }, "oss-upload").start();
    }
}
