/*
 * Exercises the vest app's conversation screen against the local server. The messages tab lists
 * the seeded conversations, a row opens VestFriendChatActivity, and each send is checked both on
 * screen and in server.db's messages and chatExtras. Messages from the other side are injected
 * with ChatApi.send and must appear in the open chat. Each test seeds users and messages before
 * openMain, because the tabs load them when they open. Assertions index server.db.messages by
 * position, so the order of sends matters.
 */
package com.welverex.sns.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.welverex.sns.AppTestCase;
import com.welverex.sns.R;

import org.junit.Test;

import java.util.Collections;

import localserver.ChatApi;
import localserver.Db;
import localserver.Device;

import static com.welverex.majiabao.VestScreens.openMain;
import static com.welverex.majiabao.VestScreens.shows;
import static com.welverex.majiabao.VestScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * In the vest app: a conversation opened from the vest messages tab shows its history, sends
 * text (not an empty one), a picture and a voice, and receives the other side's messages through
 * the vest socket; a new conversation starts with a greeting picked from the phrases.
 */
public class VestChatTest extends AppTestCase {

    @Test
    public void aConversationFromTheMessagesTabSendsTextPictureAndVoiceAndReceivesTheOtherSide() throws Exception {
        Db.User me = server.db.addUser("Tester", "1", "25");
        Db.User bob = server.db.addUser("Bob");
        server.db.addMessage(bob, me, "Hello from Bob");
        // The recording and storage permissions are granted up front, so the voice and album paths
        // do not stop at a permission request.
        shadowOf(Device.app()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        java.io.File picture = new java.io.File(Device.app().getCacheDir(), "beach.png");
        // A small file in the cache dir is handed back later as the album's result.
        java.nio.file.Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 7});
        Activity main = openMain(server, me);
        Device.tap(main, "Messages");
        waitFor(() -> shows(main, "Bob", "Hello from Bob"));
        tapRow(main, "Bob");
        Activity chat = Device.next(30_000);
        assertEquals(VestFriendChatActivity.class, chat.getClass());
        waitFor(() -> shows(chat, "Bob", "Hello from Bob"));

        EditText input = chat.findViewById(R.id.et_input_content);
        // an empty message: the send takes no tap while the field is empty, and nothing is sent
        input.setText("");
        Device.tap(chat.findViewById(R.id.iv_send));
        settle();
        // The db still holds only Bob's seeded message, which shows the empty tap sent nothing;
        // settle first lets any request land.
        assertEquals(1, server.db.messages.size());
        // Each text is awaited on screen before the next is typed, so the two sends reach the
        // server in order as messages 1 and 2.
        for (String text : new String[]{"Hi Bob", "Kites today?"}) {
            input.setText(text);
            Device.tap(chat.findViewById(R.id.iv_send));
            waitFor(() -> shows(chat, text));
        }
        // Index 2 is the second text, because index 0 is Bob's history and index 1 is "Hi Bob".
        assertEquals(me.uid + ">" + bob.uid + ":Kites today?", server.db.messages.get(2).from + ">" + server.db.messages.get(2).to + ":" + server.db.messages.get(2).text);

        // a picture from the album of the add menu (video, gift, camera, album)
        Device.tap(chat.findViewById(R.id.iv_add));
        android.support.v7.widget.RecyclerView menu = chat.findViewById(R.id.friend_chat_bottom_rv);
        // Waiting for more than three children ensures the fourth menu item, index 3 (album), is
        // laid out before it is tapped.
        waitFor(() -> menu.getChildCount() > 3);
        Device.tap(menu.getChildAt(3));
        // The album pick is started for a result; Robolectric records the intent, and
        // receiveResult answers it as if the user had chosen the cache file.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        // The picture is message index 3, and the wait also needs its chatExtras entry, which
        // carries the image URL.
        waitFor(() -> server.db.messages.size() == 4 && server.db.chatExtras.containsKey(server.db.messages.get(3).id));
        // The image URL lies under the local server's uploads path, so the file was uploaded
        // through the server.
        assertTrue(server.db.chatExtras.get(server.db.messages.get(3).id).info.get("image_url").startsWith(server.apiHost() + "/uploads/"));

        // a voice held for three seconds
        Device.tap(chat.findViewById(R.id.iv_voice));
        // Holding for 3500 ms gives a recorded length of 3, the whole seconds that voice_time
        // stores (3.5 becomes 3).
        GroupChatTest.holdAndRelease(chat, chat.findViewById(R.id.tv_send_voice), 3_500);
        waitFor(() -> server.db.messages.size() == 5 && server.db.chatExtras.containsKey(server.db.messages.get(4).id));
        Db.ChatExtra voice = server.db.chatExtras.get(server.db.messages.get(4).id);
        assertEquals("voice:3", voice.type + ":" + voice.info.get("voice_time"));
        // The bubble labels a three-second voice as 3″.
        waitFor(() -> shows(chat, "3″"));

