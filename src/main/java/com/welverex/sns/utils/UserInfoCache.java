/*
 * Reads and writes the current user's profile through UserPrefs string keys, behind one lazily
 * created shared instance that holds no state of its own. saveUserInfo copies each field of a
 * UserInfoBean under a fixed key. isAnchor and isVip read back keys that saveUserInfo writes, so
 * the key names on both sides must match.
 */
package com.welverex.sns.utils;

import com.common.sns.util.UserPrefs;
import com.welverex.sns.bean.UserInfoBean;

public class UserInfoCache {
    private static UserInfoCache instance;

    private UserInfoCache() {
    }

    public static UserInfoCache getInstance() {
        if (instance == null) {
            instance = new UserInfoCache();
        }
        return instance;
    }

    public boolean isAnchor() {
        // userType defaults to "1" when absent, so only a stored "2" makes the user an anchor.
        String isAnchor = UserPrefs.getInstance().getString("userType", "1");
        if (isAnchor.equals("2")) {
            return true;
        }
        return false;
    }

    /** Logged in: a token is kept. */
    public boolean isLogin() {
        // saveUserInfo does not write user_token. A missing token defaults to an empty string,
        // which counts as logged out.
        return !UserPrefs.getInstance().getString("user_token", "").isEmpty();
    }

    /**
     * Only "1" under the isVip key counts as a VIP; a missing key is not.
     */
    public boolean isVip() {
        return "1".equals(UserPrefs.getInstance().getString("isVip", ""));
    }

    public void saveUserInfo(UserInfoBean userInfoBean) {
        // A null bean stores nothing and leaves earlier values in place.
        if (userInfoBean != null) {
            UserPrefs.getInstance().put("user_level", userInfoBean.getLevel());
            UserPrefs.getInstance().put("user_level_percent", userInfoBean.getLevel_percent());
            UserPrefs.getInstance().put("user_uid", userInfoBean.getUid());
            UserPrefs.getInstance().put("is_new_user", userInfoBean.getIs_new_user());
            // Gender is normalised: sex "1" stores "1", and any other value, null included, stores
            // "2".
            UserPrefs.getInstance().put("gender", "1".equals(userInfoBean.getSex()) ? "1" : "2");
            // A fixed image-resize query string is appended to the avatar URL. A null avatar would
            // be stored as the text null followed by that suffix.
            UserPrefs.getInstance().put("user_avator", userInfoBean.getAvatar() + "?x-oss-process=image/resize,h_150");
            UserPrefs.getInstance().put("user_telephone", userInfoBean.getPhone());
            UserPrefs.getInstance().put("nickName", userInfoBean.getNickname());
            // userType is the key isAnchor reads, and the isVip key below is the one isVip()
            // reads.
            UserPrefs.getInstance().put("userType", userInfoBean.getUser_type());
            UserPrefs.getInstance().put("fansCount", userInfoBean.getFans_count());
            UserPrefs.getInstance().put("attentionCount", userInfoBean.getAttention_count());
            UserPrefs.getInstance().put("coverPage", userInfoBean.getPage_cover());
            UserPrefs.getInstance().put("isVip", userInfoBean.getIs_vip());
            UserPrefs.getInstance().put("isSuperVip", userInfoBean.getIs_svip());
            UserPrefs.getInstance().put("commission", userInfoBean.getCommission());
            UserPrefs.getInstance().put("workStatus", userInfoBean.getWork_status());
            UserPrefs.getInstance().put("voiceSignature", userInfoBean.getVoice_signature());
            UserPrefs.getInstance().put("voiceSignatureTime", userInfoBean.getVoice_signature_time());
            UserPrefs.getInstance().put("voiceStatus", userInfoBean.getVoice_signature_status());
            UserPrefs.getInstance().put("videoQuote", userInfoBean.getVideo_coin());
            UserPrefs.getInstance().put("voiceQuote", userInfoBean.getVoice_coin());
            UserPrefs.getInstance().put("anchorAuthStatus", userInfoBean.getAuth_status());
            UserPrefs.getInstance().put("wechatNum", userInfoBean.getWx());
            UserPrefs.getInstance().put("wechatCoin", userInfoBean.getWx_coin());
            UserPrefs.getInstance().put("wechatStatus", userInfoBean.getWx_status());
            UserPrefs.getInstance().put("coinNum", userInfoBean.getCoin());
            UserPrefs.getInstance().put("aliAccount", userInfoBean.getAp());
            UserPrefs.getInstance().put("aliRealName", userInfoBean.getAp_real_name());
            UserPrefs.getInstance().put("anchorType", userInfoBean.getAnchor_type());
            UserPrefs.getInstance().put("isOverseaAnchor", userInfoBean.getOverseas_anchors());
            UserPrefs.getInstance().put("starLevel", userInfoBean.getStar_level());
            UserPrefs.getInstance().put("call_num", userInfoBean.getCall_num());
        }
    }
}
