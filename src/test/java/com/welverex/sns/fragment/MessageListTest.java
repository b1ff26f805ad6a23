/*
 * Each test seeds users and messages in server.db and writes Bob's uid, a fresh token and the
 * auto-login flag into UserPrefs, so MainActivity starts logged in. It then opens the message tab
 * and drives it through Device taps or raw touch events. It checks both the rows on screen and the
 * server's records: Message.read and User.clearedUpTo. The list fills asynchronously, so each step
 * waits on its condition with waitFor before asserting. The static helpers find rows by walking
 * the view tree: rowOf climbs to a list row and findText searches only shown views.
 */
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
 * The message tab lists the conversations, the latest first, with unread marks that clear when
 * the conversation is read; clearing all empties the list on the server; the talked tab's swipe
 * menu deletes one conversation.
 */
public class MessageListTest extends AppTestCase {

    /**
     * Device.withText may return a view of a hidden tab, and a text that is not found at all gives
     * null, which makes rowOf throw.
     */
    private static View row(Activity activity, String text) {
        return rowOf(Device.withText(activity, text));
    }

    @Test
    public void conversationsAreOrderedMarkedUnreadReadAndClearedAll() throws Exception {
        Db.User me = server.db.addUser("Bob", "1", "25");
        Db.User alice = server.db.addUser("Alice");
        Db.User carol = server.db.addUser("Carol");
        // Alice's message and Bob's reply are both read, so Alice's row has no unread mark.
        // Carol's two unread messages are added last, so her conversation is the latest, lists
        // first and shows "2".
        server.db.addMessage(alice, me, "from Alice").read = true;
        Db.Message toAlice = server.db.addMessage(me, alice, "to Alice");
        toAlice.read = true;
        server.db.addMessage(carol, me, "from Carol");
        Db.Message fromCarol = server.db.addMessage(carol, me, "again from Carol");
        // All of these are written before Device.start, so the activity finds the login already
        // saved when it launches.
        UserPrefs.getInstance().putString("user_uid", me.uid);
        UserPrefs.getInstance().putString("user_token", server.db.newToken(me));
        UserPrefs.getInstance().putBoolean("auto_login", true);
        com.common.sns.util.AppConfig.getInstance().putString("androidStatus", "1");
        Activity main = Device.start(new Intent(Device.app(), MainActivity.class));
        Device.tap(main.findViewById(R.id.message_rb));
        // The conversations come from the server after the tab is tapped, so this waits for both
        // names.
        waitFor(() -> Device.withText(main, "Alice") != null && Device.withText(main, "Carol") != null);

        List<String> texts = Device.texts(main);
        // Both names are known to be present here, so neither indexOf gives -1; the message shows
        // the texts on failure.
        assertTrue(texts.toString(), texts.indexOf("Carol") < texts.indexOf("Alice"));
        TextView carolsMark = row(main, "Carol").findViewById(R.id.tv_number);
        assertEquals("2", carolsMark.getText().toString());
        assertEquals(View.GONE, row(main, "Alice").findViewById(R.id.tv_number).getVisibility());

        Device.tap(row(main, "Carol"));
        Activity chat = Device.next(30_000);
        assertEquals(FriendChatActivity.class, chat.getClass());
        // Opening the chat marks Carol's messages read on the server; the wait is on the latest
        // one.
        waitFor(() -> fromCarol.read);
        assertEquals(View.GONE, row(main, "Carol").findViewById(R.id.tv_number).getVisibility());
        // Closes the chat so the main screen takes the next taps.
        chat.finish();

        Device.tap(main.findViewById(R.id.iv_delete));
        // Confirms the clear-all dialog.
        Device.tap(main, "删除");
        waitFor(() -> Device.withText(main, "Alice") == null && Device.withText(main, "Carol") == null);
        // clearedUpTo maps each partner's uid to the last message id of that conversation. For
        // Alice that is Bob's reply toAlice, which is newer than her message; for Carol it is
        // fromCarol. The TreeMap sorts the keys so the text is stable, and the expected text puts
        // Alice's uid first.
        assertEquals("{" + alice.uid + "=" + toAlice.id + ", " + carol.uid + "=" + fromCarol.id + "}", new java.util.TreeMap<>(me.clearedUpTo).toString());
    }

