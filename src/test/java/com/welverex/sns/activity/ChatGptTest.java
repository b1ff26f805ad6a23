package com.welverex.sns.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.common.sns.util.UserPrefs;
import com.welverex.sns.AppTestCase;
import com.welverex.sns.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import localserver.Db;
import localserver.Device;

import static org.junit.Assert.assertEquals;

/**
 * The AI chat, opened by the main screen's centre button: an empty question is refused, a
 * question is sent and the server's answer arrives streamed, piece by piece, into one reply; the
 * next question gets a reply of its own.
 */
public class ChatGptTest extends AppTestCase {

    @Test
    public void aQuestionIsAnsweredByTheServersStream() throws Exception {
        Db.User me = server.db.addUser("Bob", "1", "25");
        UserPrefs.getInstance().putString("user_uid", me.uid);
        UserPrefs.getInstance().putString("user_token", server.db.newToken(me));
        UserPrefs.getInstance().putBoolean("auto_login", true);
        com.common.sns.util.AppConfig.getInstance().putString("androidStatus", "1");
        Activity main = Device.start(new Intent(Device.app(), MainActivity.class));
        Device.tap(main.findViewById(R.id.tab_center));
        Activity chat = Device.next(30_000);
        assertEquals(ChatGptActivity.class, chat.getClass());
        settle(); // the topic that the questions go to, and its log

        Device.tap(chat.findViewById(R.id.iv_send));
        assertEquals(chat.getString(R.string.input_is_empty_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.db.aiMessages.size());

        ((EditText) chat.findViewById(R.id.chat_edt)).setText("Where is the moon tonight?");
        Device.tap(chat.findViewById(R.id.iv_send));
        waitFor(() -> Device.texts(chat).contains("You asked: Where is the moon tonight?"));
        assertEquals("Where is the moon tonight?", server.db.aiMessages.get(0).question);
        assertEquals(true, Device.texts(chat).contains("Where is the moon tonight?"));

        // the next answer is its own, not added to the first
        ((EditText) chat.findViewById(R.id.chat_edt)).setText("And the sun?");
        Device.tap(chat.findViewById(R.id.iv_send));
        waitFor(() -> server.db.aiMessages.size() == 2 && "You asked: And the sun?".equals(server.db.aiMessages.get(1).answer)
                && Device.texts(chat).contains("You asked: And the sun?"));
        java.util.List<String> replies = new java.util.ArrayList<>();
        for (Object row : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((android.support.v7.widget.RecyclerView) chat.findViewById(R.id.message_rv)).getAdapter()).getData()) {
            if ("10000".equals(((com.welverex.sns.bean.ChatGptBean) row).getUid())) {
                replies.add(((com.welverex.sns.bean.ChatGptBean) row).getContent());
            }
        }
        assertEquals(java.util.Arrays.asList("You asked: Where is the moon tonight?", "You asked: And the sun?"), replies);
    }
}
