/*
 * Drives the one-to-one chat screen end to end against a local server. Each test seeds users,
 * messages, greetings or notices in server.db, then logs in by writing a uid and a server-issued
 * token into UserPrefs. It then starts MainActivity, waits for the socket's pong and opens a
 * conversation from the message tab. Checks read both the screen (texts, views, and Robolectric
 * shadows of toasts, media players and started activities) and the server's records. Anything the
 * app does asynchronously is followed by waitFor rather than checked at once.
 */
package com.welverex.sns.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.common.sns.util.UserPrefs;
import com.welverex.sns.AppTestCase;
import com.welverex.sns.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;

import localserver.ChatApi;
import localserver.Db;
import localserver.Device;

import static com.welverex.majiabao.VestScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/**
 * A conversation opened from the message tab shows its history, sends text (not an empty one)
 * and receives what the other side sends through the server; its header's heat and the page that
 * its user card opens show what the server holds.
 */
public class FriendChatTest extends AppTestCase {
    /**
     * The logged-in user, set only by logInToMainScreen; tests read its uid and coins after that
     * call, so it is null before login.
     */
    private Db.User me;

    private Activity logInToMainScreen() throws Exception {
        // Default login as a fresh user Bob; "1" and "25" go to addUser as they stand.
        return logInToMainScreen(server.db.addUser("Bob", "1", "25"));
    }

    private Activity logInToMainScreen(Db.User user) throws Exception {
        me = user;
        UserPrefs.getInstance().putString("user_uid", me.uid);
        // The token comes from server.db.newToken for this same user, so the server can match the
        // app's requests to me.
        UserPrefs.getInstance().putString("user_token", server.db.newToken(me));
        UserPrefs.getInstance().putBoolean("auto_login", true);
        // Written before MainActivity starts, so the value is already in place when the screen is
        // created.
        com.common.sns.util.AppConfig.getInstance().putString("androidStatus", "1");
        Activity main = Device.start(new Intent(Device.app(), MainActivity.class));
        // waitFor repeats the push until it reports success, so the method returns only once the
        // app's socket takes messages for me.uid; later pushes such as ChatApi.send rely on this.
        waitFor(() -> server.im.push(me.uid, "{\"type\":\"connect.pong\"}"));
        return main;
    }

    /** Taps the list row that shows the text. */
    /** Opens the conversation with name from the messages tab and waits for its history's text. */
    private Activity openConversation(Activity main, String name, String text) throws Exception {
        Device.tap(main.findViewById(R.id.message_rb));
        // The message list loads asynchronously, so the row for the name must exist before tapRow
        // can find it.
        waitFor(() -> Device.withText(main, name) != null);
        tapRow(main, name);
        Activity chat = Device.next(30_000);
        // Waiting for a history text means the history request has been answered before the caller
        // acts on the chat.
        waitFor(() -> Device.texts(chat).contains(text));
        return chat;
    }

    @Test
    public void aConversationShowsItsHistorySendsTextAndReceivesTheOtherSide() throws Exception {
        Db.User alice = server.db.addUser("Alice");
        // A message between Alice and Carol gives Alice history that is not Bob's; the last
        // assertion checks it never reaches his chat.
        server.db.addMessage(alice, server.db.addUser("Carol"), "not for Bob");
        Activity main = logInToMainScreen();
        // Added after login, so it is an unread message addressed to me when the chat opens.
        server.db.addMessage(alice, me, "Hello Bob");

        Activity chat = openConversation(main, "Alice", "Hello Bob");
        assertEquals(FriendChatActivity.class, chat.getClass());
        // Index 1 is Hello Bob (index 0 is the Carol message); opening the chat must have marked
        // it read on the server.
        assertTrue(server.db.messages.get(1).read);

        EditText input = chat.findViewById(R.id.et_input_content);
        // Three spaces count as empty: the toast shows and the server still holds only the two
        // seeded messages.
        input.setText("   ");
        Device.tap(chat.findViewById(R.id.iv_send));
        assertEquals(chat.getString(R.string.not_be_empty_text), ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.db.messages.size());

        input.setText("Hi Alice");
        Device.tap(chat.findViewById(R.id.iv_send));
        waitFor(() -> Device.texts(chat).contains("Hi Alice"));
        // Index 2 is the third record, the message just sent.
        Db.Message sent = server.db.messages.get(2);
        // Sender, receiver and text are joined into one string so a failure shows all three at
        // once.
        assertEquals(me.uid + ">" + alice.uid + ":Hi Alice", sent.from + ">" + sent.to + ":" + sent.text);

        ChatApi.send(server, alice, me, "text", Collections.emptyMap(), "How are you?");
        waitFor(() -> Device.texts(chat).contains("How are you?"));
        assertTrue(!Device.texts(chat).contains("not for Bob"));
    }

