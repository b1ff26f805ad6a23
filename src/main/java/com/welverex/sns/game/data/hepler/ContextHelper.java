package com.welverex.sns.game.data.hepler;

import android.content.Context;

import com.common.sns.BaseApplication;

/**
 * The application's context for the game's helpers.
 */
public final class ContextHelper {

    public static Context get() {
        return BaseApplication.getContext();
    }
}
