package com.welverex.majiabao;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.sns.util.UserPrefs;

import java.util.Arrays;

import localserver.Db;
import localserver.Device;
import localserver.LocalServer;

/**
 * The vest app's main screen with a saved login, and what a user does on its lists.
 */
public final class VestScreens {
    private VestScreens() {
    }

    /** Saves the user's login as the login screen does and opens the vest main screen. */
    public static Activity openMain(LocalServer server, Db.User me) throws Exception {
        server.db.flags.put("android_state", "0");
        UserPrefs.getInstance().putBoolean("auto_login", true);
        UserPrefs.getInstance().putString("user_uid", me.uid);
        UserPrefs.getInstance().putString("user_token", server.db.newToken(me));
        return Device.start(new Intent(Device.app(), com.welverex.majiabao.activity.MainActivity.class));
    }

    public static boolean shows(Activity activity, String... texts) {
        return Device.texts(activity).containsAll(Arrays.asList(texts));
    }

    /** Taps the row of a list that shows the text (the row listens, not its text). */
    public static void tapRow(Activity activity, String text) {
        Device.tap(row(activity, text));
    }

    /** Taps the view with the id inside the row of a list that shows the text. */
    public static void tapInRow(Activity activity, String text, int id) {
        Device.tap(row(activity, text).findViewById(id));
    }

    /** The row of a list that shows the text. */
    public static View row(Activity activity, String text) {
        View view = Device.withText(activity, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + Device.texts(activity));
        }
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
