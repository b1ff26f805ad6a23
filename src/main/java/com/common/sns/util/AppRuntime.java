package com.common.sns.util;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.common.sns.BaseApplication;
import com.common.sns.bean.DomainBean;
import com.common.sns.bean.SystemConfigurationBean;

/**
 * What the app is running as, read from the settings that the splash stores from the server.
 */
public class AppRuntime {
    private static final AppRuntime instance = new AppRuntime();

    public static AppRuntime getInstance() {
        return instance;
    }

    /**
     * The vest variant runs unless the server's android_state ("androidStatus") turns the full
     * app on with "1".
     */
    public static boolean isVestApp() {
        return !"1".equals(AppConfig.getInstance().getString("androidStatus", ""));
    }

    /**
     * An emulator build, told apart by its fingerprint.
     */
    public static boolean isAbnormal() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator");
    }

    /**
     * A user is logged in when a uid and a token are stored.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(UserPrefs.getInstance().getString("user_uid", ""))
                && !TextUtils.isEmpty(UserPrefs.getInstance().getString("user_token", ""));
    }

    /**
     * The logged-in user is an anchor (userType "2"; ordinary users are "1").
     */
    public static boolean isAnchor() {
        return "2".equals(UserPrefs.getInstance().getString("userType", "1"));
    }

    /**
     * A video/voice call screen (VideoLive..., LiveCall...) is the one in front.
     */
    public static boolean isInCall() {
        Activity top = ActivityStack.getInstance().currentActivity();
        if (top == null) {
            return false;
        }
        String name = top.getLocalClassName();
        return name.contains("VideoLive") || name.contains("LiveCall");
    }

    /**
     * The installed build is newer than the version the server has released (or the server named
     * none): a build still in review, which skips the upgrade check and the home-call and video
     * invitations.
     */
    public static boolean isUpgradeSkipped() {
        String serverVersion = AppConfig.getInstance().getString("serverVersionCode", "");
        if (TextUtils.isEmpty(serverVersion)) {
            return true;
        }
        try {
            int installed = CacheManager.getInstance().getVersionCode(BaseApplication.getContext());
            return Long.parseLong(serverVersion) < installed;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Stores the server hosts, where ApiManager and the IM socket read them.
     */
    public void saveDomain(DomainBean domain) {
        if (domain == null) {
            return;
        }
        AppConfig config = AppConfig.getInstance();
        if (!TextUtils.isEmpty(domain.getApi_domain())) {
            config.putString("apiBackUpDomain", domain.getApi_domain());
        }
        if (!TextUtils.isEmpty(domain.getIm_domain())) {
            config.putString("imBackUpDomain", domain.getIm_domain());
        }
        if (!TextUtils.isEmpty(domain.getIm_port())) {
            config.putString("backUpPort", domain.getIm_port());
        }
    }

    /**
     * Stores the offered version (read by the upgrade check as "serverVersionCode") and the
     * rest of the offer as JSON under "upgrade".
     */
    public void saveUpgrade(SystemConfigurationBean.UpgradeBean upgrade) {
        if (upgrade == null) {
            return;
        }
        AppConfig.getInstance().put("upgrade", upgrade);
        if (!TextUtils.isEmpty(upgrade.getVersion())) {
            AppConfig.getInstance().putString("serverVersionCode", upgrade.getVersion());
        }
    }

    /**
     * Stores the server's system configuration: the whole of it as JSON under
     * "system_configuration", and the values that screens read under their own keys.
     */
    public void saveSystemConfiguration(SystemConfigurationBean config) {
        if (config == null) {
            return;
        }
        AppConfig prefs = AppConfig.getInstance();
        prefs.put("system_configuration", config);
        putIfPresent("androidStatus", config.getAndroid_state());
        putIfPresent("customeService", config.getCustom_service());
        putIfPresent("payType", config.getPay_type());
        putIfPresent("matchTimeOut", config.getMatch_timeout());
        putIfPresent("applyCancelTime", config.getMatch_cancel_time());
        putIfPresent("homeCallTimeOut", config.getHome_call_timeout());
        putIfPresent("home_call_on", config.getHome_call_on());
        putIfPresent("room_open_camera", config.getRoom_open_camera());
        putIfPresent("quality_match_coin", config.getQuality_match_coin());
        putIfPresent("quality_match_vip", config.getQuality_match_vip());
        putIfPresent("official_accounts", config.getOfficial_accounts());
        putIfPresent("moment_fabu_tips", config.getMoments_tips());
        putIfPresent("defaultMsgCoin", config.getDefault_message_coin());
        putIfPresent("vipMsgCoin", config.getVip_message_coin());
        putIfPresent("internalVideoMatchCoin", config.getVideo_coin());
        putIfPresent("internalVideoVipMatchCoin", config.getVideo_coin_vip());
        putIfPresent("foreignVideoMatchCoin", config.getOverseas_video_coin());
        putIfPresent("foreignVideoVipMatchCoin", config.getOverseas_video_coin_vip());
        putIfPresent("reply_time_limit", config.getReply_time_limit());
        if (config.getNovice_pop_list() != null) {
            prefs.putList("novice_pop_list", config.getNovice_pop_list());
        }
        if (config.getUser_tags() != null) {
            prefs.putList("user_tags", config.getUser_tags());
        }
        if (config.getUpgrade() != null) {
            saveUpgrade(config.getUpgrade());
        }
        prefs.putBoolean("hasSaveConfigInfo", true);
    }

    private void putIfPresent(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            AppConfig.getInstance().putString(key, value);
        }
    }
}
