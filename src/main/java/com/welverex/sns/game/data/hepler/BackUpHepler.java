/*
 * Asks a fixed backup endpoint for an alternate API host and keeps the answer in a process-wide
 * singleton, starting from a built-in default. startBackUp stores the caller's callback and starts
 * a thread that only enqueues an asynchronous OkHttp request, so the result arrives later in
 * onResponse or onFailure on OkHttp's own thread. Both paths notify the callback at most once and
 * then clear it. getHttLocalHost returns whatever host was last accepted.
 */
package com.welverex.sns.game.data.hepler;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.welverex.sns.game.data.base.GoGson;
import com.welverex.sns.game.data.response.BaseResponse;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BackUpHepler implements Runnable, Callback {

    private Thread thread;

    private OnBackUpCallBack callBack;

    private final Object obj = new Object();

    /**
     * Redirects are not followed, so a 3xx reply counts as unsuccessful and goes to onFailure;
     * connect, write and read each time out after 5 seconds.
     */
    private OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .followRedirects(false)
            .build();

    private static final String HOST = "api.test.game-host.example";

    private String localHost = HOST;

    private final String HTTP_SITE = "https://" + "api" + "." + "backuphost" + "." + "example" + "/OpenAPI/v1/" + "Config/check_address_url";

    @Override
    public void onFailure(Call call, IOException e) {
        if (callBack != null) {
            callBack.onBackUpHostResult();
            callBack = null;
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // isSuccessful covers only 200-299; the response is closed before failure is reported so
        // its connection is released.
        if (response == null || !response.isSuccessful()) {
            if (response != null) {
                response.close();
            }
            onFailure(call, new IOException("unsuccess"));
            return;
        }
        Type type = new TypeToken<BaseResponse<BackUpBean>>() {
        }.getType();
        try {
            // Unparseable JSON or missing data throws and is swallowed, and an empty address_url
            // is ignored by _localHost; in both cases localHost keeps its value and finally still
            // notifies the callback.
            String result = response.body().string();
            BaseResponse<BackUpBean> o = GoGson.toClass(result, type);
            BackUpBean data = o.getData();
            _localHost(data.address_url);
        } catch (Exception e) {
            // the callback below is notified either way
        } finally {
            if (callBack != null) {
                callBack.onBackUpHostResult();
                callBack = null;
            }
        }
    }

    public static String getHttLocalHost() {
        return Helper.BACKUP_HELPER.getLocalHost();
    }

    private void _localHost(String host) {
        // Locks the same monitor as the synchronized getLocalHost, so readers on other threads see
        // the updated host.
        synchronized (this) {
            if (!TextHelper.isEnEmpty(host)) {
                localHost = host;
                Log.e("localHost", localHost);
            }
        }
    }

    public synchronized String getLocalHost() {
        Log.e("localHostget", localHost);
        return localHost;
    }

    public static final void startBackUp(OnBackUpCallBack callback) {
        Helper.BACKUP_HELPER.start(callback);
    }

    private void start(OnBackUpCallBack callback) {
        if (thread != null) {
            try {
                thread.interrupt();
            } catch (Exception e) {

            }
        }
        // A new call replaces any callback still waiting from an earlier start.
        this.callBack = callback;
        thread = new Thread(this, "BackupHelper-Thread");
        thread.start();
    }

    @Override
    public void run() {
        // Sends the cookies from HttpHelper.loadCookies with the request.
        Request request = new Request.Builder()
                .url(HTTP_SITE)
                .addHeader("Cookie", HttpHelper.loadCookies())
                .build();

        okHttpClient.newCall(request).enqueue(this);
    }

    public interface OnBackUpCallBack {
        void onBackUpHostResult();

    }

    private static final class Helper {
        private static final BackUpHepler BACKUP_HELPER = new BackUpHepler();
    }

    public static class BackUpBean implements Serializable {
        public String address_url;

        public String getAddress_url() {
            return address_url;
        }

        public void setAddress_url(String address_url) {
            this.address_url = address_url;
        }
    }

    private BackUpHepler() {

    }
}