    @Test
    public void theChatHeaderAndTheUsersPageFromItsCardShowHerFields() throws Exception {
        Db.User alice = server.db.addUser("Alice");
        // The age text on the card and the sign on her page are derived from this birthday, so
        // changing it changes the strings expected below.
        alice.birthday = "1998-10-1";
        // The page's coin label carries this price, 120, in its text.
        server.db.callPrice = 120;
        Activity main = logInToMainScreen();
        server.db.addMessage(me, alice, "Hi Alice").read = true;
        server.db.addMessage(alice, me, "Hello Bob");
        Activity chat = openConversation(main, "Alice", "Hello Bob");
        // the heat: one degree for each of our two messages
        waitFor(() -> "2℃".equals(((android.widget.TextView) chat.findViewById(R.id.tv_chat_intimacy)).getText().toString()));

        // her card, at the top of the chat, opens her page
        ((android.support.v7.widget.RecyclerView) chat.findViewById(R.id.friend_chat_rv)).scrollToPosition(0);
        // The scroll to position 0 brings her card into view; its age text appears only once the
        // row is bound.
        waitFor(() -> Device.withText(chat, "22岁") != null);
        View card = Device.withText(chat, "22岁");
        // The text view itself has no listener; the loop climbs parents until the first one with a
        // click listener, which is the card.
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        Device.tap(card);
        Activity page = Device.next(30_000);
        assertEquals(PersonalCenterActivity.class, page.getClass());
        waitFor(() -> "#天秤座".equals(((android.widget.TextView) page.findViewById(R.id.tv_person_constellation)).getText().toString()));
        assertEquals("#120金币/分", ((android.widget.TextView) page.findViewById(R.id.tv_person_coin)).getText().toString());
        // A field the app renders without a value would read as the word null, so every text on
        // the page and in the chat is checked for it.
        for (String text : Device.texts(page)) {
            assertTrue(text, !text.contains("null"));
        }
        for (String text : Device.texts(chat)) {
            assertTrue(text, !text.contains("null"));
        }
    }

