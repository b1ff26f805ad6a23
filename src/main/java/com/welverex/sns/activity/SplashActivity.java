/*
 * Runs the launch screen. It asks once for consent through the login tips dialog, then starts the
 * SDKs, loads remote settings and the domain list, and decides whether to show a splash ad before
 * moving on. Control runs from onCreate to initServices, fetchAndroidState, continueAfterState and
 * loadSplashAd. The ad error, timeout, skip, time-over and countdown-end callbacks, and the routes
 * that bypass the ad, all end in openNextScreen, which picks the main or login screen from the
 * saved login state. The adFinished flag and the delayHandler queue are shared by the ad callbacks
 * and the onResume and onMessage fallbacks. Ad outcomes go to the server through reportAdInit and
 * reportAdShown, linked by the noticeId that the first report returns.
 */
package com.welverex.sns.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.common.sns.BaseApplication;
import com.common.sns.callback.HttpCallback;
import com.common.sns.config.GlobalConfig;
import com.common.sns.net.ApiManager;
import com.common.sns.util.AppConfig;
import com.common.sns.util.AppRuntime;
import com.common.sns.util.ScreenUtils;
import com.common.sns.util.UserPrefs;
import com.common.sns.bean.BaseBean;
import com.common.sns.bean.DomainBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.AndroidSataBean;
import com.welverex.sns.utils.DelayHandler;
import com.welverex.sns.utils.LogUtils;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.DialogManager;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Implementing HandlerCallback lets delayHandler, which is built with this activity, hand its
 * messages back to onMessage.
 */
public class SplashActivity extends BaseActivity implements DelayHandler.HandlerCallback {
    private String logTag = "SplashActivity";
    /**
     * Used only by the onResume fallback before openNextScreen; the ad load in continueAfterState
     * posts with its own 2000 ms literal.
     */
    private final long splashDelayMillis = 2000;
    /**
     * Holds both the delayed ad-load post and the onResume fallback, so
     * removeCallbacksAndMessages(null) drops every pending one at once.
     */
    private final DelayHandler delayHandler = new DelayHandler(this);

    /**
     * autoLogin, userToken and userUid are filled by loadSavedState and read only by
     * openNextScreen, so a login saved after that point does not change where the splash leads.
     */
    private boolean autoLogin;
    private String userToken;
    private String userUid;
    private boolean isFirstLaunch;
    /**
     * Set in onStop and never cleared, so every onResume after the first stop re-arms the
     * fallback.
     */
    private boolean wasStopped;