        ChatApi.send(server, bob, me, "text", Collections.emptyMap(), "How are you?");
        waitFor(() -> shows(chat, "How are you?"));
        // a call that Bob did not get through shows its words
        ChatApi.send(server, bob, me, "unconnected", Collections.emptyMap(), "Bob's call did not get through");
        waitFor(() -> shows(chat, "Bob's call did not get through"));
        // each message shows once: history, two texts, picture, voice, the answer, the missed call
        Device.waitFor(() -> false, 300);
        // The count comes from the adapter's data rather than the laid-out children, so rows
        // scrolled off screen still count.
        assertEquals(7, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((android.support.v7.widget.RecyclerView)
                chat.findViewById(R.id.friend_chat_rv)).getAdapter()).getData().size());
    }

    @Test
    public void theAddMenusGiftKeepsTheInputWithoutAGiftListAndItsCallShowsARefusal() throws Exception {
        Db.User me = server.db.addUser("Tester", "1", "25");
        Db.User bob = server.db.addUser("Bob");
        server.db.addMessage(bob, me, "Hello from Bob");
        // Both refusals are registered before the screen opens, so the gift list and the call
        // request get error answers.
        refuse("api/Room.gift/lists_new", "No gifts now");
        refuse("api/Room.Live/call", "Bob is busy");
        shadowOf(Device.app()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        Activity main = openMain(server, me);
        Device.tap(main, "Messages");
        waitFor(() -> shows(main, "Bob", "Hello from Bob"));
        tapRow(main, "Bob");
        Activity chat = Device.next(30_000);
        waitFor(() -> shows(chat, "Hello from Bob"));
        Device.tap(chat.findViewById(R.id.iv_add));
        android.support.v7.widget.RecyclerView menu = chat.findViewById(R.id.friend_chat_bottom_rv);
        waitFor(() -> menu.getChildCount() > 3);
        // the gift: no list to show, so the input and the menu stay
        Device.tap(menu.getChildAt(1));
        settle();
        // The input still showing means no gift panel took its place.
        assertTrue(chat.findViewById(R.id.et_input_content).isShown());
        // the video call: the server's refusal shows
        Device.tap(menu.getChildAt(0));
        waitFor(() -> "Bob is busy".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theMessagesTabLoadsTheConversationsAfterTheFirstTwentyWhenScrolledToTheEnd() throws Exception {
        Db.User me = server.db.addUser("Tester", "1", "25");
        // Twenty-five conversations, each from a new user, are more than a first page of twenty.
        for (int i = 1; i <= 25; i++) {
            server.db.addMessage(server.db.addUser("User " + i), me, "Hello " + i);
        }
        Activity main = openMain(server, me);
        Device.tap(main, "Messages");
        waitFor(() -> shows(main, "User 25"));
        com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView list = main.findViewById(com.welverex.majiabao.chat.R.id.greeter_rv);
        // getOriginAdapter returns the list's own adapter rather than the swipe-menu wrapper, so
        // its data is the loaded conversations.
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> rows = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getOriginAdapter();
        waitFor(() -> rows.getData().size() == 20);
        // settle lets the first page finish before the scroll, so the scroll asks for the next
        // page instead of racing the first load.
        settle();
        Object first = rows.getData().get(0);
        // Scrolling far past the list's height reaches its end, which loads the remaining five.
        list.scrollBy(0, 100_000);
        waitFor(() -> rows.getData().size() == 25);
        // The first row is unchanged, so the second page was appended and did not replace the
        // list.
        assertEquals(first, rows.getData().get(0));
    }

    @Test
    public void aNewConversationFromAUsersPageStartsWithAPickedPhraseAndWaitsForTheReply() throws Exception {
        Db.User me = server.db.addUser("Tester", "1", "25");
        Db.User alice = server.db.addUser("Alice");
        // The second server phrase, index 1, is the one the popup pick must send.
        String phrase = server.db.phrases.get(1).content;
        // answers counts the calls to the contact-status route; the test later waits for the
        // second one.
        java.util.concurrent.atomic.AtomicInteger statusChecks = answers("api/Room.Message/getContactStatus");
        Activity main = openMain(server, me);
        Device.tap(main, "Nearby");
        waitFor(() -> shows(main, "Alice"));
        tapRow(main, "Alice");
        Activity page = Device.next(30_000);
        Device.tap(page.findViewById(com.welverex.majiabao.nearby.R.id.img_person_chat));
        // The cast gives access to the activity's popupWindow field, which holds the phrases
        // popup.
        VestFriendChatActivity chat = (VestFriendChatActivity) Device.next(30_000);

        // nothing between us yet: the server's phrases popup, the second one picked
        waitFor(() -> chat.popupWindow != null && chat.popupWindow.isShowing()
                && GroupChatTest.rowWithText(chat.popupWindow.getContentView(), phrase) != null);
        View popup = chat.popupWindow.getContentView();
        Device.tap(GroupChatTest.rowWithText(popup, phrase));
        Device.tap(popup.findViewById(R.id.tv_send));
        waitFor(() -> shows(chat, phrase));
        // The greeting is message 0, because no messages were seeded between the two users.
        assertEquals(me.uid + ">" + alice.uid + ":" + phrase, server.db.messages.get(0).from + ">" + server.db.messages.get(0).to + ":" + server.db.messages.get(0).text);
        // the input stays locked until Alice answers (once the status check after the greeting is back)
        EditText input = chat.findViewById(R.id.et_input_content);
        // Two status checks mean the one made after the greeting has been answered; settle then
        // lets its result apply before the hint is read.
        waitFor(() -> statusChecks.get() == 2);
        settle();
        assertEquals(chat.getString(R.string.et_input_hint_text), input.getHint().toString());
        assertTrue(!chat.popupWindow.isShowing() && !chat.findViewById(R.id.iv_send).isClickable());

        ChatApi.send(server, alice, me, "text", Collections.emptyMap(), "Hi Tester");
        waitFor(() -> shows(chat, "Hi Tester"));
        // Alice's reply switches the hint from et_input_hint_text to et_input_content_hint_text,
        // which unlocks the input.
        assertEquals(chat.getString(R.string.et_input_content_hint_text), input.getHint().toString());
    }
}