    @Test
    public void aVoiceMessageHeldAndReleasedGoesUpToTheOtherSide() throws Exception {
        Db.User alice = server.db.addUser("Alice");
        Activity main = logInToMainScreen();
        server.db.addMessage(alice, me, "Hello Bob");
        // Granted up front so recording starts without a permission prompt.
        shadowOf(Device.app()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Activity chat = openConversation(main, "Alice", "Hello Bob");

        // Switches the input to voice mode, where the hold-to-talk view is shown.
        Device.tap(chat.findViewById(R.id.iv_voice));
        // Held for 3 500 ms; the server records voice_time as "3", whole seconds, and the bubble
        // later shows 3″.
        GroupChatTest.holdAndRelease(chat, chat.findViewById(R.id.tv_send_voice), 3_500);
        waitFor(() -> server.db.messages.size() == 2);
        Db.Message sent = server.db.messages.get(1);
        assertEquals(me.uid + ">" + alice.uid, sent.from + ">" + sent.to);
        // The voice details are stored apart from the message record, so the test waits for them
        // under the message's id.
        waitFor(() -> server.db.chatExtras.containsKey(sent.id));
        Db.ChatExtra voice = server.db.chatExtras.get(sent.id);
        assertEquals("voice", voice.type);
        assertTrue(voice.info.get("voice_url").startsWith(server.apiHost() + "/uploads/"));
        assertEquals("3", voice.info.get("voice_time"));
        waitFor(() -> Device.texts(chat).contains("3″"));

        // a finger on its bubble plays it: the player takes its url and starts, and its mark moves
        DataSource url = DataSource.toDataSource(voice.info.get("voice_url"));
        // ShadowMediaPlayer only accepts data sources it has media info for; this registers the
        // uploaded url with a 3 000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(url, new ShadowMediaPlayer.MediaInfo(3_000, 0));
        // A one-slot array lets the listener lambda hand the created shadow back to the test.
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        // rl_content is the bubble inside the row that holds the 3″ text.
        View bubble = rowOf(Device.withText(chat, "3″")).findViewById(R.id.rl_content);
        Device.tap(bubble);
        waitFor(() -> player[0] != null && player[0].getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(url, player[0].getDataSource());
        ImageView mark = bubble.findViewById(R.id.animation_iv);
        // The bubble's mark animation must be running while the player plays.
        assertTrue(((AnimationDrawable) mark.getDrawable()).isRunning());
    }

    /** The list row that holds the view. */
    private static View rowOf(View view) {
        // Climbs until the parent is the RecyclerView, so the view returned is the row's item
        // view, the list's direct child.
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A video guide in the history whose frame can't be read crashed the chat as its row showed. */
    @Test
    public void aVideoGuideWithoutAFrameShowsItsRowAndTheChatStaysOpen() throws Exception {
        Db.User alice = server.db.addUser("Alice");
        Activity main = logInToMainScreen();
        // a regular user's video row (the adapter's type 79); no frame comes back from its url
        server.db.addMessage(alice, me, "video", Collections.singletonMap("video_url", server.apiHost() + "/uploads/guide.mp4"), "[视频]");
        server.db.addMessage(alice, me, "Hello Bob");
        Activity chat = openConversation(main, "Alice", "Hello Bob");

        android.support.v7.widget.RecyclerView list = chat.findViewById(R.id.friend_chat_rv);
        // Scrolling makes the list bind the video row, the step that used to crash.
        list.scrollToPosition(1); // the first message, under her card
        View[] row = new View[1];
        // Each poll scans the visible children; row[0] keeps the last child of type 79 found.
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildViewHolder(list.getChildAt(i)).getItemViewType() == 79) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        // Lets pending work, such as the frame load for the video url, run so a crash would happen
        // before the checks.
        settle();
        assertTrue(!chat.isFinishing());
        // A filled time label shows the row was bound all the way through.
        assertTrue(((android.widget.TextView) row[0].findViewById(R.id.time)).getText().length() > 0);
    }

    @Test
    public void aPictureFromTheAlbumGoesUpAndIntoTheChat() throws Exception {
        Db.User alice = server.db.addUser("Alice");
        Activity main = logInToMainScreen();
        server.db.addMessage(alice, me, "Hello Bob");
        shadowOf(Device.app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        // Five bytes are written so the stored upload's length can be checked exactly below.
        java.io.File picture = new java.io.File(Device.app().getCacheDir(), "beach.png");
        java.nio.file.Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 7});
        Activity chat = openConversation(main, "Alice", "Hello Bob");

        // the bottom menu's album entry (phrases, video, gift, camera, album)
        android.support.v7.widget.RecyclerView menu = chat.findViewById(R.id.friend_chat_bottom_rv);
        waitFor(() -> menu.getChildCount() > 4);
        // Child 4 is the album entry in the order listed above; at least five children must exist
        // first.
        Device.tap(menu.getChildAt(4));
        // Robolectric records the picker intent instead of opening it; receiveResult answers it
        // with the file's uri as if the user had picked it.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        waitFor(() -> server.db.messages.size() == 2);
        Db.Message sent = server.db.messages.get(1);
        assertEquals(me.uid + ">" + alice.uid, sent.from + ">" + sent.to);
        waitFor(() -> server.db.chatExtras.containsKey(sent.id));
        Db.ChatExtra image = server.db.chatExtras.get(sent.id);
        assertEquals("image", image.type);
        assertTrue(image.info.get("image_url").startsWith(server.apiHost() + "/uploads/"));
        // The first file on the server holds exactly the five bytes written above.
        assertEquals(5, server.db.files.values().iterator().next().bytes.length);
        android.support.v7.widget.RecyclerView list = chat.findViewById(R.id.friend_chat_rv);
        // shown as my own picture row (the adapter's type 0, item_friend_chat_send_picture)
        java.util.List<?> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        // Checked on the adapter's data, not on the views: two items, the second of type 0.
        waitFor(() -> rows.size() == 2 && ((com.welverex.sns.bean.MyCustomeChatBean) rows.get(1)).getItemType() == 0);

        // a finger on it opens it big
        View row = null;
        // Keeps the last visible child of type 0, the row of the picture just sent.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildViewHolder(list.getChildAt(i)).getItemViewType() == 0) {
                row = list.getChildAt(i);
            }
        }
        Device.tap(row.findViewById(R.id.content));
        Activity big = Device.next(30_000);
        assertEquals(BigPictureActivity.class, big.getClass());
        // The default of -1 would mean no picture_type extra was passed.
        assertEquals(0, big.getIntent().getIntExtra("picture_type", -1));
    }

    @Test
    public void anAnchorGreetsWithAPickedPhraseThenWaitsForTheReply() throws Exception {
        Db.User tom = server.db.addUser("Tom");
        // Mia is the anchor here: her user_type is "2" and she is the one who logs in.
        Db.User mia = server.db.addUser("Mia", "2", "23");
        mia.user_type = "2";
        for (String text : new String[]{"Hello there", "Nice to meet you"}) {
            Db.Greet greet = new Db.Greet();
            // Ids follow the list size, 900 then 901.
            greet.id = 900 + server.db.greets.size();
            greet.uid = mia.uid;
            greet.type = "text";
            greet.content = text;
            server.db.greets.add(greet);
        }
        // The counter is compared with 2 below, the number of contact-status answers expected
        // before the input is locked.
        java.util.concurrent.atomic.AtomicInteger statusChecks = answers("api/Room.Message/getContactStatus");
        logInToMainScreen(mia);
        // The chat screen reads the stored userType, so it must hold "2" before the chat opens.
        waitFor(() -> "2".equals(UserPrefs.getInstance().getString("userType", "")));
        // Tom's page is opened directly with his uid, without a conversation in the message list.
        Activity page = Device.start(new Intent(Device.app(), PersonalCenterActivity.class).putExtra("toUid", tom.uid));
        Device.tap(page.findViewById(R.id.img_person_chat));
        FriendChatActivity chat = (FriendChatActivity) Device.next(30_000);

        // nothing between us yet: the greeting popup lists my greetings, the first one picked
        waitFor(() -> chat.oftenLanguageWindow != null && chat.oftenLanguageWindow.isShowing()
                && GroupChatTest.rowWithText(chat.oftenLanguageWindow.getContentView(), "Nice to meet you") != null);
        View popup = chat.oftenLanguageWindow.getContentView();
        Device.tap(GroupChatTest.rowWithText(popup, "Nice to meet you"));
        Device.tap(popup.findViewById(R.id.tv_send));
        waitFor(() -> Device.texts(chat).contains("Nice to meet you"));
        // Index 0, since the server held no messages before the greeting.
        Db.Message sent = server.db.messages.get(0);
        assertEquals(mia.uid + ">" + tom.uid + ":Nice to meet you", sent.from + ">" + sent.to + ":" + sent.text);
        assertTrue("the greeting popup closes", !chat.oftenLanguageWindow.isShowing());
        // Exactly one message: only the picked greeting went out.
        assertEquals(1, server.db.messages.size());
        // the input stays locked until Tom answers
        EditText input = chat.findViewById(R.id.et_input_content);
        // (the first phrase, loaded into the input, frees the send button until the greeting's
        // contact status comes back and locks it again)
        waitFor(() -> statusChecks.get() == 2);
        waitFor(() -> chat.getString(R.string.et_input_hint_text).equals(input.getHint().toString())
                && !chat.findViewById(R.id.iv_send).isClickable());
        settle(); // a status answer still on its way would lock the input again after the reply

        ChatApi.send(server, tom, mia, "text", Collections.emptyMap(), "Hi Mia");
        waitFor(() -> Device.texts(chat).contains("Hi Mia"));
        // After Tom's reply, the hint changes from the locked one to the normal input hint.
        assertEquals(chat.getString(R.string.et_input_content_hint_text), input.getHint().toString());
    }

    @Test
    public void theCoinTipClosedInTheChatStaysClosedOnTheServer() throws Exception {
        Db.User alice = server.db.addUser("Alice");
        Activity main = logInToMainScreen();
        server.db.addMessage(alice, me, "Hello Bob");
        Activity chat = openConversation(main, "Alice", "Hello Bob");

        View tip = chat.findViewById(R.id.message_coin_tips_layout);
        // The coin tip shows as soon as the chat opens.
        assertEquals(View.VISIBLE, tip.getVisibility());
        Device.tap(chat, chat.getString(R.string.chat_close));
        // Hidden at once on the tap, before the server has answered.
        assertEquals(View.GONE, tip.getVisibility());
        // The server records the closing under my uid asynchronously.
        waitFor(() -> server.db.coinTipClosed.contains(me.uid));
    }

    @Test
    public void aMessageToAnAnchorCostsCoinsAndShortOfThemTheVipTipShows() throws Exception {
        Db.User ann = server.db.addUser("Ann", "2", "23");
        ann.user_type = "2";
        Activity main = logInToMainScreen();
        // Set on the server record after login, so the chat starts with 15 coins.
        me.coin = "15";
        server.db.addMessage(ann, me, "Hi Bob");
        Activity chat = openConversation(main, "Ann", "Hi Bob");

        EditText input = chat.findViewById(R.id.et_input_content);
        input.setText("Hello Ann");
        Device.tap(chat.findViewById(R.id.iv_send));
        waitFor(() -> Device.texts(chat).contains("Hello Ann"));
        // 15 minus a message's 10 leaves 5.
        assertEquals("5", me.coin);
        // 5 coins are short of a message's 10, but a VIP's price: the tip offers VIP, nothing is sent
        input.setText("Still there?");
        Device.tap(chat.findViewById(R.id.iv_send));
        // the tip comes through the socket, the refusal's toast with the answer
        waitFor(() -> Device.texts(chat).contains("开通VIP，每条消息只需5金币") && "金币不足".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal toast is still the latest once the tip has arrived.
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
        // Still only Ann's message and the first reply, and no coins were taken.
        assertEquals(2, server.db.messages.size());
        assertEquals("5", me.coin);
        Device.tap(chat, "开通VIP");
        // Read from the recorded started activity, since the tap only records the intent.
        assertEquals(OpenVipV2Activity.class.getName(), shadowOf(Device.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPhraseFromThePhrasesPanelGoesIntoTheInputAndIsSent() throws Exception {
        Db.User alice = server.db.addUser("Alice");
        Activity main = logInToMainScreen();
        for (String text : new String[]{"See you soon", "Good morning"}) {
            Db.Greet greet = new Db.Greet();
            // These phrases belong to me, so they fill my phrases panel.
            greet.id = 900 + server.db.greets.size();
            greet.uid = me.uid;
            greet.type = "text";
            greet.content = text;
            server.db.greets.add(greet);
        }
        server.db.addMessage(alice, me, "Hello Bob");
        Activity chat = openConversation(main, "Alice", "Hello Bob");

        // the bottom menu's first entry opens the phrases panel: the first phrase goes to the input
        android.support.v7.widget.RecyclerView menu = chat.findViewById(R.id.friend_chat_bottom_rv);
        waitFor(() -> menu.getChildCount() > 0);
        Device.tap(menu.getChildAt(0));
        View panel = chat.findViewById(R.id.friend_chat_cyy_rl);
        EditText input = chat.findViewById(R.id.et_input_content);
        // The panel lists the second phrase and the input already holds the first.
        waitFor(() -> GroupChatTest.rowWithText(panel, "Good morning") != null && "See you soon".equals(input.getText().toString()));
        Device.tap(GroupChatTest.rowWithText(panel, "Good morning"));
        assertEquals("Good morning", input.getText().toString());
        Device.tap(chat.findViewById(R.id.iv_send));
        waitFor(() -> server.db.messages.size() == 2);
        Db.Message sent = server.db.messages.get(1);
        assertEquals(me.uid + ">" + alice.uid + ":Good morning", sent.from + ">" + sent.to + ":" + sent.text);
        // The input is cleared after a send.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void theChatsNoticeBarShowsTheNoticesOfItsCateOnly() throws Exception {
        // Two notices of cate "1" and one of cate "2"; the second one carries a link as its last
        // argument.
        server.db.addBarNotice("1", "Be kind in chats", "0", "");
        server.db.addBarNotice("1", "Report abuse to us", "1", "http://help.partner.example/report?lang=en");
        server.db.addBarNotice("2", "Recharge offer", "0", "");
        Db.User alice = server.db.addUser("Alice");
        Activity main = logInToMainScreen();
        server.db.addMessage(alice, me, "Hello Bob");
        Activity chat = openConversation(main, "Alice", "Hello Bob");

        // one answer brings the whole list: once one notice shows, the others of the answer do
        waitFor(() -> Device.texts(chat).contains("Report abuse to us"));
        // The bar is visible once the answer has arrived.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.view_fillper_layout).getVisibility());
        assertTrue(Device.texts(chat).contains("Be kind in chats"));
        assertTrue(!Device.texts(chat).contains("Recharge offer"));
        // a link notice opens its page; another host gets the address as it is, without the login
        waitFor(() -> Device.withText(chat, "Report abuse to us").isShown());
        Device.tap(chat, "Report abuse to us");
        Intent page = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://help.partner.example/report?lang=en", page.getStringExtra("url"));
    }
}
