/*
 * Covers the message list fragment in MessageActivity: conversations and system notices loaded
 * from the local server, messages pushed while the list is open, and the call-records tab with
 * swipe-to-delete. openMessages logs in through UserPrefs, sets androidStatus to "1" and starts
 * MainActivity. It then waits until a socket push to the user succeeds before starting
 * MessageActivity, so pushed messages reach the list. The call-records test starts MessageActivity
 * without MainActivity. Row lookups and the swipe go through MessageListTest's helpers.
 */
package com.welverex.sns.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.common.sns.util.UserPrefs;
import com.welverex.sns.AppTestCase;
import com.welverex.sns.R;
import com.welverex.sns.activity.FriendChatActivity;
import com.welverex.sns.activity.MessageActivity;
import com.welverex.sns.activity.SystemMessageActivity;

import org.junit.Test;

import com.welverex.sns.bean.CallRecordBean;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import localserver.CallApi;
import localserver.ChatApi;
import localserver.Db;
import localserver.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The older message list (MessageListFragment in MessageActivity): the conversations and the
 * system notices, counted in the header and listed on their own page, which reads them; the call
 * records' tab (Room.Live/recordV2), where a swipe deletes the calls with one person. Nothing in
 * the program starts MessageActivity; the tests start it as its code expects.
 */
public class MessageListFragmentTest extends AppTestCase {

