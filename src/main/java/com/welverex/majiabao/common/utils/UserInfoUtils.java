package com.welverex.majiabao.common.utils;

import com.common.sns.util.UserPrefs;
import com.welverex.sns.bean.UserInfoBean;

/**
 * Keeps the logged-in user's profile in UserPrefs, under the keys the screens read (user_uid,
 * nickName, user_avator, gender, user_age ...).
 */
public class UserInfoUtils {
    private static final UserInfoUtils instance = new UserInfoUtils();

    public static UserInfoUtils getInstance() {
        return instance;
    }

    /**
     * Stores the profile; a missing value leaves the stored one as it was.
     */
    public void saveUserInfo(UserInfoBean userInfo) {
        if (userInfo == null) {
            return;
        }
        put("user_uid", userInfo.getUid());
        put("user_token", userInfo.getToken());
        put("nickName", userInfo.getNickname());
        put("user_avator", userInfo.getAvatar());
        put("gender", userInfo.getSex());
        put("user_age", userInfo.getAge());
        UserPrefs.getInstance().put("user_info", userInfo);
    }

    private void put(String key, String value) {
        if (value != null && !value.isEmpty()) {
            UserPrefs.getInstance().putString(key, value);
        }
    }
}
