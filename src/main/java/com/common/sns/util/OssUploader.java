/*
 * Sends a local file to the app's server as a multipart form together with the stored uid and
 * token, then reads the JSON answer and reports either the stored file's URL or a failure through
 * OssUploadCallback. Failures are split the way the callback expects: a ClientException when the
 * request could not be made or its answer read, and a ServiceException when the HTTP status is not
 * 2xx, the answer's code is not "0" or it carries no url. getFileUrl and getObjectKey convert
 * between a server path and a full address on the same API host. That host is read afresh on each
 * call, so a newly saved host applies to the next upload.
 */
package com.common.sns.util;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.common.sns.oss.OssUploadCallback;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a local file to the app's server: a multipart POST of the file (form field "file") to
 * {@link #UPLOAD_PATH} on the configured API host (AppConfig "apiBackUpDomain"). The server
 * answers {"code": "0", "data": {"url": "..."}} and that URL is handed to the callback.
 */
public class OssUploader {
    /**
     * The upload endpoint, relative to the API host.
     */
    public static final String UPLOAD_PATH = "api/Upload/file";

    /**
     * One client is shared by every upload; the long read and write timeouts leave room for large
     * files on slow links.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .build();

    /**
     * This is read on each call rather than kept, so hosts stored later by AppRuntime.saveDomain
     * take effect at once.
     */
    private static String apiHost() {
        return AppConfig.getInstance().getString("apiBackUpDomain", "http://api.example");
    }

    /**
     * Uploads the file at {@code filePath}; the callback runs on okhttp's background thread.
     */
    public void upload(final String filePath, final OssUploadCallback callback) {
        // A null path or a directory fails before any request is made, and in that case the
        // callback runs synchronously on the caller's thread.
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile()) {
            callback.onFailure(filePath, new ClientException("no file to upload: " + filePath), null);
            return;
        }
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", UserPrefs.getInstance().getString("user_uid", ""))
                .addFormDataPart("token", UserPrefs.getInstance().getString("user_token", ""))
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request = new Request.Builder()
                .url(apiHost() + "/" + UPLOAD_PATH)
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(filePath, new ClientException(e.getMessage(), e), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text;
                try {
                    // The body is read before the status is checked so that the text of an error
                    // answer can be put into the ServiceException.
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    callback.onFailure(filePath, new ClientException("unreadable upload answer", e), null);
                    return;
                }
                if (!response.isSuccessful()) {
                    callback.onFailure(filePath, null, new ServiceException(response.code(),
                            response.message(), String.valueOf(response.code()), "", "", text));
                    return;
                }
                String url;
                String code;
                String msg;
                try {
                    JsonObject json = new JsonParser().parse(text).getAsJsonObject();
                    // The code is compared as a string; getAsString turns a JSON number 0 into "0"
                    // as well.
                    code = json.has("code") ? json.get("code").getAsString() : "";
                    msg = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : "";
                    url = readUrl(json.get("data"));
                } catch (RuntimeException e) {
                    callback.onFailure(filePath, new ClientException("unreadable upload answer: " + text, e), null);
                    return;
                }
                if (!"0".equals(code) || TextUtils.isEmpty(url)) {
                    callback.onFailure(filePath, null,
                            new ServiceException(response.code(), msg, code, "", "", text));
                    return;
                }
                callback.onSuccess(filePath, text, url);
            }
        });
    }

    /**
     * data may be the URL itself as a string or an object holding "url"; if it is absent or null
     * the result is null, which upload counts as a failure.
     */
    private static String readUrl(JsonElement data) {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        if (data.isJsonPrimitive()) {
            return data.getAsString();
        }
        JsonObject object = data.getAsJsonObject();
        return object.has("url") ? object.get("url").getAsString() : null;
    }

    /**
     * The full address of an uploaded file: a path the server gave is put on the API host.
     */
    public String getFileUrl(String objectKey) {
        // Empty keys and full http(s) addresses come back unchanged. Otherwise one leading slash
        // is dropped, so "/img/a.png" becomes host + "/img/a.png" without a doubled slash.
        if (TextUtils.isEmpty(objectKey) || objectKey.startsWith("http://") || objectKey.startsWith("https://")) {
            return objectKey;
        }
        return apiHost() + "/" + (objectKey.startsWith("/") ? objectKey.substring(1) : objectKey);
    }

    /**
     * The path of an uploaded file on the API host, without the host (the reverse of getFileUrl).
     */
    public String getObjectKey(String url) {
        // Only addresses on the current host are shortened, and any other URL or null is returned
        // as is. This means getObjectKey(getFileUrl("a/b")) gives "a/b" as long as the host has
        // not changed in between.
        String prefix = apiHost() + "/";
        if (url != null && url.startsWith(prefix)) {
            return url.substring(prefix.length());
        }
        return url;
    }
}
