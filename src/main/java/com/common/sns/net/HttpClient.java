/*
 * Builds the one OkHttp client and Retrofit service that ApiManager sends through. Each request
 * first passes an interceptor that rebuilds the Cookie header from current preferences, device
 * data and a new timestamp. A logger then prints headers and bodies to standard output but skips
 * the Cookie line. The base URL, client, service and user agent are static fields set once during
 * class loading in declaration order, so the client exists before the service that uses it.
 */
package com.common.sns.net;

import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebSettings;

import com.common.sns.BaseApplication;
import com.common.sns.config.GlobalConfig;
import com.common.sns.util.AppConfig;
import com.common.sns.util.AppRuntime;
import com.common.sns.util.CacheManager;
import com.common.sns.util.DeviceIdEncoder;
import com.common.sns.util.ScreenUtils;
import com.common.sns.util.UserPrefs;
import com.umeng.analytics.AnalyticsConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class HttpClient {

    /**
     * Read once at class load, so later changes to apiBackUpDomain do not reach Retrofit's base
     * URL; ApiManager builds absolute URLs itself.
     */
    private static final String baseUrl = AppConfig.getInstance().getString("apiBackUpDomain", "http://api.example");

    private static OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder request = chain.request().newBuilder();
            // The cookie is built for each request, so token, uid and timestamp reflect their
            // values at send time.
            request.addHeader("Cookie", buildCookie());
            return chain.proceed(request.build());
        }
    }).addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            // regionMatches with ignoreCase compares the first 7 characters, so both "Cookie:" and
            // "cookie:" lines are dropped.
            if (message != null && message.regionMatches(true, 0, "Cookie:", 0, 7)) {
                return;
            }
            System.out.println("httpClient" + "---->" + message);
        }
    }).setLevel(HttpLoggingInterceptor.Level.BODY))
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS).build();

    @NonNull
    private static String buildCookie() {
        HashMap<String, Object> cookieMap = new HashMap<>();
        cookieMap.put("os", "android");
        cookieMap.put("device", Build.MODEL);
        cookieMap.put("version", CacheManager.getInstance().getVersion(BaseApplication.getContext()));
        cookieMap.put("product_version", 230318);
        cookieMap.put("channel", AppConfig.getInstance().getString("app_channel", ""));
        // token is added only when it is non-empty; uid defaults to "0", so it is normally
        // present.
        String token = UserPrefs.getInstance().getString("user_token", "");
        if (!TextUtils.isEmpty(token)) {
            cookieMap.put("token", token);
        }
        String time = String.valueOf(System.currentTimeMillis());
        cookieMap.put("timestamp", time);
        String uid = UserPrefs.getInstance().getString("user_uid", "0");
        if (!TextUtils.isEmpty(uid)){
            cookieMap.put("uid", uid);
        }
        cookieMap.put("oaid", AppConfig.getInstance().getString("oaid", ""));
        // GlobalConfig.defaultPath takes priority, and the stored uuid is used only when it is
        // empty.
        String deviceId = GlobalConfig.defaultPath;
        if(TextUtils.isEmpty(deviceId)){
            deviceId = AppConfig.getInstance().getString("uuid", "");
        }
        // NO_WRAP keeps the Base64 on one line, since a header value cannot contain line breaks.
        cookieMap.put("device_id_raw", Base64.encodeToString(deviceId.getBytes(), Base64.NO_WRAP));

        String deviceId32 = DeviceIdEncoder.getInstance().digest(deviceId);
        // The same time string as the timestamp entry goes into the encoded id, so both fields
        // describe one request.
        cookieMap.put("device_id", DeviceIdEncoder.getInstance().encode(uid, deviceId32, time));
        cookieMap.put("system_version", Build.VERSION.RELEASE);
        // Missing coordinates default to 0f and appear as "0.0" after toString.
        cookieMap.put("lat", AppConfig.getInstance().getFloat("latitude", 0f));
        cookieMap.put("lng", AppConfig.getInstance().getFloat("longitude", 0f));
        cookieMap.put("message_optimization", "1");
        cookieMap.put("info_reward", "2");

        //配置渠道
        String channel = AnalyticsConfig.getChannel(BaseApplication.getContext());
        if (!TextUtils.isEmpty(channel)) {
            // Keeps the text before the first underscore: "store_v2" gives "store", and a channel
            // that starts with "_" gives an empty package_name.
            if (channel.contains("_")) {
                String channel2 = channel.split("_")[0];
                cookieMap.put("package_name", channel2);
            } else {
                cookieMap.put("package_name", channel);
            }
        }
        cookieMap.put("bundle_id", BaseApplication.getContext().getPackageName() );
        if(AppRuntime.isAbnormal()){
            cookieMap.put("normal", "0" );
        }else {
            cookieMap.put("normal", "1" );
        }
        return toCookieString(cookieMap);
    }
    private static ApiService apiService = new Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient).build().create(ApiService.class);

    public static ApiService getApiService() {
        return apiService;
    }

    public static String getCookie() {
        StringBuilder cookieBuilder = new StringBuilder();
        // Uses a different format from the Cookie header: pairs joined by "&" starting with
        // os=android, and a device id from ScreenUtils instead of the encoded one.
        cookieBuilder.append("os=android").append("&uid=" + (UserPrefs.getInstance().getString("user_uid", "")))
                .append("&token=" + (UserPrefs.getInstance().getString("user_token", "")))
                .append("&device_id=" + (ScreenUtils.getDeviceId(BaseApplication.getContext())))
                .append("&version=" + (CacheManager.getInstance().getVersion(BaseApplication.getContext())))
                .append("&channel=" + (AppConfig.getInstance().getString("app_channel", "")))
                .append("&device=" + Build.MODEL);
        return cookieBuilder.toString();
    }

    /**
     * Initialized by calling getUserAgent while userAgent is still null, so that first call
     * computes the value and later calls return it.
     */
    public static String userAgent = getUserAgent();

    public static String getUserAgent() {
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }
        String defaultUserAgent;
        // WebSettings.getDefaultUserAgent exists from API 17; older versions, and any exception it
        // throws, fall back to the http.agent system property.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                defaultUserAgent = WebSettings.getDefaultUserAgent(BaseApplication.getContext());
            } catch (Exception e) {
                defaultUserAgent = System.getProperty("http.agent");
            }
        } else {
            defaultUserAgent = System.getProperty("http.agent");
        }
        // If both sources are empty, a fixed browser-style template is filled with the Android
        // release and device model.
        if (TextUtils.isEmpty(defaultUserAgent)) {
            defaultUserAgent = String.format("Mozilla/5.0 (Linux; Android %s; %s Build/LMY47I) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/40.0.2214.127 Mobile Safari/537.36", Build.VERSION.RELEASE, Build.MODEL);
        }
        StringBuffer buffer = new StringBuffer();
        int len = defaultUserAgent.length();
        for (int i = 0; i < len; i++) {
            char c = defaultUserAgent.charAt(i);
            if (c > 31 && c < 127) {
                buffer.append(c);
            } else {
                buffer.append(String.format("\\u%04x", (int) c));
            }
        }
        return buffer.toString();
    }

    /**
     * map转换键值对
     */
    public static String toCookieString(HashMap map) {
        // Each entry becomes "key=value;" with a trailing semicolon. For example, {os=android,
        // uid=5} gives "os=android;uid=5;" or the reverse, because HashMap order is not insertion
        // order.
        Iterator iterator = map.entrySet().iterator();
        StringBuilder sb = new StringBuilder();
        while (iterator.hasNext()) {
            Map.Entry e = (Map.Entry) iterator.next();
            String k = e.getKey().toString();
            String v = e.getValue().toString();
            sb.append(k).append("=").append(v).append(";");
        }
        return sb.toString();
    }


}