    /**
     * Filled from the adinit reply and sent with each adshow report; null until that reply
     * arrives.
     */
    private String noticeId;
    /**
     * Set by the ad error, timeout and load callbacks; once it is true, the onResume fallback and
     * onMessage no longer open the next screen and leave that to the ad path.
     */
    private boolean adFinished;
    DialogManager tipsDialog;  //是否登录提示弹窗
    /**
     * Created on the first ad load and reused after that; onDestroy cancels it and clears it to
     * null.
     */
    private CountDownTimer countDownTimer;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.P)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system bars are hidden before the cutout mode and layout are applied.
        applyFullScreenFlags();

        // Short-edges cutout mode lets the splash draw into the display cutout area on API 28 and
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
        }
        // A relaunch onto an existing task stops here, before the consent dialog and before any
        // SDK or network work starts.
        if (handleNonRootLaunch()) {
            return;
        }

        tipsDialog = new DialogManager(SplashActivity.this);
        Boolean isShowTips = AppConfig.getInstance().getBoolean("isShowLoginTips", false);
        // Until the user accepts, no SDK is started and no request is sent; accepting stores the
        // flag, so later launches take the else branch.
        if (!isShowTips) {
            tipsDialog.showLoginTipsDialog(getString(R.string.app_name), v -> {
                tipsDialog.dismissCurrentDialog();
                AppConfig.getInstance().putBoolean("isShowLoginTips", true);
                MyApplication.initSdks();
                initServices();
            }, v -> {
                tipsDialog.dismissCurrentDialog();
                // Declining ends the whole process, not just this screen.
                System.exit(0);
            });
        } else {
            // Consent was given on an earlier launch, so the SDKs and services start without the
            // dialog.
            MyApplication.initSdks();
            initServices();
        }
    }

    /**
     * The page base comes from the configured webImBackUpDomain, with a built-in host as fallback,
     * and the app name is passed as the appName query value to WebViewActivity.
     */
    public void openRegisterProtocal(View view) {
        String server_url = AppConfig.getInstance().getString("webImBackUpDomain", "http://web.sns.example");
        String url = server_url + "/protocol/android_register.php?appName=" + getString(R.string.app_name);

        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "注册协议");
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Unlike the register page, this page uses a fixed host and takes its title from resources.
     */
    public void openPrivacyPolicy(View view) {
        String url = "http://web.sns.example/protocol/android_privacy.php?appName=" + getString(R.string.app_name);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", getResources().getString(R.string.login_privacy_policy_text));
        startActivity(intent);
    }


    /**
     * adNative is created before fetchAndroidState is called, because that request's reply chain
     * ends in loadSplashAd, which skips loading when adNative is null. Each call also resets
     * hasSaveConfigInfo to false and stores the device id in GlobalConfig.defaultPath.
     */
    public void initServices() {
        AppConfig.getInstance().putBoolean("hasSaveConfigInfo", false);
        GlobalConfig.defaultPath = ScreenUtils.getDeviceId(BaseApplication.getContext());


        //创建TTAdNative对象
        adNative = TTAdSdk.getAdManager().createAdNative(SplashActivity.this);

        // Only this request drives the ad flow; nothing in the ad flow reads the domain list that
        // fetchDomainList saves.
        fetchAndroidState();

        fetchDomainList();

        StatService.start(this);
    }

    /**
     * Returns true after finishing when the activity is not the task root and was started with
     * ACTION_MAIN and the launcher category, the intent a launcher icon tap sends. onCreate then
     * returns at once.
     */
    private boolean handleNonRootLaunch() {
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        // After the activity has been stopped, pending delayed work such as the 2000 ms ad-load
        // post is cancelled, so returning to the splash does not start an ad load late. Unless an
        // ad callback has already finished the flow, the next screen opens after splashDelayMillis
        // once the consent has been accepted.
        if (wasStopped) {
            delayHandler.removeCallbacksAndMessages(null);
            // Without consent the dialog is still up, so no fallback is armed; the dialog's accept
            // path starts the flow instead.
            if (AppConfig.getInstance().getBoolean("isShowLoginTips", false)) {
                delayHandler.postDelayed(() -> {
                    if (!adFinished) {
                        openNextScreen();
                    }
                }, splashDelayMillis);
            }
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Lets the next onResume know it is returning from a stopped state and must re-arm the
        // fallback.
        wasStopped = true;
    }

    /**
     * Reads the login fields used by openNextScreen, and sets the three one-time popup flags back
     * to true on every call.
     */
    @Override
    public void loadSavedState() {
        super.loadSavedState();
        autoLogin = UserPrefs.getInstance().getBoolean("auto_login", false);
        userToken = UserPrefs.getInstance().getString("user_token", "");
        userUid = UserPrefs.getInstance().getString("user_uid", "");
        // Defaults to true when is_first has never been saved.
        isFirstLaunch = AppConfig.getInstance().getBoolean("is_first", true);

        AppConfig.getInstance().putBoolean("is_gift_first", true);   //礼物弹窗首次弹出
        AppConfig.getInstance().putBoolean("is_send_first", true);   //私信弹窗首次弹出
        AppConfig.getInstance().putBoolean("is_pslcenter", true);
    }

    /**
     * Every branch that reaches the end of a successful response, an exception or a network
     * failure continues the same way, through continueAfterState. A parsed response whose code is
     * not "0" continues the same way without storing any settings.
     */
    private void fetchAndroidState() {
        HashMap<String, String> params = new HashMap<>();

        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    Gson parser = new Gson();

                    // The anonymous TypeToken subclass keeps the full generic type, so Gson fills
                    // data with an AndroidSataBean rather than a generic map.
                    Type objectType = new TypeToken<BaseBean<AndroidSataBean>>() {
                    }.getType();
                    // A reply that is not a String or is malformed JSON throws, and the catch
                    // below still continues the flow; an empty reply parses to null and fails on
                    // getCode, with the same result.
                    BaseBean<AndroidSataBean> result = parser.fromJson((String) data, objectType);

                    String code = result.getCode();

                    if ("0".equals(code)) {

                        //是否开启原生
                        String android_state = result.getData().getAndroid_state();
                        //广告渠道
                        if (!TextUtils.isEmpty(result.getData().getTtad_type())) {
                            // loadSplashAd reads ttad_type later, and the value "1" there means an
                            // ad is shown only to a logged-in user.
                            AppConfig.getInstance().putString("ttad_type", result.getData().getTtad_type());
                        }
                        //是否用外部浏览器打开充值页面
                        if (!TextUtils.isEmpty(result.getData().getPay_browser())) {
                            AppConfig.getInstance().putString("pay_browser", result.getData().getPay_browser());
                        }

                        // As with ttad_type and pay_browser, an empty value or empty list leaves
                        // whatever an earlier launch stored in place.
                        if (!TextUtils.isEmpty(result.getData().getPop_configuration_multistage())) {
                            AppConfig.getInstance().putString("pop_configuration_multistage", result.getData().getPop_configuration_multistage());
                        }

                        if (result.getData().getPop_configuration_multistage_listx() != null && result.getData().getPop_configuration_multistage_listx().size() > 0) {
                            AppConfig.getInstance().putList("pop_configuration_multistage_listx", result.getData().getPop_configuration_multistage_listx());
                        }


                        if (result.getData().getPop_configuration_multistage_list() != null && result.getData().getPop_configuration_multistage_list().size() > 0) {
                            AppConfig.getInstance().putList("pop_configuration_multistage_list", result.getData().getPop_configuration_multistage_list());
                        }
                        // The four qq and weixin credentials and is_show_game fall back to "0"
                        // when empty, so a stale value is overwritten. If the qq or weixin object
                        // is missing, the call throws and the catch continues with only the
                        // settings saved so far.
                        if (!TextUtils.isEmpty(result.getData().getQq().getAppid())) {
                            AppConfig.getInstance().putString("qq_appid", result.getData().getQq().getAppid());
                        } else {
                            AppConfig.getInstance().putString("qq_appid", "0");
                        }

                        if (!TextUtils.isEmpty(result.getData().getQq().getKey())) {
                            AppConfig.getInstance().putString("qq_key", result.getData().getQq().getKey());
                        } else {
                            AppConfig.getInstance().putString("qq_key", "0");
                        }

                        if (!TextUtils.isEmpty(result.getData().getWeixin().getAppid())) {
                            AppConfig.getInstance().putString("weixin_appid", result.getData().getWeixin().getAppid());
                        } else {
                            AppConfig.getInstance().putString("weixin_appid", "0");
                        }

                        if (!TextUtils.isEmpty(result.getData().getIs_show_game())) {
                            AppConfig.getInstance().putString("is_show_game", result.getData().getIs_show_game());
                        } else {
                            AppConfig.getInstance().putString("is_show_game", "0");
                        }

                        if (!TextUtils.isEmpty(result.getData().getWeixin().getKey())) {
                            AppConfig.getInstance().putString("weixin_key", result.getData().getWeixin().getKey());
                        } else {
                            AppConfig.getInstance().putString("weixin_key", "0");
                        }

                        if (!TextUtils.isEmpty(result.getData().getLogin_bg())) {
                            AppConfig.getInstance().putString("login_bg", result.getData().getLogin_bg());
                        }

                        // Stored without the emptiness check that the neighbouring settings use.
                        AppConfig.getInstance().putString("androidStatus", android_state);

                        // loadSplashAd uses splash_code_id to choose the ad slot.
                        if (!TextUtils.isEmpty(result.getData().getSplash_code_id())) {
                            AppConfig.getInstance().putString("splash_code_id", result.getData().getSplash_code_id());
                        }

                        if (!TextUtils.isEmpty(result.getData().getTtad_app_id())) {
                            AppConfig.getInstance().putString("ttad_app_id", result.getData().getTtad_app_id());
                        }
                    }

                    // Reached for any parsed code, so a code other than "0" still moves the splash
                    // forward.
                    continueAfterState();

                } catch (Exception ex) {
                    // An exception partway through keeps the settings already written and still
                    // moves on.
                    continueAfterState();
                }
            }

            @Override
            public void onFail(Object fail) {
                // On a network failure, settings stored by earlier launches stay in effect.
                continueAfterState();
            }
        }, "post", params, "api/User.Info/getAndroidState");

    }

    /** The vest app goes straight to the next screen; otherwise the splash ad is loaded after 2000 ms. */
    private void continueAfterState() {
        if (AppRuntime.isVestApp()) {
            openNextScreen();
        } else {
            // The post sits in delayHandler so that onResume can drop it if the activity was
            // stopped during the wait.
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadSplashAd();
                }
            }, 2000);
        }
    }


    /********头条SDK**********/
    private TTAdNative adNative;


    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {
        //判断是否是头条广告并且判断是否登录
        Boolean type = TextUtils.equals(AppConfig.getInstance().getString("ttad_type", "0"), "1");
        // When ttad_type is "1", a user without both a saved token and uid goes straight to the
        // next screen with no ad. The prefs are read fresh here rather than from the fields; with
        // the default "0" there is no login check.
        if (type) {
            String userToken = UserPrefs.getInstance().getString("user_token", "");
            String userUid = UserPrefs.getInstance().getString("user_uid", "");
            if (TextUtils.isEmpty(userToken) || TextUtils.isEmpty(userUid)) {
                openNextScreen();
                return;
            }
        }

        // Requests an image the size of the screen, for example 1080 by 2340 on a 1080 by 2340
        // display.
        Point point = new Point(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this));

        int width = point.x;
        int height = point.y;

        try {

            // A splash_code_id saved from the server takes priority; the resource value is used
            // until one has been saved.
            String ttadId = AppConfig.getInstance().getString("splash_code_id", getString(R.string.splash_code_id));
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(ttadId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(width, height)
                    .build();


            //加载开屏广告
            if (adNative != null && adSlot != null) {
                // The 3000 is passed to the SDK with the listener; the SDK callbacks below are
                // annotated to run on the main thread.
                adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                    @MainThread
                    @Override
                    public void onError(int code, String message) {
                        adFinished = true;
                        // The adinit statuses sent from this listener are "0" for an error, with
                        // the SDK code and message, "2" for a timeout, and "1" for a successful
                        // load, which is sent through messageHandler.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("status", "0");
                        params.put("error_code", String.valueOf(code));
                        params.put("error_msg", message);
                        reportAdInit(params);
                        openNextScreen();
                    }

                    @MainThread
                    @Override
                    public void onTimeout() {
                        adFinished = true;
                        HashMap<String, String> params = new HashMap<>();
                        params.put("status", "2");
                        reportAdInit(params);
                        openNextScreen();
                    }

                    @MainThread
                    @Override
                    public void onSplashAdLoad(TTSplashAd ad) {
                        LogUtils.log(tag, "开屏广告请求成功");
                        // The loaded report goes through messageHandler, whose handler for message
                        // 1 sends adinit with status "1".
                        Message msg = new Message();
                        msg.what = 1;
                        messageHandler.sendMessage(msg);
                        adFinished = true;
                        // Drops any pending fallback, so from here only the countdown, the skip
                        // view or the SDK callbacks end the splash.
                        delayHandler.removeCallbacksAndMessages(null);
                        if (ad == null) {
                            return;
                        }
                        //获取SplashView
                        View view = ad.getSplashView();
                        mSplashContainer.removeAllViews();
                        mSplashContainer.addView(view);
                        // With the SDK's countdown turned off, the skip container and tvCountdown
                        // show this activity's timer instead.
                        ad.setNotAllowSdkCountdown();
                        rlSkipContain.setVisibility(View.VISIBLE);
                        try {
                            if (countDownTimer == null) {
                                // Ticks use integer division: 3100 gives 3, 2100 gives 2 and 1100
                                // gives 1. The extra 100 ms keeps a slightly late first tick, such
                                // as 3090, showing 3 rather than 2.
                                countDownTimer =  new CountDownTimer(3100, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        int time = (int) (millisUntilFinished / 1000);
                                        tvCountdown.setText(getString(R.string.tv_countdown_text, time));
                                    }

                                    @Override
                                    public void onFinish() {
                                        // Countdown end reports adshow status "1"; noticeId is
                                        // still null if the adinit reply has not arrived.
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("id", noticeId);
                                        params.put("status", "1");
                                        reportAdShown(params);
                                        openNextScreen();
                                    }
                                };
                            }
                            countDownTimer.start();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // onAdSkip and onAdTimeOver also end the splash. Because of the
                        // isFinishing guard in openNextScreen, whichever of these, the timer or
                        // the skip click runs first opens the next screen, and later calls return.
                        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                LogUtils.log(tag, "onAdClicked");
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                LogUtils.log(tag, "onAdShow");
                            }

                            @Override
                            public void onAdSkip() {
                                LogUtils.log(tag, "onAdSkip");
                                // Sends the same report as the skip-container click, adshow status
                                // "2".
                                HashMap<String, String> params = new HashMap<>();
                                params.put("id", noticeId);
                                params.put("status", "2");
                                reportAdShown(params);
                                openNextScreen();
                            }

                            @Override
                            public void onAdTimeOver() {
                                LogUtils.log(tag, "onAdTimeOver");
                                openNextScreen();
                            }
                        });
                        // Only ads with interaction type 4 get a download listener, and that
                        // listener only logs.
                        if (ad.getInteractionType() == 4) {
                            ad.setDownloadListener(new TTAppDownloadListener() {
                                // Limits the active-download log to the first progress callback.
                                boolean hasShow = false;

                                @Override
                                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                    if (!hasShow) {
                                        Log.e(tag,"下载中...");
                                        hasShow = true;
                                    }
                                }

                                @Override
                                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                    Log.e(tag,"下载暂停...");
                                }

                                @Override
                                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                    Log.e(tag,"下载失败...");
                                }

                                @Override
                                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                    Log.e(tag,"下载完成...");
                                }

                                @Override
                                public void onInstalled(String fileName, String appName) {
                                    Log.e(tag,"安装完成...");
                                }

                                @Override
                                public void onIdle() {
                                }
                            });
                        }
                    }
                }, 3000);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reports the ad-load outcome. On code "0" it takes noticeId from the data's "id", a number or
     * a string: {"id": 57} gives "57". Later adshow reports send this id, and it stays null if this
     * reply has not arrived yet or carries no id.
     */
    private void reportAdInit(HashMap<String, String> params) {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson parser = new Gson();
                Type objectType = new TypeToken<BaseBean<JsonObject>>() {
                }.getType();
                BaseBean<JsonObject> result = parser.fromJson((String) data, objectType);

                String code = result.getCode();

                if ("0".equals(code)) {
                    if (result.getData() != null && result.getData().has("id")) {
                        noticeId = result.getData().get("id").getAsString();
                    }
                }
            }

            // A failed request leaves noticeId unchanged.
            @Override
            public void onFail(Object fail) {

            }
        }, "post", params, "api/Home.Notice/adinit");
    }

    /**
     * Posts the given id and status to adshow; the parsed reply and any failure lead to no further
     * action.
     */
    private void reportAdShown(HashMap<String, String> params) {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson parser = new Gson();
                Type objectType = new TypeToken<BaseBean<Object>>() {
                }.getType();
                BaseBean<Object> result = parser.fromJson((String) data, objectType);

                String code = result.getCode();

                if ("0".equals(code)) {

                }
            }

            @Override
            public void onFail(Object fail) {

            }
        }, "post", params, "api/Home.Notice/adshow");
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a pending onFinish from reporting and opening the next screen after the
        // activity is gone.
        super.onDestroy();
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * A Handler made without a Looper binds to the thread that builds this activity, the main
     * thread, so reportAdInit is called there.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                HashMap<String, String> params = new HashMap<>();
                params.put("status", "1");
                reportAdInit(params);
            }
        }
    };

    /**
     * Requests the domain list. A code other than "0", or a failed request, triggers one more
     * request to the same endpoint with the same empty params. If that second request returns a
     * code other than "0", the server message is shown as a toast; if it fails, nothing is shown.
     * Only "0" replies reach saveDomain.
     */
    private void fetchDomainList() {
        HashMap<String, String> params = new HashMap<>();
        ApiManager.getInstance().request(new HttpCallback() {
                                           @Override
                                           public void onSuccess(Object data) {
                                               Gson parser = new Gson();
                                               Type objectType = new TypeToken<BaseBean<DomainBean>>() {
                                               }.getType();
                                               BaseBean<DomainBean> result = parser.fromJson((String) data, objectType);
                                               String code = result.getCode();

                                               if ("0".equals(code)) {
                                                   DomainBean domain = result.getData();
                                                   saveDomain(domain);

                                               } else {
                                                   // retry the domain list request once
                                                   ApiManager.getInstance().request(new HttpCallback() {
                                                       @Override
                                                       public void onSuccess(Object data) {
                                                           Gson parser = new Gson();
                                                           Type objectType = new TypeToken<BaseBean<DomainBean>>() {
                                                           }.getType();
                                                           BaseBean<DomainBean> result = parser.fromJson((String) data, objectType);
                                                           String code = result.getCode();

                                                           if ("0".equals(code)) {
                                                               DomainBean domain = result.getData();
                                                               saveDomain(domain);

                                                           } else {
                                                               ToastUtils.show(SplashActivity.this, result.getMsg());
                                                           }
                                                       }

                                                       @Override
                                                       public void onFail(Object fail) {

                                                       }
                                                   }, "post", params, "https://api.sns.example/api/Home.Domain/lists");
                                               }
                                           }

                                           @Override
                                           public void onFail(Object fail) {
                                               ApiManager.getInstance().request(new HttpCallback() {
                                                   @Override
                                                   public void onSuccess(Object data) {
                                                       Gson parser = new Gson();
                                                       Type objectType = new TypeToken<BaseBean<DomainBean>>() {
                                                       }.getType();
                                                       BaseBean<DomainBean> result = parser.fromJson((String) data, objectType);
                                                       String code = result.getCode();

                                                       if ("0".equals(code)) {
                                                           DomainBean domain = result.getData();
                                                           saveDomain(domain);

                                                       } else {
                                                           ToastUtils.show(SplashActivity.this, result.getMsg());
                                                       }
                                                   }

                                                   @Override
                                                   public void onFail(Object fail) {

                                                   }
                                               }, "post", params, "https://api.sns.example/api/Home.Domain/lists");
                                           }
                                       }
                , "post", params, "https://api.sns.example/api/Home.Domain/lists");


    }

    /**
     * Passes the list to the AppRuntime instance, which stores it.
     */
    private void saveDomain(DomainBean domain) {
        AppRuntime.getInstance().saveDomain(domain);
    }

    /**
     * API 12 to 18 gets hidden navigation and full screen. API 19 and above gets sticky immersive
     * mode, layout behind the status bar and a light status bar. For example, API 16 takes the
     * first branch, API 30 the second, and API 11 and below neither.
     */
    protected void applyFullScreenFlags() {
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public int getLayoutId() {
        // This layout provides the splash_container, rl_skip_contain and tv_countdown views bound
        // at the end of the class.
        return R.layout.splash;
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.what == 1) {
            if (!adFinished) {
                openNextScreen();
            }
        }
    }

    /**
     * Once finish() has run, isFinishing is true, so the many exit paths can each call this and
     * only the first starts an activity. For example, a skip click followed by the countdown's
     * onFinish makes the second call return here.
     */
    private void openNextScreen() {
        if (isFinishing()) {
            return;
        }
        Intent nextIntent = new Intent();
        // Logged in means autoLogin plus a non-empty uid and token; autoLogin true with an empty
        // token still goes to the login screen.
        if (autoLogin && !TextUtils.isEmpty(userUid) && !TextUtils.isEmpty(userToken)) {
            if (AppRuntime.isVestApp()) {
                nextIntent.setClass(SplashActivity.this, com.welverex.majiabao.activity.MainActivity.class);
            } else {
                nextIntent.setClass(SplashActivity.this, MainActivity.class);
            }
        } else {
            // The login screen is named by a string in a ComponentName and is the same whether or
            // not isVestApp is true.
            nextIntent.setComponent(new ComponentName(SplashActivity.this, "com.welverex.majiabao.login.activity.VestLoginActivity"));
        }
        startActivity(nextIntent);

        finish();
    }


    /**
     * The skip container does the same as onAdSkip: it reports adshow status "2" with the current
     * noticeId, then leaves.
     */
    @OnClick(R.id.rl_skip_contain)
    public void onViewClicked() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", noticeId);
        params.put("status", "2");
        reportAdShown(params);
        openNextScreen();
    }

    /**
     * ButterKnife binds these from R.layout.splash. The ad view replaces the contents of
     * mSplashContainer, and rlSkipContain becomes visible only after an ad loads.
     */
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    @BindView(R.id.rl_skip_contain)
    RelativeLayout rlSkipContain;

    @BindView(R.id.tv_countdown)
    TextView tvCountdown;


}
