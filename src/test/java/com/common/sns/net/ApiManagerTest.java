/*
 * Robolectric tests of ApiManager.request against the local test server supplied by AppTestCase:
 * send posts an empty parameter map to a path or full URL, and the callback stores whatever comes
 * back in answer, which the tests poll with waitFor. They cover a normal reply, a 401 that logs
 * the user out, and a body that is not JSON.
 */
package com.common.sns.net;

import android.app.Activity;
import android.content.Intent;

import com.common.sns.callback.HttpCallback;
import com.common.sns.util.ActivityStack;
import com.common.sns.util.UserPrefs;
import com.welverex.sns.AppTestCase;
import com.zalneto.chatzn.extras.Bs1Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import localserver.Db;
import okhttp3.mockwebserver.MockResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ApiManagerTest extends AppTestCase {

    /**
     * Holds the last outcome; a failure is wrapped in an Exception so tests can tell it from a
     * success by its type.
     */
    private final AtomicReference<Object> answer = new AtomicReference<>();

    private void send(String url) {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                answer.set(data);
            }

            @Override
            public void onFail(Object data) {
                answer.set(new Exception(String.valueOf(data)));
            }
        }, "post", new HashMap<String, Object>(), url);
    }

    private String request(String url) throws Exception {
        // Cleared first so that waitFor cannot be satisfied by the previous request's result.
        answer.set(null);
        send(url);
        waitFor(() -> answer.get() != null);
        return String.valueOf(answer.get());
    }

    @Test
    public void theCallbackGetsTheServersAnswer() throws Exception {
        // The server is seeded with state 7, and the reply must carry both code "0" and that
        // value.
        server.db.flags.put("android_state", "7");
        String answer = request("api/User.Info/getAndroidState");
        assertTrue(answer, answer.contains("\"code\":\"0\"") && answer.contains("\"android_state\":\"7\""));
        // a placeholder host reaches the same server
        Db.User user = server.db.addUser("13800000000");
        // A token issued by the server for this user, so getInfo is expected to answer with their
        // uid.
        UserPrefs.getInstance().putString("user_token", server.db.newToken(user));
        answer = request("http://api.example/api/User.Info/getInfo");
        assertTrue(answer, answer.contains("\"uid\":\"" + user.uid + "\""));
        answer = request("https://api.sns.example/api/User.Info/getInfo");
        assertTrue(answer, answer.contains("\"uid\":\"" + user.uid + "\""));
    }

    @Test
    public void anAnswerOf401ClearsTheLoginAndOpensTheLoginScreen() throws Exception {
        Activity current = Robolectric.setupActivity(Bs1Activity.class);
        // Put on the activity stack so there is a current activity when the 401 is handled.
        ActivityStack.getInstance().push(current);
        UserPrefs.getInstance().putString("user_uid", "10001");
        // A token the server does not know, which the test expects to be answered with a 401.
        UserPrefs.getInstance().putString("user_token", "expired");
        UserPrefs.getInstance().putBoolean("auto_login", true);

        send("api/User.Info/getInfo");
        // Waits for the token to be cleared, since no callback result arrives to wait for.
        waitFor(() -> UserPrefs.getInstance().getString("user_token", "").isEmpty());

        // the callback hears nothing of a 401
        assertEquals(null, answer.get());
        assertEquals("", UserPrefs.getInstance().getString("user_token", ""));
        assertFalse(UserPrefs.getInstance().getBoolean("auto_login", false));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.welverex.majiabao.login.activity.VestLoginActivity", next.getComponent().getClassName());
    }

    /** A page that isn't JSON (a busy gateway's error page) reaches the caller's onFail instead of leaving it waiting. */
    @Test
    public void anAnswerThatIsNotJsonFails() throws Exception {
        server.on("api/User.Info/getAndroidState", call -> new MockResponse().setBody("<html>502 Bad Gateway</html>"));
        request("api/User.Info/getAndroidState");
        assertTrue(String.valueOf(answer.get()), answer.get() instanceof Exception);
    }
}
