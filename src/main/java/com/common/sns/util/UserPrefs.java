package com.common.sns.util;

import android.content.Context;

/**
 * The logged-in user's data: user_uid, user_token, auto_login and the profile. Cleared at logout.
 */
public class UserPrefs extends PrefsStore {
    private static final UserPrefs instance = new UserPrefs();

    private UserPrefs() {
        super("user_prefs");
    }

    public static UserPrefs getInstance() {
        return instance;
    }

    public void clear(Context context) {
        clear();
    }
}
