/*
 * Drives the vest app's SMS login under Robolectric against the local server that AppTestCase
 * starts. openLogin sets the server flag and the stored androidStatus to "0" and starts the login
 * screen. openPhoneLogin goes through the terms-box check to the phone screen. logIn types the
 * number, asks for a code, reads that code from the server's smsCodes and taps login. The first
 * test wraps three routes to record any call that arrives without TLS, then checks the saved uid,
 * token and auto-login flag. The second test sets androidStatus to "1" to reach the one-click and
 * social part.
 */
package com.welverex.majiabao.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.sns.util.UserPrefs;
import com.welverex.majiabao.login.R;
import com.welverex.sns.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import localserver.Db;
import localserver.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The SMS login from the login screen that the splash opens.
 */
public class VestLoginTest extends AppTestCase {

    /**
     * Sets the server's android_state flag and the app's stored androidStatus to "0" before the
     * screen starts; the second test sets "1" instead to get the full layout.
     */
    private Activity openLogin() throws Exception {
        server.db.flags.put("android_state", "0");
        com.common.sns.util.AppConfig.getInstance().putString("androidStatus", "0");
        return Device.start(new Intent(Device.app(), VestLoginActivity.class));
    }

    /**
     * Returns the phone login screen, checking on the way that the phone button is gated by the
     * terms box; ticking it takes a single tap on check_login.
     */
    private Activity openPhoneLogin() throws Exception {
        Activity login = openLogin();
        // the vest variant hides the one-click and social part; the phone login and the terms stay
        waitFor(() -> login.findViewById(R.id.rl_login_bg_vest).getVisibility() == View.GONE);
        assertTrue(login.findViewById(R.id.iv_login_phone).isShown() && login.findViewById(R.id.check_login).isShown());
        // terms not ticked: the code's message, and no screen opens
        Device.tap(login.findViewById(R.id.iv_login_phone));
        assertEquals("登录前请先阅读并同意相关协议", ShadowToast.getTextOfLatestToast());
        // The box is ticked before the second tap on the phone button; Device.next then waits up
        // to 30 s for the phone screen to start.
        Device.tap(login.findViewById(R.id.check_login));
        Device.tap(login.findViewById(R.id.iv_login_phone));
        Activity phone = Device.next(30_000);
        assertEquals(VestLoginPhoneActivity.class, phone.getClass());
        return phone;
    }

    /**
     * Needs a number of at least 10 characters, or substring throws. For 13900000002 it first
     * types 1390000000, which must leave the code link invisible, then the full number, which must
     * show it.
     */
    private void logIn(Activity screen, String phone) throws Exception {
        EditText number = screen.findViewById(R.id.edt_phone_number);
        View getCode = screen.findViewById(R.id.tv_get_code);
        number.setText(phone.substring(0, 10));
        // a short number offers no code
        assertEquals(View.INVISIBLE, getCode.getVisibility());
        number.setText(phone);
        assertEquals(View.VISIBLE, getCode.getVisibility());
        Device.tap(getCode);
        // The code is stored in the server's smsCodes map under the number, and the link is
        // disabled while the countdown runs, so the wait needs both.
        waitFor(() -> server.db.smsCodes.containsKey(phone) && !getCode.isEnabled());
        // the countdown runs
        waitFor(() -> ((TextView) getCode).getText().toString().matches("重新获取\\d+s"));
        View login = screen.findViewById(R.id.tv_login);
        // The login button stays disabled until a code is typed; the code typed is the one the
        // server stored for this number.
        assertFalse("no code, no login", login.isEnabled());
        ((EditText) screen.findViewById(R.id.edt_phone_code)).setText(server.db.smsCodes.get(phone));
        assertTrue(login.isEnabled());
        Device.tap(login);
    }

    @Test
    public void aKnownUserLogsInWithTheSmsCodeAndReachesTheMainScreen() throws Exception {
        Db.User known = server.db.addUser("Known");
        known.phone = "13900000002";
        // the number, the code and the token travel over TLS only
        java.util.List<String> plain = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Each path is wrapped: the wrapper records the path when call.secure is false and then
        // hands the call to the route registered before, so the answers do not change.
        for (String path : new String[]{"api/User.Account/getphonecode", "api/User.Account/loginByPhone", "api/User.Info/getConfig"}) {
            localserver.LocalServer.Route route = server.route(path);
            server.on(path, call -> {
                if (!call.secure) {
                    plain.add(path);
                }
                return route.handle(call);
            });
        }
        Activity screen = openPhoneLogin();
        logIn(screen, known.phone);
        Activity next = Device.next(30_000);
        // plain.toString() is the failure message, so a failure names each path that came in
        // without TLS.
        assertTrue(plain.toString(), plain.isEmpty());
        assertNotNull(next);
        assertEquals(com.welverex.majiabao.activity.MainActivity.class, next.getClass());
        // The saved uid, a token that the server maps back to the same user, and the auto-login
        // flag are the same three values that VestScreens.openMain writes by hand.
        assertEquals(known.uid, UserPrefs.getInstance().getString("user_uid", ""));
        assertEquals(known.uid, server.db.userByToken(UserPrefs.getInstance().getString("user_token", "")).uid);
        assertTrue(UserPrefs.getInstance().getBoolean("auto_login", false));
    }

    @Test
    public void socialSignInIsRefusedAndOneClickLoginFallsBackToThePhoneLogin() throws Exception {
        // the full app shows the one-click and social part, WeChat once the splash has stored its ids
        com.common.sns.util.AppConfig.getInstance().putString("androidStatus", "1");
        com.common.sns.util.AppConfig.getInstance().putString("weixin_appid", "wx-app");
        com.common.sns.util.AppConfig.getInstance().putString("weixin_key", "wx-key");
        Activity login = Device.start(new Intent(Device.app(), VestLoginActivity.class));
        waitFor(() -> login.findViewById(R.id.rl_login_bg_vest).isShown());
        Device.tap(login.findViewById(R.id.iv_login_wechat));
        // The toast only has to start with the app's login error string, so any detail after it
        // does not matter.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith(login.getString(R.string.login_error_text)));
        // the one-click stand-in refuses, so the button opens the phone login
        Device.waitFor(() -> false, 500);
        // The preceding wait uses a condition that never holds, so the main looper runs for the
        // full 500 ms before the one-click button is tapped.
        Device.tap(login.findViewById(R.id.tv_one_key_login));
        assertEquals(VestLoginPhoneActivity.class, Device.next(30_000).getClass());
    }
}
