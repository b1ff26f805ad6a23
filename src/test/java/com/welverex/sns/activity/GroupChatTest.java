package com.welverex.sns.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.common.sns.util.UserPrefs;
import com.welverex.sns.AppTestCase;
import com.welverex.sns.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import localserver.Db;
import localserver.Device;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.welverex.majiabao.VestScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The group chat, opened from the conversation list of the messages tab.
 */
public class GroupChatTest extends AppTestCase {
    private Db.User me;
    private Db.User bob;
    private Db.User carol;
    private Db.Room room;

    @Before
    public void logInWithAGroup() {
        me = server.db.addUser("Alice");
        bob = server.db.addUser("Bob");
        carol = server.db.addUser("Carol");
        UserPrefs.getInstance().putString("user_uid", me.uid);
        UserPrefs.getInstance().putString("user_token", server.db.newToken(me));
        UserPrefs.getInstance().putBoolean("auto_login", true);
        room = server.db.addRoom("Hikers", bob, me, carol);
        server.db.addGroupMessage(room, bob, "text", "Saturday at eight");
        server.db.addGroupMessage(room, carol, "text", "[@" + me.uid + ":Alice] are you coming?");
    }

    /** Opens the group from the messages tab of the main screen, as a user does. */
    private Activity openGroupChat() throws Exception {
        Activity main = Device.start(new Intent(Device.app(), MainActivity.class));
        Device.tap(main.findViewById(R.id.message_rb));
        waitFor(() -> Device.withText(main, "Hikers") != null);
        tapRow(main, "Hikers");
        Activity chat = Device.next(30_000);
        assertEquals(ChatGroupChatActivity.class, chat.getClass());
        waitFor(() -> Device.texts(chat).contains("Saturday at eight"));
        settle(); // the room's info (my member type, which the menus read) comes in its own answer
        return chat;
    }

    @Test
    public void historyTextWithAMentionAndOthersMessagesInTheGroup() throws Exception {
        Activity chat = openGroupChat();
        assertTrue(Device.texts(chat).contains("@Alice are you coming?"));
        assertTrue(room.members.get(me.uid).in_room);

        // an empty message is refused by the server with its message
        EditText input = chat.findViewById(R.id.et_input_content);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> "消息不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.db.groupMessages.size());

        // typing @ opens the member list (without me); the picked member goes in as a mention
        input.append("Hi ");
        input.append("@");
        waitFor(() -> Device.windows(chat).size() > 1);
        View picker = top(chat);
        assertTrue(rowWithText(picker, "Carol") != null && rowWithText(picker, "Bob") != null);
        assertTrue(rowWithText(picker, "Alice") == null);
        Device.tap(rowWithText(picker, "Carol"));
        assertEquals("Hi @Carol ", input.getText().toString());
        input.append("bring water");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> server.db.groupMessages.size() == 3);
        Db.GroupMessage sent = server.db.groupMessages.get(2);
        assertEquals("Hi [@" + carol.uid + ":Carol] bring water", sent.msg);
        assertEquals(Collections.singletonList(carol.uid), sent.to_uid);
        // it comes back through the socket and shows, the mention as the member's name
        waitFor(() -> Device.texts(chat).contains("Hi @Carol bring water"));

        // a message that Bob sends reaches the screen through the socket
        post(bob, "api/multichat.Message/sendText", "room_id", room.id, "message", "On my way");
        waitFor(() -> Device.texts(chat).contains("On my way"));

