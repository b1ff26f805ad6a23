/*
 * Drives three account screens against the local server as the logged-in user Bob: binding a phone
 * number with an SMS code, changing the sex, and the socket's login error sending the app back to
 * the login screen. Each test first calls logIn, which creates the server-side user and stores its
 * uid and token in UserPrefs so that the screens open already logged in. The assertions then read
 * the server's user record directly instead of the screens.
 */
package com.welverex.sns.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.common.sns.util.UserPrefs;
import com.welverex.sns.AppTestCase;
import com.welverex.sns.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import localserver.Db;
import localserver.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Bind a phone and edit the sex; the socket's forced re-login.
 */
public class AccountScreensTest extends AppTestCase {
    private Db.User me;

    private void logIn() {
        me = server.db.addUser("Bob");
        // The phone starts empty so the bind test can show it stays empty after a wrong code and
        // is set only by the right one.
        me.phone = "";
        UserPrefs.getInstance().putString("user_uid", me.uid);
        UserPrefs.getInstance().putString("user_token", server.db.newToken(me));
        UserPrefs.getInstance().putBoolean("auto_login", true);
    }

    @Test
    public void bindingAPhoneChecksTheSmsCodeAndSavesIt() throws Exception {
        logIn();
        Activity screen = Device.start(new Intent(Device.app(), BindTelephoneNumberActivity.class));
        EditText phone = screen.findViewById(R.id.et_telephone);
        View getCode = screen.findViewById(R.id.tv_get_verification_code);
        phone.setText("1360000000");
        // With ten digits the get-code button stays invisible; the tap below only comes once the
        // eleventh digit is typed.
        assertEquals(View.INVISIBLE, getCode.getVisibility());
        phone.setText("13600000004");
        Device.tap(getCode);
        waitFor(() -> server.db.smsCodes.containsKey("13600000004"));
        EditText code = screen.findViewById(R.id.et_input_content);
        // Picks a code that always differs from the one the server sent: if the sent code is
        // "000000" it types "111111", otherwise "000000".
        code.setText("000000".equals(server.db.smsCodes.get("13600000004")) ? "111111" : "000000");
        Device.tap(screen.findViewById(R.id.tv_bind));
        // A toast while the screen stays open is the refusal of the wrong code, so the user's
        // phone must still be empty.
        waitFor(() -> ShadowToast.getLatestToast() != null && !screen.isFinishing());
        assertEquals("", me.phone);
        code.setText(server.db.smsCodes.get("13600000004"));
        Device.tap(screen.findViewById(R.id.tv_bind));
        waitFor(screen::isFinishing);
        assertEquals("13600000004", me.phone);
    }

    @Test
    public void editingTheSexSavesItOnTheServer() throws Exception {
        logIn();
        Activity screen = Device.start(new Intent(Device.app(), EditSexActivity.class).putExtra("username", "Bob"));
        Device.tap(screen.findViewById(R.id.imgV_women));
        Device.tap(screen.findViewById(R.id.tv_submit));
        waitFor(screen::isFinishing);
        assertEquals("2", me.sex);
        assertEquals("更改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSocketsLoginErrorClearsTheLoginAndOpensTheLoginScreen() throws Exception {
        logIn();
        server.db.flags.put("android_state", "1");
        com.common.sns.util.AppConfig.getInstance().putString("androidStatus", "1");
        Device.start(new Intent(Device.app(), MainActivity.class));
        // The push itself is the wait's condition, so it is retried until it returns true instead
        // of being sent only once.
        waitFor(() -> server.im.push(me.uid, "{\"type\":\"connect.login_error\",\"data\":{\"code\":\"400\",\"msg\":\"\"}}"));
        waitFor(() -> UserPrefs.getInstance().getString("user_token", "").isEmpty());
        Activity next = null;
        // Other screens may start first, so up to five started activities are taken, each waited
        // for up to 30_000, stopping at the first VestLoginActivity.
        for (int i = 0; i < 5 && (next == null || !next.getClass().getSimpleName().equals("VestLoginActivity")); i++) {
            next = Device.next(30_000);
        }
        assertTrue(String.valueOf(next), next != null && next.getClass().getSimpleName().equals("VestLoginActivity"));
    }
}
