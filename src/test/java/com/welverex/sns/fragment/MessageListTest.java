package com.welverex.sns.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.common.sns.util.UserPrefs;
import com.welverex.sns.AppTestCase;
import com.welverex.sns.R;
import com.welverex.sns.activity.FriendChatActivity;
import com.welverex.sns.activity.MainActivity;

import org.junit.Test;

import java.util.List;

import localserver.Db;
import localserver.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * E3: the message tab lists the conversations, the latest first, with unread marks that clear when
 * the conversation is read; clearing all empties the list on the server.
 */
public class MessageListTest extends AppTestCase {

    private static View row(Activity activity, String text) {
        View row = Device.withText(activity, text);
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void conversationsAreOrderedMarkedUnreadReadAndClearedAll() throws Exception {
        Db.User me = server.db.addUser("Bob", "1", "25");
        Db.User alice = server.db.addUser("Alice");
        Db.User carol = server.db.addUser("Carol");
        server.db.addMessage(alice, me, "from Alice").read = true;
        Db.Message toAlice = server.db.addMessage(me, alice, "to Alice");
        toAlice.read = true;
        server.db.addMessage(carol, me, "from Carol");
        Db.Message fromCarol = server.db.addMessage(carol, me, "again from Carol");
        UserPrefs.getInstance().putString("user_uid", me.uid);
        UserPrefs.getInstance().putString("user_token", server.db.newToken(me));
        UserPrefs.getInstance().putBoolean("auto_login", true);
        com.common.sns.util.AppConfig.getInstance().putString("androidStatus", "1");
        Activity main = Device.start(new Intent(Device.app(), MainActivity.class));
        main.findViewById(R.id.message_rb).performClick();
        waitFor(() -> Device.withText(main, "Alice") != null && Device.withText(main, "Carol") != null);

        List<String> texts = Device.texts(main);
        assertTrue(texts.toString(), texts.indexOf("Carol") < texts.indexOf("Alice"));
        TextView carolsMark = row(main, "Carol").findViewById(R.id.tv_number);
        assertEquals("2", carolsMark.getText().toString());
        assertEquals(View.GONE, row(main, "Alice").findViewById(R.id.tv_number).getVisibility());

        row(main, "Carol").performClick();
        Activity chat = Device.next(5_000);
        assertEquals(FriendChatActivity.class, chat.getClass());
        waitFor(() -> fromCarol.read);
        assertEquals(View.GONE, row(main, "Carol").findViewById(R.id.tv_number).getVisibility());
        chat.finish();

        main.findViewById(R.id.iv_delete).performClick();
        Device.tap(main, "删除");
        waitFor(() -> Device.withText(main, "Alice") == null && Device.withText(main, "Carol") == null);
        assertEquals("{" + alice.uid + "=" + toAlice.id + ", " + carol.uid + "=" + fromCarol.id + "}", new java.util.TreeMap<>(me.clearedUpTo).toString());
    }
}
