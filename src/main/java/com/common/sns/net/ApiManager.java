/*
 * Single entry point for API calls: request chooses GET or POST, turns relative paths into full
 * URLs on the configured API domain, sends them through HttpClient's Retrofit service and passes
 * every body to handleResponse. handleResponse reads the code field and runs side effects in
 * handleCode: forced re-login, first-charge state with a follow-up package fetch, or the profile
 * screen. It then decides what string the caller's onSuccess receives. Some outcomes also go out
 * as EventBus posts, so listeners elsewhere depend on the exact event strings used here.
 */
package com.common.sns.net;

import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;

import com.common.sns.BaseApplication;
import com.common.sns.bean.BaseBean;
import com.common.sns.bean.ChargeObjBean;
import com.common.sns.bean.FirstChargeBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.config.GlobalConfig;
import com.common.sns.util.ActivityStack;
import com.common.sns.util.AppConfig;
import com.common.sns.util.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiManager {
    private static ApiManager instance;
    private Gson gson = new Gson();  //serialize deserialize

    public static ApiManager getInstance() {
        // The holder class is initialized on the first call, and the JVM runs that only once, so
        // every caller shares one instance without locking.
        return SingletonHolder.instance;
    }

    /**
     * type:post,get
     * callback:HttpCallback
     * params:参数
     * url:接口
     */
    public void request(final HttpCallback callback, String type, Object params, String url) {
        // params must be a HashMap<String, Object>, because other map types fail this cast. A type
        // other than exactly "post" or "get" sends nothing and never calls back.
        HashMap<String, Object> map =(HashMap<String, Object>)params;
        if ("post".equals(type)) {
            sendPost(callback,map,url);
        } else if ("get".equals(type)) {
            sendGet(callback,map,url);
        }
    }



    /**
     * get请求
     */
    private void sendGet(final HttpCallback callback, HashMap<String, Object> params, String url) {
        String api_host = AppConfig.getInstance().getString("apiBackUpDomain", "http://api.example");
        // A path such as "api/x" becomes "<apiBackUpDomain>/api/x"; a value starting with "http"
        // is used as given.
        if (!url.startsWith("http") && !url.startsWith("https")) {
            url = api_host + "/" + url;
        }
        HttpClient.getApiService().getQuery(url, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null) {
                    // Retrofit leaves the body null for non-2xx statuses, so HTTP errors end in
                    // onFail(null); only transport failures pass a Throwable.
                    if (response.body() != null) {
                        try {
                            // The bytes are decoded with the platform default charset.
                            String resp = new String(response.body().bytes());
                            handleResponse(resp, callback);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFail(null);
                        }
                    } else {
                        callback.onFail(null);
                    }
                } else {
                    callback.onFail(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onFail(t);
            }
        });

    }

    /**
     * post 请求
     */
    private void sendPost(final HttpCallback callback, HashMap<String, Object> params, String url) {
        // Same URL rule as sendGet; only the service call differs, sending params as a
        // form-encoded body.
        String api_host = AppConfig.getInstance().getString("apiBackUpDomain", "http://api.example");
        if (!url.startsWith("http") && !url.startsWith("https")) {
            url = api_host + "/" + url;
        }
        HttpClient.getApiService().postForm(url, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null) {
                    if (response.body() != null) {
                        try {
                            String resp = new String(response.body().bytes());
                            handleResponse(resp, callback);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFail(null);
                        }
                    } else {
                        callback.onFail(null);
                    }
                } else {
                    callback.onFail(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onFail(t);
            }
        });

    }


    /**
     * 处理返回数据
     *
     * @param resp     返回数据
     */
    public void handleResponse(String resp, HttpCallback callback) {

        // Without a callback the response is dropped entirely, including the side effects in
        // handleCode.
        if (callback == null) {
            return;
        }
        boolean parsed = false;
        try {
            Gson gson = new Gson();
            BaseBean<Object> baseObj = gson.fromJson(resp, new TypeToken<BaseBean<Object>>() {
            }.getType());
            // handleCode runs before any callback. A code that is not an integer makes parseInt
            // throw, so parsed stays false and the caller gets onFail.
            handleCode(baseObj.getCode(), resp);
            // Once this is set, an exception thrown inside the caller's onSuccess is only logged
            // and is not also reported through onFail.
            parsed = true;
            //直接发送到 换号登陆
            if ("401".equals(baseObj.getCode())) {
                // For 401 neither onSuccess nor onFail is called: handleCode has already sent the
                // user to login, and only the socket-close event goes out.
                Log.e("TAG","=401");
                EventBus.getDefault().post("close_wbsocket");
            } else if ("1004".equals(baseObj.getCode())) {
                //回调输出
                callback.onSuccess(resp.replace("余额不足",""));
            } else if("1034".equals(baseObj.getCode())){
                // 1004 still passes the body, with the balance text removed. Codes 1034 to 1037
                // and 429 pass an empty string instead of the body, so callers must handle empty
                // data.
                callback.onSuccess("");
            }else if("1035".equals(baseObj.getCode())){
                callback.onSuccess("");
            }else if("1036".equals(baseObj.getCode())){
                callback.onSuccess("");
            }else if("1037".equals(baseObj.getCode())){
                callback.onSuccess("");
            }else if("429".equals(baseObj.getCode())){
                callback.onSuccess("");
            } else {
                // Every other code, including error codes not listed above, passes the raw JSON
                // through unchanged.
                callback.onSuccess(resp);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG","解析异常"+e.toString());
            if (!parsed) {
                callback.onFail(e);
            }
        }
    }

    /**
     * 错误码处理
     */
    public void handleCode(String code, String resp) {
        // Codes other than 401, 1004 and 1007 need no side effect and fall through the switch.
        switch (Integer.parseInt(code)) {
            case 401:
                //已在其他设备登录
                if(!ActivityStack.getInstance().currentActivity().getLocalClassName().contains("VestLoginActivity")){//不是登录
                    // Skipped while the login screen is current, so repeated 401s during login do
                    // not restart it. Otherwise saved user data is cleared and the login activity
                    // replaces the whole task.
                    UserPrefs.getInstance().clear(BaseApplication.getContext());
                    ComponentName componentName = new ComponentName(BaseApplication.getContext(),"com.welverex.majiabao.login.activity.VestLoginActivity");
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setComponent(componentName);
                    BaseApplication.getContext().startActivity(intent);
                }
                break;
            case 1004:
                //未充值
                BaseBean<FirstChargeBean> baseBean = new Gson().fromJson(resp, new TypeToken<BaseBean<FirstChargeBean>>() {
                }.getType());
                // If data is missing, firstChargeDone keeps its previous value; the event and the
                // package fetch still run.
                FirstChargeBean firstChargeBean = baseBean.getData();
                if (firstChargeBean != null) {
                    // Only the exact string "1" makes the flag true; any other value sets it to
                    // false.
                    GlobalConfig.firstChargeDone = firstChargeBean.getIs_first_charge().equals("1");
                }
                EventBus.getDefault().post("close_call_windowmanger");
                fetchChargePackages();
                break;

            case 1007:
                //待完善信息   去信息页面
                ComponentName componentName = new ComponentName(BaseApplication.getContext(), "com.welverex.sns.activity.NewPftInformationActivity");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                BaseApplication.getContext().startActivity(intent);

                break;

        }
    }
    private void fetchChargePackages(){
        // Asks for three first-recharge packages. The reply passes through handleResponse again
        // and is posted as a ChargeObjBean event, while failures are ignored.
        HashMap<String,Object> map = new HashMap<>();
        map.put("first_recharge","1");
        map.put("_request_id","0");
        map.put("_rows","3");
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                EventBus.getDefault().post(new ChargeObjBean(data));
            }

            @Override
            public void onFail(Object data) {

            }
        },"post",map,"api/Wallet.Recharge/package_pd");
    }

    public void logResponse(String msg) {

    }

    static class SingletonHolder {
        private static final ApiManager instance = new ApiManager();
    }
}
