/*
 * Covers two flows against the local server: managing greeting presets from the profile editor,
 * and burning a burn-after-read picture once the receiver opens it. login() only creates Mia and
 * writes her session into UserPrefs, so each test starts its own screens afterwards. Every step
 * the app sends to the server is checked both in server.db and on screen, with waitFor wherever
 * the answer comes asynchronously.
 */
package com.welverex.sns.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.common.sns.util.UserPrefs;
import com.welverex.sns.AppTestCase;
import com.welverex.sns.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import localserver.Db;
import localserver.Device;

import java.util.LinkedHashMap;
import java.util.Map;

import localserver.ChatApi;

import static com.welverex.majiabao.VestScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Greeting presets: a text greeting added from my data page is stored on the server, listed,
 * and deleted again. Burn-after-read: the receiver opens the picture and it is burnt on the server.
 */
public class GreetTest extends AppTestCase {

    /**
     * No activity is started and the socket is not awaited here; the burn test does both itself
     * after seeding its message.
     */
    private Db.User login() {
        Db.User me = server.db.addUser("Mia");
        UserPrefs.getInstance().putString("user_uid", me.uid);
        UserPrefs.getInstance().putString("user_token", server.db.newToken(me));
        UserPrefs.getInstance().putBoolean("auto_login", true);
        return me;
    }

    @Test
    public void iAddATextGreetingNotABlankOneAndDeleteIt() throws Exception {
        Db.User me = login();
        // the editor shows the greetings' row to an anchor only, as the login keeps her type
        me.user_type = "2";
        // Both the server's type and the stored userType are set before the editor starts, so it
        // shows the greetings row.
        UserPrefs.getInstance().putString("userType", "2");
        Activity edit = Device.start(new Intent(Device.app(), EditPersonDataActivity.class));
        Device.tap(edit.findViewById(R.id.rl_task_text));
        AddSayHiAnchorActivity greets = (AddSayHiAnchorActivity) MyProfileTest.next(AddSayHiAnchorActivity.class);

        Device.tap(greets.findViewById(R.id.iv_add));
        // The same popup comes back on the second add, so the input and send button found here are
        // reused.
        View popup = greets.popupWindow.getContentView();
        EditText input = popup.findViewById(R.id.feed_back_edt);
        input.setText("   ");
        Device.tap(popup.findViewById(R.id.tv_send));
        // A blank greeting is refused with a toast and nothing reaches the server.
        assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());
        assertTrue(server.db.greets.isEmpty());

        Device.tap(greets.findViewById(R.id.iv_add));
        input.setText("Nice to meet you");
        Device.tap(popup.findViewById(R.id.tv_send));
        waitFor(() -> Device.texts(greets).contains("Nice to meet you"));
        Db.Greet greet = server.db.greets.get(0);
        assertEquals(me.uid + ":text:Nice to meet you", greet.uid + ":" + greet.type + ":" + greet.content);

        // Selecting the row and then tapping iv_fabu deletes it on the server and from the list.
        tapRow(greets, "Nice to meet you");
        Device.tap(greets.findViewById(R.id.iv_fabu));
        waitFor(() -> server.db.greets.isEmpty() && !Device.texts(greets).contains("Nice to meet you"));
    }

    @Test
    public void aBurnAfterReadPictureIsBurntOnceTheReceiverOpensIt() throws Exception {
        Db.User me = login();
        Db.User alice = server.db.addUser("Alice");
        Map<String, String> info = new LinkedHashMap<>();
        info.put("image_url", server.apiHost() + "/uploads/secret.png");
        // The server's status is "0" when the picture is sent and must become "1" once it has been
        // opened.
        info.put("status", "0");
        Db.Message burn = ChatApi.send(server, alice, me, "burn", info, "[阅后即焚]");
        Activity main = Device.start(new Intent(Device.app(), MainActivity.class));
        // Repeats the push until the app's socket takes it, so the chat can receive from the
        // server.
        waitFor(() -> server.im.push(me.uid, "{\"type\":\"connect.pong\"}"));
        Device.tap(main.findViewById(R.id.message_rb));
        waitFor(() -> Device.withText(main, "Alice") != null);
        tapRow(main, "Alice");
        Activity chat = MyProfileTest.next(FriendChatActivity.class);
        RecyclerView list = chat.findViewById(R.id.friend_chat_rv);
        // Waits until the row shows the picture itself.
        waitFor(() -> burnRow(list) != null && burnRow(list).findViewById(R.id.content).getVisibility() == View.VISIBLE);

        Device.tap(burnRow(list).findViewById(R.id.content));
        waitFor(() -> "1".equals(server.db.chatExtras.get(burn.id).info.get("status")));
        // Once burnt, the row hides the picture and shows the burn prompt instead.
        waitFor(() -> burnRow(list).findViewById(R.id.iv_burn_prompt).getVisibility() == View.VISIBLE
                && burnRow(list).findViewById(R.id.content).getVisibility() == View.GONE);
    }

    /** The row of the received burn-after-read picture. */
    private static View burnRow(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Type 16 is the received burn row; this returns the first match, or null while that
            // row is not bound, so callers poll it.
            if (list.getChildViewHolder(list.getChildAt(i)).getItemViewType() == 16) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
