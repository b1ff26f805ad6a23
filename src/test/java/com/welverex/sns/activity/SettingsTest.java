/*
 * Drives the settings screen and the other rows of the me tab through the UI against the local
 * server. Each test checks what the screens show and also what the server's db holds afterwards.
 * The @Before step stores a uid and a fresh token in UserPrefs and then launches the main screen,
 * so the app starts already logged in. It then switches to the Me tab and waits for the settings
 * row. openSettings relies on that setup, and each test compares the db's users, tokens or
 * feedbacks with the values it seeded.
 */
package com.welverex.sns.activity;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.common.sns.util.UserPrefs;
import com.welverex.sns.AppTestCase;
import com.welverex.sns.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import localserver.Db;
import localserver.Device;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings, opened from the me tab of the app launched with a saved login: clear the cache,
 * the agreements, feedback, log out, cancel the account.
 */
public class SettingsTest extends AppTestCase {
    /**
     * The user seeded for every test; its uid is compared with prefs, with saved feedback and with
     * the keys of the db's users map.
     */
    private Db.User me;
    /**
     * The token issued in logIn; the log-out and cancellation tests check that the server no
     * longer resolves it to a user.
     */
    private String token;
    /**
     * The main screen launched in logIn; the feedback test taps its me-tab rows directly, without
     * opening settings.
     */
    private Activity main;

    @Before
    public void logIn() throws Exception {
        me = server.db.addUser("Alice");
        token = server.db.newToken(me);
        // Both prefs keys are written before launchMainScreen, so the launch finds a saved login
        // instead of showing the login screen.
        UserPrefs.getInstance().putString("user_uid", me.uid);
        UserPrefs.getInstance().putString("user_token", token);
        main = launchMainScreen();
        Device.tap(main, "Me");
        // Waiting for the settings row means the Me tab's view is in place before any test looks
        // up one of its rows.
        waitFor(() -> main.findViewById(R.id.rl_mine_setting) != null);
    }

    private Activity openSettings() throws Exception {
        Device.tap(main.findViewById(R.id.rl_mine_setting));
        Activity settings = Device.next(30_000);
        assertEquals(SettingActivity.class, settings.getClass());
        settle(); // the main screen's answers, which store the login, are in before it is cleared
        return settings;
    }

    @Test
    public void clearTheCacheAndReadTheAgreements() throws Exception {
        // A 4096-byte file in the app's cache dir gives the cache-size label a nonzero value, so
        // the later "0k" shows that the clear counted and removed it.
        File cached = new File(Device.app().getCacheDir(), "picture.png");
        Files.write(cached.toPath(), new byte[4096]);
        Activity settings = openSettings();
        TextView size = settings.findViewById(R.id.tv_cache_size);
        // A label starting with "0" would mean nothing was counted; with the 4 KB file in place it
        // must not.
        assertFalse(size.getText().toString().startsWith("0"));
        Device.tap(settings.findViewById(R.id.rl_clear_cache));
        // The clear asks for confirmation first; tapping the dialog's 是 button is what runs it.
        Device.tap(settings, "是");
        assertEquals("0k", size.getText().toString());
        assertFalse(cached.exists());

        // the user agreement opens in the web view, from the local server
        Device.tap(settings.findViewById(R.id.tv_yhxy));
        Activity web = Device.next(30_000);
        assertEquals(WebViewActivity.class, web.getClass());
        // Robolectric's WebView shadow records the last URL given to loadUrl, and that URL is read
        // here instead of rendering the page.
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.contains("/protocol/android_register.php"));
        // The page is fetched separately with OkHttp from the same URL, because the shadow WebView
        // does not fetch it; try-with-resources closes the response.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            String html = page.body().string();
            // The served HTML must contain both the db's android_register agreement text and the
            // app's name string.
            assertTrue(html, html.contains(server.db.protocols.get("android_register")));
            assertTrue(html, html.contains(settings.getString(R.string.app_name)));
        }
    }

    @Test
    public void feedbackIsSavedAndAnEmptyOneCannotBeSent() throws Exception {
        // the me tab's other entries open the VIP and the customer service screens
        Device.tap(main.findViewById(R.id.rl_mine_task));
        // Each row opens its own screen on top of main, and the next tap again looks up the row on
        // main.
        assertEquals(OpenVipV2Activity.class, Device.next(30_000).getClass());
        Device.tap(main.findViewById(R.id.rl_mine_task2));
        assertEquals(CustomeChatActivity.class, Device.next(30_000).getClass());

        Device.tap(main.findViewById(R.id.rl_mine_coupons));
        Activity feedback = Device.next(30_000);
        assertEquals(FeedbackActivity.class, feedback.getClass());
        EditText text = feedback.findViewById(R.id.feed_back_edt);
        // Typing and then clearing a character drives the text watcher into the empty state, so
        // the button is checked as the watcher leaves it and not only in its initial state.
        text.setText("x");
        text.setText("");
        assertFalse(feedback.findViewById(R.id.submit_btn).isEnabled());
        text.setText("The map does not load");
        ((EditText) feedback.findViewById(R.id.contact_edt)).setText(" 13800000000 ");
        Device.tap(feedback.findViewById(R.id.submit_btn));
        // The screen finishes itself once the feedback is accepted, and the toast is read only
        // after that.
        waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.submit_success_toast), ShadowToast.getTextOfLatestToast());
        Db.Feedback saved = server.db.feedbacks.get(0);
        assertEquals("The map does not load", saved.content);
        assertEquals("13800000000", saved.contact);
        assertEquals(me.uid, saved.uid);
    }

    @Test
    public void logOutRevokesTheTokenAndOpensTheLogin() throws Exception {
        Activity settings = openSettings();
        Device.tap(settings.findViewById(R.id.tv_log_out));
        Device.tap(settings, "是");
        // The token's revocation on the server is awaited before the next activity is read, so the
        // log-out request has completed.
        waitFor(() -> server.db.userByToken(token) == null);
        Activity next = Device.next(30_000);
        assertEquals("VestLoginActivity", next.getClass().getSimpleName());
        // The token is emptied locally, while the user record stays on the server: logging out
        // deletes no account.
        assertEquals("", UserPrefs.getInstance().getString("user_token", ""));
        assertTrue(server.db.users.containsKey(me.uid));
    }

    @Test
    public void cancellingTheAccountRemovesTheUser() throws Exception {
        Activity settings = openSettings();
        // a refusal of the server keeps the account and the login
        localserver.LocalServer.Route cancel = refuse("api/user.account/cancellation", "Withdraw your coins first");
        Device.tap(settings.findViewById(R.id.rl_cancellation_account));
        Device.tap(settings, "是");
        waitFor(() -> "Withdraw your coins first".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(me.uid, UserPrefs.getInstance().getString("user_uid", ""));
        // No activity started after the refusal, so the app stayed on the settings screen.
        assertNull(shadowOf(Device.app()).getNextStartedActivity());
        server.on("api/user.account/cancellation", cancel);
        Device.tap(settings.findViewById(R.id.rl_cancellation_account));
        Device.tap(settings, "是");
        waitFor(() -> !server.db.users.containsKey(me.uid));
        assertNull(server.db.userByToken(token));
        Activity next = Device.next(30_000);
        assertEquals(CancellationActivity.class, next.getClass());
        // After a successful cancellation the uid is cleared from prefs, whereas after the refused
        // attempt it was kept.
        assertEquals("", UserPrefs.getInstance().getString("user_uid", ""));
    }
}
