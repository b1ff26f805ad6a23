/*
 * Static helpers that send payment, VIP, recharge and webview-failure events to Umeng analytics
 * through MobclickAgent. Most attach a label made of the stored user uid and the call's arguments
 * joined by "/", and the three payment-result events also append the send time.
 */
package com.welverex.sns.utils;

import android.content.Context;

import com.common.sns.util.AppConfig;
import com.common.sns.util.UserPrefs;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class  PayRecorder {

    public static void reportPaySuccessInGame(Context context) {

        // The event is sent only when the isInGameRoom flag is true; a missing flag counts as
        // false.
        boolean isInGame = AppConfig.getInstance().getBoolean("isInGameRoom", false);

        if (isInGame) {
            MobclickAgent.onEvent(context, "native_pay_success_by_game");
        }


    }

    public static void reportPaySuccess(Context context, String type) {

        // A missing uid yields an empty string, so the label then starts with "/".
        String uid = UserPrefs.getInstance().getString("user_uid", "");

        // The time is formatted as month-day hour:minute:second, with no year, in the device's
        // default time zone; for example uid "42" and type "wx" give "42/wx/" followed by that
        // time.
        MobclickAgent.onEvent(context, "native_pay_success", uid + "/" + type + "/" + new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));

    }

    public static void reportPayCancel(Context context, String type) {

        String uid = UserPrefs.getInstance().getString("user_uid", "");

        MobclickAgent.onEvent(context, "native_pay_cancel", uid + "/" + type + "/" + new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));

    }

    public static void reportPayFail(Context context, String type) {

        String uid = UserPrefs.getInstance().getString("user_uid", "");

        MobclickAgent.onEvent(context, "native_pay_fail", uid + "/" + type + "/" + new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));

    }

    public static void reportOpenVip(Context context, String vipType) {

        String uid = UserPrefs.getInstance().getString("user_uid", "");

        // This label carries only the uid and the VIP type, with no time.
        MobclickAgent.onEvent(context, "open_vip", uid + "/" + vipType);

    }

    public static void reportSelectChargePackage(Context context, String pkgName) {

        String uid = UserPrefs.getInstance().getString("user_uid", "");

        MobclickAgent.onEvent(context, "select_charge_package", uid + "/" + pkgName);

    }

    public static void reportChargeMeidou(Context context, String meidouNum) {

        String uid = UserPrefs.getInstance().getString("user_uid", "");

        MobclickAgent.onEvent(context, "charge_meidou", uid + "/" + meidouNum);

    }

    public static void reportWebviewFail(Context context, String url) {
        String uid = UserPrefs.getInstance().getString("user_uid", "");

        MobclickAgent.onEvent(context, "webview_fail", uid + "/" + url);
    }

    /**
     * Sends the same event id as reportWebviewFail, with the code placed between uid and url; for
     * example "42/404/" followed by the url.
     */
    public static void reportWebviewFailCode(Context context, int code, String url) {
        String uid = UserPrefs.getInstance().getString("user_uid", "");

        MobclickAgent.onEvent(context, "webview_fail", uid + "/" + code + "/" + url);
    }


}