        // a send that fails on the way says so and gives the words back
        server.on("api/multichat.Message/sendText", call -> new okhttp3.mockwebserver.MockResponse().setResponseCode(503));
        input.setText("See you there");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("See you there", input.getText().toString());
    }

    @Test
    public void theMentionOfMeShowsInTheAtMeList() throws Exception {
        Activity chat = openGroupChat();
        View atMe = chat.findViewById(R.id.rlly_atMe);
        waitFor(() -> atMe.getVisibility() == View.VISIBLE);
        assertTrue(Device.texts(chat).contains("1"));
        Device.tap(atMe);
        waitFor(() -> Device.windows(chat).size() > 1 && rowWithText(top(chat), "@Alice are you coming?") != null);
        assertTrue(rowWithText(top(chat), "Saturday at eight") == null);
        // once seen, the mention no longer counts
        assertEquals(server.db.groupMessages.get(1).id, room.members.get(me.uid).atSeenUpTo);
    }

    @Test
    public void aPictureFromTheAlbumGoesUpAndIntoTheGroup() throws Exception {
        Activity chat = openGroupChat();
        shadowOf(Device.app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        java.io.File picture = new java.io.File(Device.app().getCacheDir(), "peak.png");
        java.nio.file.Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 4, 5, 6});
        RecyclerView menu = chat.findViewById(R.id.friend_chat_bottom_rv);
        waitFor(() -> menu.getChildCount() > 2);
        Device.tap(menu.getChildAt(2));
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        waitFor(() -> server.db.groupMessages.size() == 3);
        Db.GroupMessage sent = server.db.groupMessages.get(2);
        assertEquals("image", sent.type);
        assertTrue(sent.info.get("image_url").startsWith(server.apiHost() + "/uploads/"));
        assertEquals(7, server.db.files.values().iterator().next().bytes.length);
        RecyclerView list = chat.findViewById(R.id.group_chat_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void aVoiceMessageHeldAndReleasedGoesUpAndIntoTheGroup() throws Exception {
        Activity chat = openGroupChat();
        shadowOf(Device.app()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Device.tap(chat.findViewById(R.id.iv_voice));
        View hold = chat.findViewById(R.id.tv_send_voice);
        // under a second the recording is too short: thrown away, nothing goes up
        holdAndRelease(chat, hold, 500);
        Device.waitFor(() -> false, 1_000);
        assertTrue(server.db.files.isEmpty() && server.db.groupMessages.size() == 2);
        holdAndRelease(chat, hold, 2_500);
        waitFor(() -> server.db.groupMessages.size() == 3);
        Db.GroupMessage sent = server.db.groupMessages.get(2);
        assertEquals("voice", sent.type);
        assertTrue(sent.info.get("voice_url").startsWith(server.apiHost() + "/uploads/"));
        assertEquals("2", sent.info.get("voice_time"));
        assertEquals(8, server.db.files.values().iterator().next().bytes.length);
        waitFor(() -> Device.texts(chat).contains("2″"));
    }

    /**
     * Presses the hold-to-talk button, keeps it down for the time and releases it. Robolectric's
     * recorder writes no sound: the bytes the microphone would have given go under the recording's name.
     */
    static void holdAndRelease(Activity chat, View hold, long millis) throws Exception {
        hold.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        java.lang.reflect.Field recorderField = chat.getClass().getDeclaredField("audioRecorder");
        recorderField.setAccessible(true);
        Object recorder = recorderField.get(chat);
        java.lang.reflect.Field path = recorder.getClass().getDeclaredField("filePath");
        path.setAccessible(true);
        java.nio.file.Files.write(new java.io.File((String) path.get(recorder)).toPath(),
                new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        hold.dispatchTouchEvent(android.view.MotionEvent.obtain(0, millis, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void groupInfoMembersNoticeMyNicknameAndClearingTheChat() throws Exception {
        room.members.get(me.uid).member_type = "1"; // an admin may write the notice
        Activity chat = openGroupChat();
        Device.tap(chat.findViewById(R.id.lnly_report));
        Activity info = Device.next(30_000);
        assertEquals(ChatGroupInfoActivity.class, info.getClass());
        waitFor(() -> Device.texts(info).containsAll(Arrays.asList("Hikers", "3人", "Bob", "Carol")));

        // the members' list
        Device.tap(info.findViewById(R.id.rlly_group_user));
        Activity members = Device.next(30_000);
        assertEquals(ChatGroupUserListActivity.class, members.getClass());
        waitFor(() -> Device.texts(members).containsAll(Arrays.asList("Alice", "Bob", "Carol")));

        // my nickname in the group: an empty one is refused (the save takes no tap while the field is
        // empty, and nothing is sent), a good one saved
        Device.tap(info.findViewById(R.id.rlly_group_username));
        Activity nickname = Device.next(30_000);
        EditText name = nickname.findViewById(R.id.et_nick_name);
        java.util.concurrent.atomic.AtomicInteger edits = answers("api/multichat.Message/editMemberUser");
        name.setText("");
        Device.tap(nickname.findViewById(R.id.tv_fabu));
        settle();
        assertEquals(0, edits.get());
        assertFalse(nickname.isFinishing());
        name.setText("Ace");
        // the button takes one tap per frame (ButterKnife's debouncing): tap as a user does until it saves
        waitFor(() -> {
            if (!nickname.isFinishing()) {
                Device.tap(nickname.findViewById(R.id.tv_fabu));
            }
            return nickname.isFinishing();
        });
        assertEquals("Ace", room.members.get(me.uid).member_nickname);

        // the notice
        Device.tap(info.findViewById(R.id.rlly_group_notice));
        Activity notice = Device.next(30_000);
        assertEquals(GroupEditNoticeActivity.class, notice.getClass());
        ((EditText) notice.findViewById(R.id.et_person_signature)).setText("Meet at the gate");
        Device.tap(notice.findViewById(R.id.right_tv));
        waitFor(notice::isFinishing);
        assertEquals("Meet at the gate", room.notice);

        // shown again when the information opens again
        Device.tap(chat.findViewById(R.id.lnly_report));
        Activity again = Device.next(30_000);
        waitFor(() -> Device.texts(again).containsAll(Arrays.asList("Ace", "Meet at the gate")));

        // clearing the chat, confirmed, hides the history so far from me alone
        Device.tap(again.findViewById(R.id.tv_clear_group));
        Device.tap(again, "确定");
        int last = server.db.groupMessages.get(server.db.groupMessages.size() - 1).id;
        waitFor(() -> room.members.get(me.uid).clearedUpTo == last);
        assertEquals(0, room.members.get(bob.uid).clearedUpTo);
    }

    @Test
    public void theOwnerMutesUnmutesWithdrawsRemovesAndDeletesThroughTheLongPressMenu() throws Exception {
        room.members.get(bob.uid).member_type = "2";
        room.members.get(me.uid).member_type = "0";
        Activity chat = openGroupChat();
        // a member's message: the owner's full menu; once muted, the member can be unmuted
        assertEquals(Arrays.asList("删除", "撤回", "禁言", "移除"), menu(chat, "Saturday at eight"));
        tapRow(chat, "禁言");
        waitFor(() -> server.db.muted(room).contains(bob.uid));
        settle();
        assertEquals(Arrays.asList("删除", "撤回", "解禁", "移除"), menu(chat, "Saturday at eight"));
        tapRow(chat, "解禁");
        waitFor(() -> server.db.muted(room).isEmpty());
        settle();

        // Carol's message withdrawn: gone for every member, the screen reloads on the socket's revoke
        menu(chat, "@Alice are you coming?");
        tapRow(chat, "撤回");
        waitFor(() -> !Device.texts(chat).contains("@Alice are you coming?"));
        assertEquals(1, server.db.groupMessages.size());
        settle();

        // Bob removed from the room; the screen reloads on the socket's remove, which may come after
        // the answer (a chat screen that an earlier test left open reloads too)
        java.util.concurrent.atomic.AtomicInteger reloads = answers("api/multichat.Message/lists");
        menu(chat, "Saturday at eight");
        tapRow(chat, "移除");
        waitFor(() -> !room.members.containsKey(bob.uid) && reloads.get() > 0);
        settle();

        // Bob's message deleted: gone from my list on reload, still there for the others
        menu(chat, "Saturday at eight");
        tapRow(chat, "删除");
        waitFor(() -> !Device.texts(chat).contains("Saturday at eight"));
        assertEquals(1, server.db.groupMessages.size());
        assertTrue(server.db.groupDeletes.get(me.uid).contains(server.db.groupMessages.get(0).id));
    }

    @Test
    public void aMutedMembersSendIsRefused() throws Exception {
        Activity chat = openGroupChat();
        EditText input = chat.findViewById(R.id.et_input_content);
        input.setText("Me too");
        // Bob, the owner, mutes me from his app
        post(bob, "api/multichat.Message/estoppel", "room_id", room.id, "to_uid", me.uid);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> "你已被禁言".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.db.groupMessages.size());
        // opened again, the room's member_banned_post shows the mute and the input takes no typing
        Activity again = Device.start(new Intent(Device.app(), ChatGroupChatActivity.class).putExtra("groupId", room.id));
        waitFor(() -> Device.texts(again).contains("你已被禁言"));
        assertTrue(!again.findViewById(R.id.et_input_content).isEnabled());
    }

    @Test
    public void groupInfoMuteAllAndAGroupGift() throws Exception {
        room.members.get(bob.uid).member_type = "2";
        room.members.get(me.uid).member_type = "0";
        server.db.addGift("Rose", 100);
        me.coin = "300";
        Activity chat = openGroupChat();
        Activity info = openInfo(chat);

        // the mute-all switch, pressed as a finger does
        android.widget.CompoundButton muteAll = info.findViewById(R.id.switch_mute);
        muteAll.setPressed(true);
        Device.tap(muteAll);
        muteAll.setPressed(false);
        waitFor(() -> "1".equals(room.banned_post));

        // a gift of the chat's bottom menu to Bob and Carol: 100 coins each
        RecyclerView menu = chat.findViewById(R.id.friend_chat_bottom_rv);
        Device.tap(menu.getChildAt(0));
        waitFor(() -> Device.windows(chat).size() > 1);
        RecyclerView gifts = top(chat).findViewById(R.id.rcy_gifts);
        waitFor(() -> gifts.getChildCount() == 1); // the Rose, shown by its price
        Device.tap(gifts.getChildAt(0));
        Device.tap(top(chat).findViewById(R.id.rlly_group_sel));
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        org.robolectric.android.controller.ActivityController<ChatGroupUserListActivity> pickerScreen =
                org.robolectric.Robolectric.buildActivity(ChatGroupUserListActivity.class, pick).setup();
        Activity picker = pickerScreen.get();
        waitFor(() -> Device.texts(picker).containsAll(Arrays.asList("Bob", "Carol")));
        Device.tap(picker, "Bob");
        Device.tap(picker, "Carol");
        Device.tap(picker.findViewById(R.id.tv_confirm));
        pickerScreen.pause().stop().destroy(); // finished: the chat is on top again
        shadowOf(chat).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Device.tap(top(chat).findViewById(R.id.tv_gift_send));
        waitFor(() -> server.db.giftsReceived.size() == 2);
        assertEquals("100", me.coin);
        assertEquals(Arrays.asList(bob.uid, carol.uid), Arrays.asList(server.db.giftsReceived.get(0).to, server.db.giftsReceived.get(1).to));
        settle();

        // the same again costs 200 of the 100 left: refused (1004, the app offers to recharge), nothing taken
        Device.tap(menu.getChildAt(0));
        Device.tap(top(chat).findViewById(R.id.tv_gift_send));
        waitFor(() -> Device.texts(chat).contains("去开通"));
        assertEquals("100", me.coin);
        assertEquals(2, server.db.giftsReceived.size());
    }

    @Test
    public void groupInfoListsInviteRemoveAndUnmuteTheMembersChecked() throws Exception {
        room.members.get(bob.uid).member_type = "2";
        room.members.get(me.uid).member_type = "0";
        Db.User eve = server.db.addUser("Eve");
        Db.Member eveInRoom = new Db.Member();
        eveInRoom.uid = eve.uid;
        room.members.put(eve.uid, eveInRoom);
        server.db.muted(room).add(carol.uid);
        Db.User dave = server.db.addUser("Dave");
        Db.User erin = server.db.addUser("Erin");
        server.db.follow(me, dave);
        server.db.follow(erin, me);
        server.db.follow(me, carol); // in the room: not a candidate
        java.util.List<String> erinsFrames = onTheSocket(erin);
        java.util.concurrent.atomic.AtomicInteger invites = answers("api/multichat.room/invite");
        java.util.concurrent.atomic.AtomicInteger removes = answers("api/multichat.Message/removeMember");
        java.util.concurrent.atomic.AtomicInteger unmutes = answers("api/multichat.Message/removeEstoppel");
        Activity chat = openGroupChat();
        Activity info = openInfo(chat);
        RecyclerView grid = info.findViewById(R.id.rcy_group_user);

        // the "+" cell: whom I follow or who follow me, not in the room; 邀请 with none checked sends nothing
        Activity invite = openList(grid.getChildAt(grid.getChildCount() - 2), "Dave", "Erin");
        assertTrue(!Device.texts(invite).contains("Carol"));
        confirm(invite, "邀请");
        // Dave and Erin checked join the room; Erin's app is told on the socket and then lists Hikers
        confirm(openList(grid.getChildAt(grid.getChildCount() - 2), "Dave", "Erin"), "邀请", "Dave", "Erin");
        assertTrue(room.members.containsKey(dave.uid) && room.members.containsKey(erin.uid));
        waitFor(() -> erinsFrames.stream().anyMatch(frame -> frame.contains("\"multi_chat.invite\"")));
        assertTrue(post(erin, "api/user.addressbook/chatted").contains("\"Hikers\""));
        info = openInfo(chat);
        assertTrue(Device.texts(info).containsAll(Arrays.asList("6人", "Dave", "Erin")));

        // the "-" cell: the members but me; 移除 with none checked sends nothing, with Eve checked removes her
        grid = info.findViewById(R.id.rcy_group_user);
        Activity manage = openList(grid.getChildAt(grid.getChildCount() - 1), "Bob", "Carol", "Eve");
        assertTrue(!Device.texts(manage).contains("Alice"));
        confirm(manage, "移除");
        confirm(openList(grid.getChildAt(grid.getChildCount() - 1), "Eve"), "移除", "Eve");
        assertTrue(!room.members.containsKey(eve.uid));
        info = openInfo(chat);
        assertTrue(Device.texts(info).contains("5人") && !Device.texts(info).contains("Eve"));

        // the mute list: 解禁 with none checked sends nothing, with Carol checked unmutes her, and her send is stored
        confirm(openList(info.findViewById(R.id.rlly_group_mute_list), "Carol"), "解禁");
        confirm(openList(info.findViewById(R.id.rlly_group_mute_list), "Carol"), "解禁", "Carol");
        assertTrue(server.db.muted(room).isEmpty());
        post(carol, "api/multichat.Message/sendText", "room_id", room.id, "message", "Count me in");
        assertEquals("Count me in", server.db.groupMessages.get(server.db.groupMessages.size() - 1).msg);
        assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(invites.get(), removes.get(), unmutes.get()));
    }

    /** Opens the group's information from the chat's title bar, once it has come. */
    private Activity openInfo(Activity chat) throws Exception {
        Device.tap(chat.findViewById(R.id.lnly_report));
        Activity info = Device.next(30_000);
        assertEquals(ChatGroupInfoActivity.class, info.getClass());
        waitFor(() -> Device.texts(info).contains("解散该群"));
        settle();
        return info;
    }

    /** Opens a member list by a tap on the cell or row of the information, once it shows the members named. */
    private Activity openList(View opener, String... members) throws Exception {
        Device.tap(opener);
        Activity list = Device.next(30_000);
        assertEquals(ChatGroupUserListActivity.class, list.getClass());
        waitFor(() -> Device.texts(list).containsAll(Arrays.asList(members)));
        return list;
    }

    /** Checks the members named on the list and taps its confirm, which closes the list once answered. */
    private void confirm(Activity list, String label, String... members) throws Exception {
        for (String member : members) {
            Device.tap(list, member);
        }
        Device.tap(list, label);
        waitFor(list::isFinishing);
        settle();
    }

    /** Another member's app on the socket, logged in: the frames that reach it. */
    private java.util.List<String> onTheSocket(Db.User user) throws Exception {
        java.util.List<String> frames = new java.util.concurrent.CopyOnWriteArrayList<>();
        Request request = new Request.Builder().url("ws://127.0.0.1:" + server.port() + "/").build();
        new OkHttpClient().newWebSocket(request, new okhttp3.WebSocketListener() {
            @Override
            public void onMessage(okhttp3.WebSocket socket, String text) {
                frames.add(text);
            }
        }).send("{\"type\":\"connect.login\",\"data\":{\"uid\":\"" + user.uid + "\",\"token\":\"" + server.db.newToken(user) + "\"}}");
        waitFor(() -> frames.stream().anyMatch(frame -> frame.contains("\"connect.login\"")));
        return frames;
    }

    /** Long-presses the message that shows the text and answers the labels of the menu that opens. */
    private java.util.List<String> menu(Activity chat, String text) throws Exception {
        RecyclerView list = chat.findViewById(R.id.group_chat_rv);
        waitFor(() -> rowWithText(list, text) != null);
        Device.press(rowWithText(list, text), 800);
        android.widget.PopupWindow popup = ((ChatGroupChatActivity) chat).popupWindow;
        RecyclerView labels = popup.getContentView().findViewById(R.id.recy_pop);
        waitFor(() -> popup.isShowing() && labels.getChildCount() == labels.getAdapter().getItemCount());
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < labels.getChildCount(); i++) {
            texts.add(((android.widget.TextView) labels.getChildAt(i).findViewById(R.id.tv_text)).getText().toString());
        }
        return texts;
    }

    /** The top window of the screen (a dialog that shows over it). */
    static View top(Activity activity) {
        java.util.List<View> windows = Device.windows(activity);
        return windows.get(windows.size() - 1);
    }

    /** The list row under the root whose text (or a text in it) is the given one; null when none. */
    static View rowWithText(View root, String text) {
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            View row = root;
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            return row.getParent() instanceof RecyclerView ? row : null;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = rowWithText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A request of another member's app, with that member's login; answers the body. */
    private String post(Db.User user, String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(server.apiHost() + "/" + path)
                .header("Cookie", "token=" + server.db.newToken(user)).post(form.build()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }
}