    @Test
    public void theSystemNoticesAreCountedListedAndRead() throws Exception {
        Db.User me = server.db.addUser("Bob", "1", "25");
        Db.User alice = server.db.addUser("Alice");
        Db.User carol = server.db.addUser("Carol");
        server.db.addMessage(alice, me, "from Alice");
        server.db.addMessage(carol, me, "from Carol");
        Db.Notice notice = server.db.addNotice(me, "Your VIP ends tomorrow");
        Db.Notice coins = server.db.addNotice(me, "You got 20 coins");
        Activity screen = openMessages(me);
        waitFor(() -> Device.withText(screen, "Alice") != null && Device.withText(screen, "You got 20 coins") != null);
        // The notices row shows the count 2, one for each seeded notice.
        assertEquals("2", ((android.widget.TextView) com.welverex.majiabao.VestScreens.row(screen, "You got 20 coins").findViewById(R.id.tv_number)).getText().toString());

        // The tap goes to the parent view of the notice text, which is the row.
        Device.tap((View) Device.withText(screen, "You got 20 coins").getParent());
        Activity notices = Device.next(30_000);
        assertEquals(SystemMessageActivity.class, notices.getClass());
        waitFor(() -> Device.texts(notices).contains("You got 20 coins") && Device.texts(notices).contains("Your VIP ends tomorrow"));
        // Opening the notices page marks both notices read in the server's db.
        assertEquals(true, notice.read && coins.read);
        // each once, the newest first (also once every answer has come)
        settle();
        java.util.List<String> listed = new java.util.ArrayList<>();
        // The adapter's data is read directly, so every loaded notice counts whether it is laid
        // out or not.
        for (Object item : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((android.support.v7.widget.RecyclerView) notices.findViewById(R.id.system_rv)).getAdapter()).getData()) {
            listed.add(((com.welverex.sns.refoctbean.SystemMessageDetailBean) item).getContent());
        }
        // Newest first: the coins notice was added after the VIP one, so it comes first.
        assertEquals(java.util.Arrays.asList("You got 20 coins", "Your VIP ends tomorrow"), listed);
    }

    /** With one conversation listed, a message from someone new crashed the list instead of adding her row. */
    @Test
    public void aMessageFromSomeoneNewAddsHerRowToAShortList() throws Exception {
        Db.User me = server.db.addUser("Bob", "1", "25");
        Db.User alice = server.db.addUser("Alice");
        Db.User carol = server.db.addUser("Carol");
        server.db.addMessage(alice, me, "from Alice");
        Activity screen = openMessages(me);
        View list = screen.findViewById(R.id.greeter_rv);
        waitFor(() -> MessageListTest.findText(list, "Alice") != null);
        // settle after Alice's row lets the first load finish, so Carol's message lands in a
        // loaded list of one row.
        settle();

        // Carol has no conversation yet, and her message arrives through the socket that the main
        // screen connected.
        ChatApi.send(server, carol, me, "text", java.util.Collections.emptyMap(), "Hi Bob");
        waitFor(() -> MessageListTest.findText(list, "Carol") != null);
        Device.tap(MessageListTest.rowOf(MessageListTest.findText(list, "Carol")));
        Activity chat = Device.next(30_000);
        assertEquals(FriendChatActivity.class, chat.getClass());
        // The chat opened is Carol's, passed in the toUid extra.
        assertEquals(carol.uid, chat.getIntent().getStringExtra("toUid"));
    }

    /** Logs me in, lets the main screen's socket connect and opens the messages screen. */
    private Activity openMessages(Db.User me) throws Exception {
        UserPrefs.getInstance().putString("user_uid", me.uid);
        UserPrefs.getInstance().putString("user_token", server.db.newToken(me));
        com.common.sns.util.AppConfig.getInstance().putString("androidStatus", "1");
        Device.start(new Intent(Device.app(), com.welverex.sns.activity.MainActivity.class));
        // The push is retried until it returns true, which shows a socket for this user is
        // connected and takes messages.
        waitFor(() -> server.im.push(me.uid, "{\"type\":\"connect.pong\"}"));
        return Device.start(new Intent(Device.app(), MessageActivity.class));
    }

    @Test
    public void theCallRecordsTabListsTheLatestCallWithEachAndDeletesOne() throws Exception {
        Db.User me = server.db.addUser("Bob", "1", "25");
        Db.User alice = server.db.addUser("Alice");
        Db.User carol = server.db.addUser("Carol");
        CallApi.ring(server, me, alice, "0");
        Db.CallRecord again = CallApi.ring(server, alice, me, "0");
        // Three calls: me to Alice, Alice to me, and Carol to me; the two Alice calls share one
        // row, which holds the later call, again.
        Db.CallRecord fromCarol = CallApi.ring(server, carol, me, "0");
        UserPrefs.getInstance().putString("user_uid", me.uid);
        UserPrefs.getInstance().putString("user_token", server.db.newToken(me));
        com.common.sns.util.AppConfig.getInstance().putString("androidStatus", "1");
        Activity screen = Device.start(new Intent(Device.app(), MessageActivity.class));
        // rlly_video switches the screen to the call-records tab.
        Device.tap(screen.findViewById(R.id.rlly_video));
        settle(); // the screen's load and the tab's are both in before a finger swipes a row
        SwipeMenuRecyclerView list = screen.findViewById(R.id.recycler_view_two);
        // Two rows, one per person; no pending adapter updates means the rows are laid out before
        // the swipe touches them.
        waitFor(() -> list.isShown() && list.getAdapter().getItemCount() == 2 && !list.hasPendingAdapterUpdates()
                && MessageListTest.findText(list, "Alice") != null && MessageListTest.findText(list, "Carol") != null);
        // Carol's call is the newest and comes first, so index 1 is Alice's row, whose id is that
        // of again.
        assertEquals(String.valueOf(again.id), ((CallRecordBean) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getOriginAdapter()).getData().get(1)).getId());

        MessageListTest.deleteBySwipe(list, MessageListTest.rowOf(MessageListTest.findText(list, "Alice")));
        waitFor(() -> MessageListTest.findText(list, "Alice") == null);
        assertTrue(MessageListTest.findText(list, "Carol") != null);
        // Deleting Alice's row marks both calls with her as deleted by me, so exactly two calls
        // carry my uid.
        assertEquals(2, server.db.calls.stream().filter(call -> call.deletedBy.contains(me.uid)).count());
        // Carol's call is untouched, and the Alice call's deletedBy set holds only my uid.
        assertTrue(fromCarol.deletedBy.isEmpty() && again.deletedBy.equals(java.util.Collections.singleton(me.uid)));
    }
}
