package com.welverex.sns.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.common.sns.util.UserPrefs;
import com.welverex.sns.AppTestCase;

import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;

import localserver.Db;
import localserver.Device;

import static org.robolectric.Shadows.shadowOf;

/**
 * The calls, matching and gifts tests: the user "Me" logged in, camera and microphone allowed,
 * the app's tones playable.
 */
abstract class CallsTestCase extends AppTestCase {
    protected Db.User me;

    @Before
    public void deviceReady() throws Exception {
        // the device plays the app's tones (ring, hang-up) as half-second sounds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        shadowOf(Device.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // ButterKnife drops clicks until a runnable it posted has run; one left over from an
        // earlier test (its looper reset) would swallow every click of this one
        setStatic(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // the screens of earlier tests are never destroyed and would still get the app's events
        setStatic(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected void loggedIn(String coins) {
        me = server.db.addUser("Me", "1", "25");
        me.coin = coins;
        UserPrefs.getInstance().putString("user_uid", me.uid);
        UserPrefs.getInstance().putString("user_token", server.db.newToken(me));
        UserPrefs.getInstance().putString("userType", "1");
    }

    /** The main screen, once its socket has logged in. */
    protected Activity mainScreen() throws Exception {
        return socketLoggedIn(Device.start(new Intent(Device.app(), MainActivity.class)));
    }

    /** The app launched with the login saved, on its main screen once its socket has logged in. */
    protected Activity launchedMainScreen() throws Exception {
        return socketLoggedIn(launchMainScreen());
    }

    private Activity socketLoggedIn(Activity main) throws Exception {
        waitFor(() -> server.im.received.stream().anyMatch(f -> "connect.login".equals(f.get("type").getAsString())));
        return main;
    }
}
