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
 * E2 greeting presets: a text greeting added from my data page is stored on the server, listed,
 * and deleted again.
 */
public class GreetTest extends AppTestCase {

    @Test
    public void iAddATextGreetingNotABlankOneAndDeleteIt() throws Exception {
        Db.User me = server.db.addUser("Mia");
        UserPrefs.getInstance().putString("user_uid", me.uid);
        UserPrefs.getInstance().putString("user_token", server.db.newToken(me));
        UserPrefs.getInstance().putBoolean("auto_login", true);
        Activity edit = Device.start(new Intent(Device.app(), EditPersonDataActivity.class));
        edit.findViewById(R.id.rl_task_text).performClick();
        AddSayHiAnchorActivity greets = (AddSayHiAnchorActivity) MyProfileTest.next(AddSayHiAnchorActivity.class);

        greets.findViewById(R.id.iv_add).performClick();
        View popup = greets.popupWindow.getContentView();
        EditText input = popup.findViewById(R.id.feed_back_edt);
        input.setText("   ");
        popup.findViewById(R.id.tv_send).performClick();
        assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());
        assertTrue(server.db.greets.isEmpty());

        greets.findViewById(R.id.iv_add).performClick();
        input.setText("Nice to meet you");
        popup.findViewById(R.id.tv_send).performClick();
        waitFor(() -> Device.texts(greets).contains("Nice to meet you"));
        Db.Greet greet = server.db.greets.get(0);
        assertEquals(me.uid + ":text:Nice to meet you", greet.uid + ":" + greet.type + ":" + greet.content);

        FriendChatTest.tapRow(greets, "Nice to meet you");
        greets.findViewById(R.id.iv_fabu).performClick();
        waitFor(() -> server.db.greets.isEmpty() && !Device.texts(greets).contains("Nice to meet you"));
    }
}
