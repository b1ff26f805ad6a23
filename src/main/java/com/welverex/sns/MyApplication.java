/*
 * Application class that sets shared UI defaults, stores the BaseApplication passed to init, and
 * starts third-party SDKs from the static initSdks. The static block registers pull-to-refresh
 * header and footer builders when the class loads. attachBaseContext may stop a runtime watchdog
 * thread on OPPO devices before the rest of startup. initSdks and initUmeng read the stored app
 * field, so init has to be called before either of them. Two kinds of config values steer optional
 * work: WeChat and QQ keys are registered only when they are set, and "isShowLoginTips" decides
 * whether Baidu statistics may identify the device and whether push starts.
 */
package com.welverex.sns;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.Utils;
import com.common.sns.BaseApplication;
import com.common.sns.callback.AppInitListener;
import com.common.sns.callback.HttpCallback;
import com.common.sns.emoji.EmojiInitializer;
import com.common.sns.net.ApiManager;
import com.common.sns.util.AppConfig;
import com.device.oaid.helper.OaidCallback;
import com.device.oaid.helper.OaidFetcher;
import com.device.oaid.helper.OaidInitializer;
import com.welverex.sns.umeng.helper.UmengHelper;
import com.welverex.sns.utils.AppStartupHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.socialize.PlatformConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class MyApplication extends Application implements AppInitListener {
    /**
     * Set only by init. getContext, initSdks and initUmeng all read it, and getContext throws
     * while it is still null.
     */
    private static BaseApplication app;
    public static String dynamicLabel = "DynamicLabel";
    public static String  nearbyLabel = "NearbyLabel";

    static {

        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            // SmartRefreshLayout calls this for a layout that has no header of its own; that
            // layout gets colours from colorPrimary and white, and a ClassicsHeader that
            // translates with the content.
            @Override
            @NonNull
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);//指定为经典Header
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            @NonNull
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
    }

    @Override
    public void init(BaseApplication application) {
        app = application;
    }

    /**
     * Starts SDKs in a fixed order: share platforms, the utility and emoji libraries, Baidu
     * consent, Bugly, the startup helper, Umeng, a stored UUID, then the asynchronous OAID lookup.
     * A key left at the default "0" counts as not configured, so WeChat is registered only when
     * both weixin_key and weixin_appid differ from "0". QQ follows the same rule.
     */
    public static void initSdks() {
        if (!AppConfig.getInstance().get("weixin_key", "0").equals("0") && !AppConfig.getInstance().get("weixin_appid", "0").equals("0")) {
            PlatformConfig.setWeixin(AppConfig.getInstance().get("weixin_appid", "0"), AppConfig.getInstance().get("weixin_key", "0"));
        }
        if (!AppConfig.getInstance().get("qq_key", "0").equals("0") && !AppConfig.getInstance().get("qq_appid", "0").equals("0")) {
            PlatformConfig.setQQZone(AppConfig.getInstance().get("qq_appid", "0"), AppConfig.getInstance().get("qq_key", "0"));
        }
        Utils.init(app);
        EmojiInitializer.init(app);

        //百度统计关闭设备识别信息
        if(!AppConfig.getInstance().get("isShowLoginTips", false)) {
            StatService.setAuthorizedState(app, false);
        } else {
            StatService.setAuthorizedState(app, true);
        }

        String buglyKey = app.getString(R.string.bugly_release_key);
        CrashReport.initCrashReport(app, buglyKey, false);

        AppStartupHelper.init(app);

        initUmeng();

        //获取UUID
        if(TextUtils.isEmpty(AppConfig.getInstance().get("uuid", ""))){
            AppConfig.getInstance().put("uuid", UUID.randomUUID().toString());
        }

        OaidInitializer.init(app);
        // This callback runs after the OAID fetch. An empty OAID is ignored; otherwise it is
        // stored and an ad report is chosen by the part of the channel before the first
        // underscore. Example: "oppo_2" becomes "oppo" and calls reportOppoAd, "vivo" calls
        // reportVivoAd, and an empty or any other channel sends nothing.
        OaidFetcher.getOaid(app, new OaidCallback() {
            @Override
            public void onSuccess(String oaid) {
                if (!TextUtils.isEmpty(oaid)) {
                    AppConfig.getInstance().put("oaid", oaid);

                    //按渠道号上报广告
                    String channel = AnalyticsConfig.getChannel(BaseApplication.getContext());
                    if (!TextUtils.isEmpty(channel)) {
                        if (channel.contains("_")) {
                            channel = channel.split("_")[0];
                        }
                    } else {
                        channel = "";
                    }
                    if (TextUtils.equals(channel, "oppo")) {
                        reportOppoAd();
                    } else if (TextUtils.equals(channel, "vivo")) {
                        reportVivoAd();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // A failure is only logged, so no oaid is stored and no ad report is sent.
                Log.e("TAG", "我失败了OAID" + e.getMessage());
            }
        });

    }

    /**
     * Posts an empty field map to the vivo ad endpoint. Both outcomes are only logged, so a failed
     * report is not retried.
     */
    public static void reportVivoAd(){
        HashMap<String, Object> field = new HashMap<>();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Log.e("TAG", "我成功了");
            }

            @Override
            public void onFail(Object data) {
                Log.e("TAG", "我失败了");
            }
        }, "post", field, "api/home.Domain/vivoad");
    }
    /**
     * Same as reportVivoAd, but it posts to the oppo endpoint.
     */
    public static void reportOppoAd(){
        HashMap<String, Object> field = new HashMap<>();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Log.e("TAG", "我成功了");
            }

            @Override
            public void onFail(Object data) {
                Log.e("TAG", "我失败了");
            }
        }, "post", field, "api/Home.Domain/oppoad");
    }

    /**
     * Returns the BaseApplication stored by init, not this Application instance.
     */
    public static Context getContext() {
        if (app == null) {
            throw new RuntimeException("Please AndroidManifest.XML configuration MyApplication");
        }
        return app;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the watchdog is stopped as early as the app
        // gets control.
        killFinalizerWatchdog();
    }

    /**
     * Acts only when the device brand is OPPO, in any letter case. It loads the runtime's
     * FinalizerWatchdogDaemon class by name, takes the stop method declared on its superclass,
     * reads the static INSTANCE field and calls stop on that instance. Any reflection failure is
     * printed and swallowed, and startup goes on with the watchdog running.
     */
    private void killFinalizerWatchdog() {
        try {
            if ("OPPO".equalsIgnoreCase(Build.BRAND)) {
                Class<?> FinalizerWatchdogDaemon = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
                Method method = FinalizerWatchdogDaemon.getSuperclass().getDeclaredMethod("stop");
                method.setAccessible(true);

                Field field = FinalizerWatchdogDaemon.getDeclaredField("INSTANCE");
                field.setAccessible(true);
                method.invoke(field.get(null));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the running process whose name equals the package name and reports background when its
     * importance is anything other than IMPORTANCE_FOREGROUND. If no process in the list has that
     * name, it returns false.
     */
    public static boolean isAppInBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> runningProcesses  = am.getRunningAppProcesses();
        for (RunningAppProcessInfo processInfo  : runningProcesses) {
            if (processInfo.processName.equals(context.getPackageName())) {
                if (processInfo.importance !=
                        RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i(context.getPackageName(), "处于后台" + processInfo.processName);
                    return true;
                } else {
                    Log.i(context.getPackageName(), "处于前台" + processInfo.processName);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Turns Umeng logging off and always runs the pre-initialization. Push, the WeChat file
     * provider and QQ's device-identifier consent are set only when "isShowLoginTips" is true.
     */
    public static void initUmeng(){
        UMConfigure.setLogEnabled(false);
        boolean isMainProcess = UMUtils.isMainProgress(app);
        // 预初始化
        UmengHelper.init(app);
        if(!AppConfig.getInstance().get("isShowLoginTips", false)) {
            return;
        }
        // In the main process push starts on a new thread so the caller is not blocked; in other
        // processes it runs on the calling thread.
        if (isMainProcess) {
            //主进程在子线程中初始化推送
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UmengHelper.initPush(app);
                }
            }).start();
        } else {
            UmengHelper.initPush(app);
        }
        // The authority is the package name plus ".fileprovider"; for a package named
        // com.welverex.sns it is "com.welverex.sns.fileprovider".
        PlatformConfig.setWXFileProvider(app.getPackageName() + ".fileprovider");
        Tencent.setIsPermissionGranted(true);//同意SDK收集 Android 设备的唯一识别码

    }
}
