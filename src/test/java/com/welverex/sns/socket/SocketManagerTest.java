/*
 * Starts MainActivity logged in with a freshly made token for Bob, then watches
 * server.im.received, the frames the app's socket sent to the local IM server. It checks the login
 * frame, answers with a pong, and advances the main looper's clock until a ping is sent. Finally a
 * message sent through ChatApi from Alice must show in the banner with her name.
 */
package com.welverex.sns.socket;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.common.sns.util.UserPrefs;
import com.google.gson.JsonObject;
import com.welverex.sns.AppTestCase;
import com.welverex.sns.activity.MainActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.Collections;

import localserver.ChatApi;
import localserver.Db;
import localserver.Device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's socket logs in with the saved uid and token, pings, and a message that
 * another user sends through the server shows in the new-message banner.
 */
public class SocketManagerTest extends AppTestCase {

    /**
     * Scans every frame received so far; a frame without a "type" field would throw here.
     */
    private boolean received(String type) {
        for (JsonObject frame : server.im.received) {
            if (type.equals(frame.get("type").getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theSocketLogsInPingsAndBringsMessagesToTheBanner() throws Exception {
        Db.User me = server.db.addUser("Bob", "1", "25");
        Db.User alice = server.db.addUser("Alice");
        String token = server.db.newToken(me);
        UserPrefs.getInstance().putString("user_uid", me.uid);
        UserPrefs.getInstance().putString("user_token", token);
        UserPrefs.getInstance().putBoolean("auto_login", true);
        com.common.sns.util.AppConfig.getInstance().putString("androidStatus", "1");
        Activity main = Device.start(new Intent(Device.app(), MainActivity.class));

        waitFor(() -> received("connect.login"));
        // The login has to be the first frame the server received.
        JsonObject login = server.im.received.get(0).getAsJsonObject("data");
        assertEquals(me.uid + "/" + token, login.get("uid").getAsString() + "/" + login.get("token").getAsString());
        // waitFor repeats the push until it returns true.
        waitFor(() -> server.im.push(me.uid, "{\"type\":\"connect.pong\"}"));
        assertEquals(false, received("connect.ping"));
        // No ping is sent until the main looper's clock moves on; idling it 10 seconds runs the
        // delayed work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> received("connect.ping"));

        ChatApi.send(server, alice, me, "text", Collections.emptyMap(), "Are you there?");
        waitFor(() -> Device.texts(main).contains("Are you there?"));
        // The banner shows the sender's name as well as the text.
        assertEquals(true, Device.texts(main).contains("Alice"));
    }
}
