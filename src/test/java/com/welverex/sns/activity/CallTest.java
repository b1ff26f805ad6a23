/*
 * Exercises the call flows against the local server, whose CallApi helpers play the other side by
 * ringing, answering or refusing. The tests go from a user's page to the invite screen and the
 * call page, handle incoming calls on the answer screen, the floating card and the home banner,
 * and check the call records list, the room heartbeat and the rating screen. Most begin with
 * mainScreen, which logs in "Me" with a given coin balance, adds Bob and waits until the socket
 * has logged in. Results are checked both on screen and in the server's call records, ratings and
 * user fields.
 */
package com.welverex.sns.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.common.sns.util.UserPrefs;
import com.common.sns.view.CommonDialog;
import com.welverex.sns.R;
import com.welverex.sns.bean.MatchSuccessInfo;
import com.welverex.sns.utils.FloatingCallView;

import org.junit.Test;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import localserver.CallApi;
import localserver.Db;
import localserver.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Calling a user from their page, answering and refusing an incoming call (the other side is
 * played by the local server), and the call records.
 */
public class CallTest extends CallsTestCase {
    /**
     * Bob is the other party in most tests. He is set by mainScreen(coins), or directly in the
     * tests that skip the main screen.
     */
    private Db.User bob;

    /** Logged in with the coins given; the main screen up and its socket logged in. */
    private Activity mainScreen(String coins) throws Exception {
        loggedIn(coins);
        bob = server.db.addUser("Bob");
        // Bob's user_type is set before the main screen starts; the home-call test repeats the
        // same setup by hand.
        bob.user_type = "2";
        return mainScreen();
    }

    private Activity bobsPage() throws Exception {
        Activity page = Device.start(new Intent(Device.app(), PersonalCenterActivity.class).putExtra("toUid", bob.uid));
        // Runs pending work before returning the page, so that taps land on a page that has
        // finished loading.
        settle();
        return page;
    }

    @Test
    public void aCallFromTheUsersPageRingsAndOpensTheCallPageWhenAnswered() throws Exception {
        mainScreen("500");
        Device.tap(bobsPage().findViewById(R.id.rl_person_call));

        Activity inviting = Device.next(30_000);
        assertEquals(InviteCallActivity.class, inviting.getClass());
        assertEquals("Bob", ((TextView) inviting.findViewById(R.id.nick_name_tv)).getText().toString());
        // The server answers the first recorded call as Bob: true makes its state "agreed", false
        // makes it "refused", as the later checks show.
        CallApi.answer(server, server.db.calls.get(0), true);
        Activity callPage = Device.next(30_000);
        assertEquals(WebViewActivity.class, callPage.getClass());
        Db.CallRecord call = server.db.calls.get(0);
        assertEquals(me.uid, call.from);
        assertEquals("agreed", call.state);
        // The call page gets the room through the serialized matchInfo extra, and it must be the
        // room the server recorded for this call.
        MatchSuccessInfo info = (MatchSuccessInfo) callPage.getIntent().getSerializableExtra("matchInfo");
        assertEquals(call.roomId, info.getData().getRoomId());
    }

