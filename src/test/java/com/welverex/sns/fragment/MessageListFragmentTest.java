package com.welverex.sns.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.common.sns.util.UserPrefs;
import com.welverex.sns.AppTestCase;
import com.welverex.sns.R;
import com.welverex.sns.activity.MessageActivity;
import com.welverex.sns.activity.SystemMessageActivity;

import org.junit.Test;

import localserver.Db;
import localserver.Device;

import static org.junit.Assert.assertEquals;

/**
 * E3: the older message list (MessageListFragment in MessageActivity): the conversations and the
 * system notices, counted in the header and listed on their own page, which reads them.
 */
public class MessageListFragmentTest extends AppTestCase {

    private static View row(Activity activity, String text) {
        View row = Device.withText(activity, text);
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void theSystemNoticesAreCountedListedAndRead() throws Exception {
        Db.User me = server.db.addUser("Bob", "1", "25");
        Db.User alice = server.db.addUser("Alice");
        Db.User carol = server.db.addUser("Carol");
        server.db.addMessage(alice, me, "from Alice");
        server.db.addMessage(carol, me, "from Carol");
        Db.Notice notice = server.db.addNotice(me, "Your VIP ends tomorrow");
        UserPrefs.getInstance().putString("user_uid", me.uid);
        UserPrefs.getInstance().putString("user_token", server.db.newToken(me));
        com.common.sns.util.AppConfig.getInstance().putString("androidStatus", "1");
        Device.start(new Intent(Device.app(), com.welverex.sns.activity.MainActivity.class));
        waitFor(() -> server.im.push(me.uid, "{\"type\":\"connect.pong\"}"));
        Activity screen = Device.start(new Intent(Device.app(), MessageActivity.class));
        waitFor(() -> Device.withText(screen, "Alice") != null && Device.withText(screen, "Your VIP ends tomorrow") != null);
        assertEquals("1", ((android.widget.TextView) row(screen, "Your VIP ends tomorrow").findViewById(R.id.tv_number)).getText().toString());

        ((View) Device.withText(screen, "Your VIP ends tomorrow").getParent()).performClick();
        Activity notices = Device.next(5_000);
        assertEquals(SystemMessageActivity.class, notices.getClass());
        waitFor(() -> Device.texts(notices).contains("Your VIP ends tomorrow"));
        assertEquals(true, notice.read);
    }
}
