package com.welverex.sns.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.common.sns.util.AppConfig;
import com.common.sns.util.UserPrefs;
import com.welverex.sns.AppTestCase;
import com.welverex.sns.R;

import org.junit.Test;

import localserver.Db;
import localserver.Device;

import static org.junit.Assert.assertEquals;

/**
 * E3: the customer-service conversation (the server's custom_service user) opens
 * CustomeChatActivity, which shows its history and sends a question to the service.
 */
public class CustomerServiceTest extends AppTestCase {

    @Test
    public void theServiceConversationOpensTheServiceChat() throws Exception {
        Db.User me = server.db.addUser("Bob", "1", "25");
        Db.User service = server.db.addUser("Service");
        server.db.config.put("custom_service", service.uid);
        server.db.addMessage(service, me, "How can we help?");
        UserPrefs.getInstance().putString("user_uid", me.uid);
        UserPrefs.getInstance().putString("user_token", server.db.newToken(me));
        UserPrefs.getInstance().putBoolean("auto_login", true);
        AppConfig.getInstance().putString("androidStatus", "1");
        Activity main = Device.start(new Intent(Device.app(), MainActivity.class));
        waitFor(() -> server.im.push(me.uid, "{\"type\":\"connect.pong\"}")
                && service.uid.equals(AppConfig.getInstance().getString("customeService", "")));
        main.findViewById(R.id.message_rb).performClick();
        waitFor(() -> Device.withText(main, "Service") != null);
        FriendChatTest.tapRow(main, "Service");
        Activity chat = Device.next(5_000);
        assertEquals(CustomeChatActivity.class, chat.getClass());
        waitFor(() -> Device.texts(chat).contains("How can we help?"));

        EditText input = chat.findViewById(R.id.chat_edt);
        input.setText("My coins are missing");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> Device.texts(chat).contains("My coins are missing"));
        Db.Message sent = server.db.messages.get(1);
        assertEquals(me.uid + ">" + service.uid, sent.from + ">" + sent.to);
    }
}