    @Test
    public void aRefusedCallEndsTheInviteAndTooFewCoinsCallNobody() throws Exception {
        mainScreen("500");
        Device.tap(bobsPage().findViewById(R.id.rl_person_call));
        Activity inviting = Device.next(30_000);
        assertEquals(InviteCallActivity.class, inviting.getClass());
        CallApi.answer(server, server.db.calls.get(0), false);
        TextView tips = inviting.findViewById(R.id.tips_tv);
        waitFor(() -> tips.isShown() && inviting.getString(R.string.user_busy_tips).equals(tips.getText().toString()));
        assertEquals("refused", server.db.calls.get(0).state);

        // The balance is lowered on the server only, so the next attempt is judged by the server's
        // answer.
        me.coin = "10";
        Device.tap(bobsPage().findViewById(R.id.rl_person_call));
        // answer 1004: no call, the app offers the VIP/recharge screen instead
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing());
        // No screen was started alongside the dialog.
        assertNull(shadowOf(Device.app()).getNextStartedActivity());
        Device.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_config));
        assertEquals(OpenVipV2Activity.class, Device.next(30_000).getClass());
        // Only the first, refused call exists and the coins are unchanged: the failed attempt
        // created no call and charged nothing.
        assertEquals(1, server.db.calls.size());
        assertEquals("10", me.coin);
    }

    @Test
    public void theCallScreensHideTheFollowButtonOnlyForSomeoneIFollow() throws Exception {
        mainScreen("500");
        // Counts requests to the card endpoint, so each wait knows when that screen's card request
        // has been answered.
        java.util.concurrent.atomic.AtomicInteger cards = answers("groupchat/Room/openCard");
        // Bob, whom I don't follow yet, calls me: the answer screen offers the follow
        CallApi.ring(server, bob, me, "0");
        Activity answer = Device.next(30_000);
        assertEquals(LiveCallAnswerActivity.class, answer.getClass());
        waitFor(() -> cards.get() == 1);
        // After the card's answer, settle lets the screen apply it before the follow button is
        // read.
        settle();
        assertEquals(View.VISIBLE, answer.findViewById(R.id.iv_follow).getVisibility());
        Device.tap(answer.findViewById(R.id.refuse_tv));
        waitFor(answer::isFinishing);

        // once I follow him, my call to him hides it
        server.db.follow(me, bob);
        Device.tap(bobsPage().findViewById(R.id.rl_person_call));
        Activity inviting = Device.next(30_000);
        assertEquals(InviteCallActivity.class, inviting.getClass());
        waitFor(() -> cards.get() == 2);
        settle();
        assertEquals(View.GONE, inviting.findViewById(R.id.iv_follow).getVisibility());
    }

    @Test
    public void anIncomingCallIsAnsweredOrRefusedOnTheAnswerScreen() throws Exception {
        mainScreen("500");
        CallApi.ring(server, bob, me, "0");
        Activity answer = Device.next(30_000);
        assertEquals(LiveCallAnswerActivity.class, answer.getClass());
        assertTrue(Device.texts(answer).contains("Bob"));
        Device.tap(answer.findViewById(R.id.agree_tv));
        Activity callPage = Device.next(30_000);
        assertEquals(WebViewActivity.class, callPage.getClass());
        assertEquals("agreed", server.db.calls.get(0).state);
        // The call page is closed before the second ring, so only the new call is in progress.
        callPage.finish();

        CallApi.ring(server, bob, me, "0");
        Activity second = Device.next(30_000);
        assertEquals(LiveCallAnswerActivity.class, second.getClass());
        Device.tap(second.findViewById(R.id.refuse_tv));
        waitFor(second::isFinishing);
        // The second ring is the server's second record, at index 1.
        assertEquals("refused", server.db.calls.get(1).state);
    }

    @Test
    public void aSecondAnsweredCallKeepsOneRoomHeartbeat() throws Exception {
        mainScreen("500");
        // Two calls in a row, each one answered and its call page closed straight away.
        for (int call = 0; call < 2; call++) {
            CallApi.ring(server, bob, me, "0");
            Device.tap(Device.next(30_000).findViewById(R.id.agree_tv));
            Device.next(30_000).finish();
        }
        settle();
        // The counter starts after settle, so only beats sent from here on are counted.
        AtomicInteger beats = answers("api/Room.Live/heart");
        // Five seconds on the main looper's clock. One request in that time shows that a single
        // heartbeat runs after two answered calls, not one per call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // the beats reach the server; the main looper, and so its clock, stands still meanwhile
        Thread.sleep(1000);
        assertEquals(1, beats.get());
    }

    @Test
    public void theCallRecordsListTheCallsAndDeleteThem() throws Exception {
        mainScreen("500");
        // Carol's refused call becomes record 0 and Bob's refused invite record 1. The list below
        // shows Bob's first and Carol's at position 1.
        CallApi.ring(server, server.db.addUser("Carol"), me, "0");
        Device.tap(Device.next(30_000).findViewById(R.id.refuse_tv));
        waitFor(() -> "refused".equals(server.db.calls.get(0).state));
        Device.tap(bobsPage().findViewById(R.id.rl_person_call));
        assertEquals(InviteCallActivity.class, Device.next(30_000).getClass());
        CallApi.answer(server, server.db.calls.get(1), false);

        // Bob's sex is set so that the detail icon differs between the rows: icon_man for Bob and
        // icon_woman for Carol.
        bob.sex = "1";
        Activity records = Device.start(new Intent(Device.app(), CallRecordsActivity.class));
        TextView shown = records.findViewById(R.id.tv_nickname);
        RecyclerView rows = records.findViewById(R.id.call_records_rv);
        waitFor(() -> "Bob".equals(shown.getText().toString()) && rows.getAdapter().getItemCount() == 2);
        assertTrue(records.findViewById(R.id.ll_data).isShown());
        android.widget.ImageView sex = records.findViewById(R.id.img_sex);
        assertEquals(R.mipmap.icon_man, shadowOf(sex.getDrawable()).getCreatedFromResId());

        // the last record selected and deleted: the shorter list comes back showing the one left
        rows.scrollToPosition(1);
        waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null);
        Device.tap(rows.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("Carol", shown.getText().toString());
        assertEquals(R.mipmap.icon_woman, shadowOf(sex.getDrawable()).getCreatedFromResId());
        Device.tap(records.findViewById(R.id.img_record_more));
        // Taps the "是" confirmation.
        Device.tap(records, "是");
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("Bob", shown.getText().toString());
        // Deleting adds my uid to the record's deletedBy on the server; the record itself stays in
        // the server's list of calls.
        assertTrue(server.db.calls.get(0).deletedBy.contains(me.uid));

        // The clear-all button marks the remaining record as well, leaving the empty-list view
        // showing.
        Device.tap(records.findViewById(R.id.img_del_records));
        Device.tap(records, "是");
        waitFor(() -> records.findViewById(R.id.img_no_data).isShown());
        assertTrue(server.db.calls.get(1).deletedBy.contains(me.uid));
    }

    @Test
    public void aFinishedCallIsRatedWithStarsAndWords() throws Exception {
        // The rating screen is started directly, with zero coins and no main screen or socket.
        loggedIn("0");
        bob = server.db.addUser("Bob");
        Activity rating = Device.start(new Intent(Device.app(), EvaluateActivity.class)
                .putExtra("to_uid", bob.uid).putExtra("room_id", "room7"));
        waitFor(() -> Device.texts(rating).contains("Bob"));

        Device.tap(rating.findViewById(R.id.submit_btn));
        waitFor(() -> "请先评分".equals(ShadowToast.getTextOfLatestToast()));
        // Submitting without stars only shows a toast and records nothing on the server.
        assertTrue(server.db.ratings.isEmpty());

        ((RatingBar) rating.findViewById(R.id.evaluat_rating_bar)).setRating(4);
        ((EditText) rating.findViewById(R.id.input_edit)).setText("Nice talk");
        // The condition never holds, so the screen simply runs for 100 before the second submit,
        // as in CashOutTest.tap.
        Device.waitFor(() -> false, 100);
        Device.tap(rating.findViewById(R.id.submit_btn));
        waitFor(rating::isFinishing);
        Db.Rating given = server.db.ratings.get(0);
        assertEquals(4, given.score);
        assertEquals("Nice talk", given.content);
        assertEquals("room7", given.room_id);
        assertEquals(bob.uid, given.to);
    }

    @Test
    public void withTheOverlayAllowedAnIncomingCallShowsTheFloatingCardWhichRefuses() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        // The floating view is held as a single instance, and clearing it keeps an earlier test's
        // instance and its showing flag out of this one.
        FloatingCallView.clearInstance();
        Activity main = mainScreen("500");
        CallApi.ring(server, bob, me, "0");
        WindowManager windows = (WindowManager) main.getSystemService(Context.WINDOW_SERVICE);
        waitFor(() -> FloatingCallView.getInstance(main).showing);
        // The card is found among the window manager's added views as the one that holds an answer
        // button.
        View card = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().stream()
                .filter(view -> view.findViewById(R.id.img_answer) != null).findFirst().get();
        assertEquals("Bob", ((TextView) card.findViewById(R.id.tv_nickname)).getText().toString());

        Device.tap(card.findViewById(R.id.img_hang_up));
        waitFor(() -> "refused".equals(server.db.calls.get(0).state));
        // Refusing on the card also takes the card down.
        waitFor(() -> !FloatingCallView.getInstance(main).showing);
    }

    @Test
    public void aHomeCallShowsTheBannerWhereTheServersPopupRulesSayAndItAnswersOrRefuses() throws Exception {
        loggedIn("500");
        bob = server.db.addUser("Bob");
        bob.user_type = "2";
        // The app is launched through the splash, as a user would launch it, instead of starting
        // MainActivity directly.
        Activity main = launchedMainScreen();
        settle(); // the main screen's configuration holds the released version, without which no home call shows

        // the splash stored the server's rules: on the main screen's first tab, the banner
        CallApi.homeCall(server, bob, me, "Free to talk");
        View banner = main.findViewById(R.id.rl_video_base);
        waitFor(banner::isShown);
        assertEquals("Bob", ((TextView) main.findViewById(R.id.tv_video_nickname)).getText().toString());
        assertEquals("Free to talk", ((TextView) main.findViewById(R.id.tv_video_message)).getText().toString());
        Device.tap(main.findViewById(R.id.img_video_answer));
        // Answering on the banner agrees to the call on the server and then hides the banner.
        waitFor(() -> "agreed".equals(server.db.calls.get(0).state));
        waitFor(() -> !banner.isShown());

        CallApi.homeCall(server, bob, me, "Call me");
        waitFor(banner::isShown);
        // This time the banner's hang-up refuses; the second home call is record 1.
        Device.tap(main.findViewById(R.id.img_hang_up));
        waitFor(() -> "refused".equals(server.db.calls.get(1).state));
        waitFor(() -> !banner.isShown());
    }
}
