package com.welverex.sns.game.data.manager;

import com.common.sns.util.UserPrefs;
import com.welverex.sns.game.data.bean.Live;
import com.welverex.sns.game.data.bean.LoginInfo;

/**
 * The game's login, read from the app's saved login and handed to Live.
 */
public final class LocalDataManager {
    private static final LocalDataManager INSTANCE = new LocalDataManager();

    public static LocalDataManager getInstance() {
        return INSTANCE;
    }

    /** The saved login, or null when there is none. */
    public LoginInfo getLoginInfo() {
        String token = UserPrefs.getInstance().getString("user_token", "");
        return token.isEmpty() ? null : new LoginInfo(token);
    }

    public void saveLoginInfo(LoginInfo info) {
        Live.setToken(info.getToken());
    }
}
