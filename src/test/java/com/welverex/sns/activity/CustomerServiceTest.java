/*
 * Drives the app against a local server, through the customer-service chat: the server's config
 * names one user as the service, and the test waits until a push to the logged-in user succeeds
 * and the app has stored that service uid before it opens the messages tab. Tapping the service's
 * conversation row must open the service chat with the seeded greeting. Questions are sent with
 * the keyboard's send action. Each must reach the server as one message from the user to the
 * service and appear exactly once in the chat's list, which `shown` reads from the adapter's data.
 */
package com.welverex.sns.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.util.AppConfig;
import com.common.sns.util.UserPrefs;
import com.welverex.sns.AppTestCase;
import com.welverex.sns.R;
import com.welverex.sns.bean.CustomeChatBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.Db;
import localserver.Device;

import static com.welverex.majiabao.VestScreens.tapRow;
import static org.junit.Assert.assertEquals;

/**
 * The customer-service conversation (the server's custom_service user) opens
 * CustomeChatActivity, which shows its history and sends questions to the service, each shown once.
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
        // Both conditions must hold together before the tab is tapped, because the service uid is
        // read from AppConfig under "customeService" and the socket push only succeeds once the
        // app's connection for this uid exists.
        waitFor(() -> server.im.push(me.uid, "{\"type\":\"connect.pong\"}")
                && service.uid.equals(AppConfig.getInstance().getString("customeService", "")));
        Device.tap(main.findViewById(R.id.message_rb));
        waitFor(() -> Device.withText(main, "Service") != null);
        tapRow(main, "Service");
        Activity chat = Device.next(30_000);
        assertEquals(CustomeChatActivity.class, chat.getClass());
        waitFor(() -> Device.texts(chat).contains("How can we help?"));

        EditText input = chat.findViewById(R.id.chat_edt);
        input.setText("My coins are missing");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> shown(chat).contains("My coins are missing"));
        // Index 1 because index 0 is the greeting seeded by addMessage; the first question is the
        // server's second message.
        Db.Message sent = server.db.messages.get(1);
        assertEquals(me.uid + ">" + service.uid, sent.from + ">" + sent.to);

        // each question, sent once, shows once (the main screen and the chat both subscribe to the socket)
        input.setText("Order 42 unpaid");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> shown(chat).contains("Order 42 unpaid"));
        // An exact list, not a contains check: if both socket subscribers added the echo, a
        // question would appear twice and this would fail.
        assertEquals(Arrays.asList("How can we help?", "My coins are missing", "Order 42 unpaid"), shown(chat));
        // Three on the server as well proves that each question was sent once, not only shown
        // once.
        assertEquals(3, server.db.messages.size());
    }

    /** The messages that the chat's list holds, in order. */
    private static List<String> shown(Activity chat) {
        List<String> shown = new ArrayList<>();
        // Reads the adapter's data rather than the visible views, so rows scrolled off screen are
        // still counted, in list order.
        for (Object row : ((BaseQuickAdapter<?, ?>) ((RecyclerView) chat.findViewById(R.id.message_rv)).getAdapter()).getData()) {
            shown.add(((CustomeChatBean) row).getData().getMsg());
        }
        return shown;
    }
}