    @Test
    public void oneConversationIsDeletedFromTheSwipeMenu() throws Exception {
        Db.User me = server.db.addUser("Bob", "1", "25");
        Db.User alice = server.db.addUser("Alice");
        Db.User carol = server.db.addUser("Carol");
        Db.Message fromAlice = server.db.addMessage(alice, me, "from Alice");
        server.db.addMessage(carol, me, "from Carol");
        UserPrefs.getInstance().putString("user_uid", me.uid);
        UserPrefs.getInstance().putString("user_token", server.db.newToken(me));
        UserPrefs.getInstance().putBoolean("auto_login", true);
        com.common.sns.util.AppConfig.getInstance().putString("androidStatus", "1");
        Activity main = Device.start(new Intent(Device.app(), MainActivity.class));
        Device.tap(main.findViewById(R.id.message_rb));
        // talked_rb exists only once the message tab has been shown.
        waitFor(() -> main.findViewById(R.id.talked_rb) != null);
        Device.tap(main.findViewById(R.id.talked_rb));
        waitFor(() -> Device.withText(main, "Alice") != null && Device.withText(main, "Carol") != null);

        // the list settles (a row whose data changed since the last layout has no position, and
        // the swipe menu ignores a tap on it), then the user drags Alice's row to the left until
        // its menu shows and taps its "删除"
        View screen = main.getWindow().getDecorView();
        // findText skips hidden tabs, so this list is the one on the talked tab.
        com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView list = (com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView) rowOf(findText(screen, "Alice")).getParent();
        waitFor(() -> !list.hasPendingAdapterUpdates() && findText(list, "Alice") != null
                && list.getChildAdapterPosition(rowOf(findText(list, "Alice"))) != -1);
        deleteBySwipe(list, rowOf(findText(list, "Alice")));
        // The server records the deletion before the row leaves the list; both are awaited.
        waitFor(() -> !me.clearedUpTo.isEmpty());
        waitFor(() -> findText(screen, "Alice") == null);
        assertTrue(findText(screen, "Carol") != null);
        // Only Alice's conversation is cleared, up to her one message.
        assertEquals("{" + alice.uid + "=" + fromAlice.id + "}", new java.util.TreeMap<>(me.clearedUpTo).toString());
        // The deletion only affects Bob's side, so Alice's own record stays empty.
        assertTrue(alice.clearedUpTo.isEmpty());
    }

    /** Drags the row of a settled list to the left until its swipe menu shows, and taps its "删除". */
    static void deleteBySwipe(com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView list, View row) {
        // rowOf gives a direct child of the list, so getTop is already in list coordinates; y is
        // the row's vertical centre.
        float y = row.getTop() + row.getHeight() / 2f;
        // All events share this down time, and each move is 20 ms later.
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, list.getWidth() - 10, y, 0));
        // Six moves of 50 px each take the finger from width-10 to width-310, a 300 px drag to the
        // left over 120 ms. The up event at t+140 lands at x 0.
        for (int i = 1; i <= 6; i++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE, list.getWidth() - 10 - 50 * i, y, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 140, android.view.MotionEvent.ACTION_UP, 0, y, 0));
        // The cast needs the row to be a SwipeMenuLayout; the menu must be open before its label
        // can be tapped.
        assertTrue(((com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout) row).isMenuOpen());
        // The search starts at this row, so only this row's menu label can match.
        Device.tap((View) findText(row, "删除").getParent());
    }

    /**
     * Climbs until the parent is a RecyclerView, so the result is the row item itself. A view with
     * no RecyclerView above it fails with an exception once the loop passes the root.
     */
    static View rowOf(View view) {
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The shown text view with the text under the view (Device.withText may find a hidden tab's). */
    static View findText(View view, String text) {
        // isShown also checks the ancestors, so nothing under a hidden view can match.
        if (!view.isShown()) {
            return null;
        }
        // The whole text must be equal; a partial text does not match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Searches depth first in child order and returns the first match.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
