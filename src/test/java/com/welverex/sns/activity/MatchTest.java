/*
 * Drives the match flow through the UI against the local server, and checks the server's db (match
 * queue, call records, tips, coupons) to see what the app asked for. Most tests log in with a coin
 * balance, open the match tab and tap. The helpers chain: mainScreen logs in and opens the tab,
 * applyFromTheMatchTab taps the tab's avatar and returns the activity it starts, and matchTab and
 * grabChat find fragments by class. The second party is played by the server through
 * CallApi.applyMatch, either after the user queues or before an anchor opens the grab chat list.
 */
package com.welverex.sns.activity;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.common.sns.util.UserPrefs;

import com.welverex.sns.R;
import com.welverex.sns.bean.MatchSuccessInfo;
import com.welverex.sns.fragment.AnchorMatchFragment;
import com.welverex.sns.fragment.GrabchatFragment;
import com.welverex.sns.fragment.MatchFragment;

import org.junit.Test;

import localserver.CallApi;
import localserver.Db;
import localserver.Device;

import static com.welverex.majiabao.VestScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The match tab (the app launched with a saved login) applies for a random match when its avatar
 * is tapped; the server pairs the user with one who waits and says so through the socket; the
 * waiting screen opens the call page. Cancel leaves the queue.
 */
public class MatchTest extends CallsTestCase {

    /** The user logged in with the coins given, the app launched, on the match tab of the main screen. */
    private Activity mainScreen(String coins) throws Exception {
        // The balance passed here is what the app's coin check sees: "500" lets the user queue,
        // "10" in the last test does not.
        loggedIn(coins);
        Activity main = launchedMainScreen();
        Device.tap(main, "Match");
        settle();
        return main;
    }

    /** Taps the avatar in the middle of the match tab, as its tip says. */
    private Activity applyFromTheMatchTab(Activity main) throws Exception {
        // The avatar is looked up inside the match tab's own view, since the me tab also has a
        // head_img and a search from the activity could hit that one.
        Device.tap(matchTab(main).findViewById(R.id.head_img));
        // Returns the activity the tap starts, with 30_000 as the wait limit.
        return Device.next(30_000);
    }

    /** The match tab's view (the me tab has a head_img too). */
    private static View matchTab(Activity main) {
        // Walks the activity's fragments for the MatchFragment and returns null if none is
        // attached, in which case the caller's findViewById throws.
        for (Fragment tab : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (tab instanceof MatchFragment) {
                return tab.getView();
            }
        }
        return null;
    }

    @Test
    public void theServerPairsTheUserWithTheNextWhoAppliesAndTheCallPageOpens() throws Exception {
        Activity main = mainScreen("500");
        Activity matching = applyFromTheMatchTab(main);
        assertEquals(MatchingActivity.class, matching.getClass());
        // Applying puts exactly one entry, the user's uid, in the server's queue.
        assertEquals(java.util.Collections.singletonList(me.uid), server.db.matchQueue);

        // the second user, played by the server, applies too
        Db.User bob = server.db.addUser("Bob");
        bob.user_type = "2";
        bob.coin = "500";
        // Bob applies through the server's own API, so the pairing reaches the waiting user with
        // no further tap, and the next activity the app starts is the call page.
        CallApi.applyMatch(server, bob);
        Activity callPage = Device.next(30_000);
        assertEquals(WebViewActivity.class, callPage.getClass());

        // The call page carries the match in its "matchInfo" extra: the from-user is the one who
        // queued first (Me), the to-user the one who applied second (Bob), and the room id must
        // equal the first call record's.
        MatchSuccessInfo info = (MatchSuccessInfo) callPage.getIntent().getSerializableExtra("matchInfo");
        Db.CallRecord match = server.db.calls.get(0);
        assertEquals("match", match.kind);
        assertEquals("agreed", match.state);
        assertEquals(match.roomId, info.getData().getRoomId());
        assertEquals("Me", info.getFromUser().getNickname());
        assertEquals("Bob", info.getToUser().getNickname());
        // Pairing empties the queue and finishes the waiting screen.
        assertTrue(server.db.matchQueue.isEmpty());
        assertTrue(matching.isFinishing());
    }

    @Test
    public void cancelTakesTheUserOutOfTheQueue() throws Exception {
        Activity main = mainScreen("500");
        Activity matching = applyFromTheMatchTab(main);
        assertEquals(MatchingActivity.class, matching.getClass());
        assertEquals(java.util.Collections.singletonList(me.uid), server.db.matchQueue);
        // Cancel is tapped only once the waiting screen shows its rank, formatted with "1", which
        // matches the single-entry queue checked above.
        waitFor(() -> Device.texts(matching).contains(matching.getString(R.string.current_match_rank, "1")));

        Device.tap(matching.findViewById(R.id.cancel_img));
        waitFor(matching::isFinishing);
        assertTrue(server.db.matchQueue.isEmpty());
        // Leaving the queue creates no call record.
        assertTrue(server.db.calls.isEmpty());
    }

