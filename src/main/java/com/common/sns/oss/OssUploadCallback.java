package com.common.sns.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

/**
 * The answer of an OssUploader upload, on the uploader's background thread. On success
 * {@code url} is the address the server gave the stored file (see OssUploader.getFileUrl).
 */
public interface OssUploadCallback {
    void onSuccess(Object request, Object result, String url);

    /**
     * A failed upload: {@code clientException} when the request could not be made or read,
     * {@code serviceException} when the server refused it.
     */
    void onFailure(Object request, ClientException clientException, ServiceException serviceException);
}