    @Test
    public void tooFewCoinsLeaveTheUserOutOfTheQueue() throws Exception {
        // Ten coins are too few to apply: no activity starts and the queue stays empty.
        Activity main = mainScreen("10");
        Device.tap(matchTab(main).findViewById(R.id.head_img));
        // A condition that never holds turns this into a fixed pause of 1_000, giving a started
        // activity or a queue entry time to show up if the tap had caused one.
        Device.waitFor(() -> false, 1_000);
        assertNull(shadowOf(Device.app()).getNextStartedActivity());
        assertTrue(server.db.matchQueue.isEmpty());
    }

    @Test
    public void anAnchorTakesAWaitingUserFromTheGrabChatList() throws Exception {
        // Carol is added and queued before the anchor logs in, so she is already waiting when the
        // grab chat list first loads.
        Db.User carol = server.db.addUser("Carol", "1", "30");
        carol.coin = "500";
        CallApi.applyMatch(server, carol);
        loggedIn("0");
        // User type "2" goes both on the server's record and in the saved prefs, so app and server
        // agree on the role; the match tab then holds the AnchorMatchFragment that grabChat
        // searches.
        me.user_type = "2";
        UserPrefs.getInstance().putString("userType", "2");
        Activity main = mainScreen();
        Device.tap(main.findViewById(R.id.match_rb));
        settle();
        Device.tap(main.findViewById(R.id.ll_grab_chat));

        // Polls until the pager's grab chat page exists and has a view, since grabChat returns
        // null before then.
        waitFor(() -> grabChat(main) != null && grabChat(main).getView() != null);
        RecyclerView waiting = grabChat(main).getView().findViewById(R.id.recycler_view);
        // Carol is the only one waiting, so exactly one row is expected.
        waitFor(() -> waiting.getChildCount() == 1);
        assertEquals("Carol", ((android.widget.TextView) waiting.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());
        tapRow(main, "Carol");
        Activity callPage = Device.next(30_000);
        assertEquals(WebViewActivity.class, callPage.getClass());
        MatchSuccessInfo info = (MatchSuccessInfo) callPage.getIntent().getSerializableExtra("matchInfo");
        // Here Carol, who queued, is the from-user, just as Me was in the first test.
        assertEquals("Carol", info.getFromUser().getNickname());
        assertEquals(server.db.calls.get(0).roomId, info.getData().getRoomId());
        // Taking her from the list empties the queue.
        assertTrue(server.db.matchQueue.isEmpty());
    }

    @Test
    public void theMatchTabShowsTheServersTipsAndPointsItsHandAtAnUnusedNewUserCoupon() throws Exception {
        // The server's default tips are cleared, so the single added tip is the one the tab must
        // show.
        server.db.matchTips.clear();
        server.db.matchTips.add("Ann matched a minute ago");
        loggedIn("500");
        server.db.addCoupon(me, "call", "One free video call", "1");
        // Counts requests to the coupon check, so each main screen's check can be awaited by
        // number: 1 for this screen, 2 after the next.
        java.util.concurrent.atomic.AtomicInteger used = answers("api/Home.Novice/isUseCoupon");
        Activity main = mainScreen();
        Device.tap(main.findViewById(R.id.match_rb));
        waitFor(() -> used.get() == 1 && Device.texts(main).contains("Ann matched a minute ago"));
        settle();
        // With the new-user coupon unused, the hand container is visible and the gift view shows
        // iv_hand_icon.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_hand_gift_contain).getVisibility());
        ImageView gift = main.findViewById(R.id.iv_match_gift);
        assertEquals(R.mipmap.iv_hand_icon, shadowOf(gift.getDrawable()).getCreatedFromResId());

        // the coupon spent: the next main screen hides the hand
        server.db.wallet(me).coupons.clear();
        // After the coupons are emptied, a fresh main screen's check finds nothing, and the
        // container ends INVISIBLE rather than GONE.
        Activity again = mainScreen();
        Device.tap(again.findViewById(R.id.match_rb));
        waitFor(() -> used.get() == 2);
        settle();
        assertEquals(View.INVISIBLE, again.findViewById(R.id.ll_hand_gift_contain).getVisibility());
    }

    /** The grab chat page of the anchor's match tab, once the pager has made it. */
    private static Fragment grabChat(Activity main) {
        // Searches two levels: the activity's AnchorMatchFragment, then that fragment's child
        // manager for the GrabchatFragment page; returns null until both exist.
        for (Fragment tab : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (tab instanceof AnchorMatchFragment) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    if (page instanceof GrabchatFragment) {
                        return page;
                    }
                }
            }
        }
        return null;
    }
}
