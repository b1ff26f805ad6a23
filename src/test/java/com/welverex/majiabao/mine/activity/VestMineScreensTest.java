/*
 * Tests the screens reached from the vest app's "Me" and moments tabs. Each test starts with
 * openMe, which adds three users, opens the main screen with the first user's saved login and
 * switches to "Me". Data is added to the server's Db before the screen that lists it opens.
 * Changes made through the screens are checked on the same Db objects. The account tests swap
 * server routes: refuse returns the route it replaced, and server.on puts that route back so the
 * next attempt succeeds.
 */
package com.welverex.majiabao.mine.activity;

import android.app.Activity;
import android.view.View;

import com.common.sns.util.UserPrefs;
import com.welverex.majiabao.login.activity.VestLoginActivity;
import com.welverex.majiabao.mine.R;
import com.welverex.majiabao.moment.activity.VestMineMomentActivity;
import com.welverex.majiabao.moment.activity.VestMomentTypeActivity;
import com.welverex.sns.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import localserver.Db;
import localserver.Device;

import static com.welverex.majiabao.VestScreens.openMain;
import static com.welverex.majiabao.VestScreens.shows;
import static com.welverex.majiabao.VestScreens.tapInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens that the vest app's "Me" and moments tabs open: follows and fans, my moments
 * and a category's moments, settings and log out.
 */
public class VestMineScreensTest extends AppTestCase {
    /**
     * Filled by openMe at the start of each test; JUnit makes a new instance for each test, so no
     * value carries over.
     */
    private Db.User me;
    private Db.User alice;
    private Db.User bob;
    private Activity main;

    /**
     * Must run first in each test: it fills the fields and returns only once the "Me" tab shows
     * "Tester", leaving main on that tab.
     */
    private void openMe() throws Exception {
        me = server.db.addUser("Tester", "1", "25");
        alice = server.db.addUser("Alice");
        bob = server.db.addUser("Bob");
        main = openMain(server, me);
        Device.tap(main, "Me");
        waitFor(() -> shows(main, "Tester"));
    }

    @Test
    public void followsAndFansAreListedAndChangedOnTheServer() throws Exception {
        openMe();
        // me follows Alice and Bob follows me, so the follows list should hold Alice and the fans
        // list Bob.
        server.db.follow(me, alice);
        server.db.follow(bob, me);

        Device.tap(main.findViewById(R.id.ll_follow));
        Activity follows = Device.next(30_000);
        assertEquals(VestFansFollowsActivity.class, follows.getClass());
        waitFor(() -> shows(follows, "关注", "Alice"));
        // tapInRow walks up from the "Alice" text to the RecyclerView's child and taps tv_follow
        // inside it; unfollowing the only follow empties the list, hence the empty-list text.
        tapInRow(follows, "Alice", R.id.tv_follow);
        waitFor(() -> shows(follows, "You follow no one yet"));
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        // me.follows is the server's own list, so this shows that the unfollow reached the Db.
        assertTrue(me.follows.isEmpty());

        Device.tap(main.findViewById(R.id.ll_fans));
        Activity fans = Device.next(30_000);
        assertEquals(VestMyFansActivity.class, fans.getClass());
        waitFor(() -> shows(fans, "Bob", "关注"));
        // Following a fan back makes the pair mutual: the row's label changes and me.follows gains
        // Bob's uid.
        tapInRow(fans, "Bob", R.id.img_un_follow);
        waitFor(() -> shows(fans, "Bob", "已互粉"));
        assertTrue(me.follows.contains(bob.uid));
        Device.tap(fans.findViewById(R.id.img_back));
        assertTrue(fans.isFinishing());
        // a screen that is destroyed leaves the stack of open screens
        org.robolectric.android.controller.ActivityController<VestMyFansActivity> closed =
                org.robolectric.Robolectric.buildActivity(VestMyFansActivity.class).setup();
        closed.pause().stop().destroy();
        assertFalse(com.common.sns.util.ActivityStack.getInstance().getActivityStack().contains(closed.get()));
    }

    @Test
    public void myMomentsAreLikedAndDeletedAndACategoryShowsItsOwn() throws Exception {
        openMe();
        Db.Moment mine = server.db.addMoment(me, "My first kite");
        Db.Moment secret = server.db.addMoment(alice, "A secret kite");
        // Only Alice's moment gets cate_id "1"; Bob's keeps its default and must be left out of
        // the category screen.
        secret.cate_id = "1";
        server.db.addMoment(bob, "A romantic kite");

        Device.tap(main.findViewById(R.id.rl_mine_moment));
        Activity moments = Device.next(30_000);
        assertEquals(VestMineMomentActivity.class, moments.getClass());
        waitFor(() -> shows(moments, "我的动态", "My first kite"));
        // My moments lists only me's moments, so Alice's must not appear.
        assertFalse(shows(moments, "A secret kite"));
        tapInRow(moments, "My first kite", com.welverex.majiabao.moment.R.id.tv_love);
        // The like adds me's uid to the moment's loves, and the count "1" appears in the list.
        waitFor(() -> mine.loves.contains(me.uid) && shows(moments, "1"));
        // delete: the bottom dialog's delete button
        tapInRow(moments, "My first kite", com.welverex.majiabao.moment.R.id.img_report);
        // Index 1 is the bottom dialog's window, opened over the screen's own window at index 0.
        View dialog = Device.windows(moments).get(1);
        Device.tap(dialog.findViewById(com.welverex.majiabao.common.R.id.img_dialog_report));
        // Deletion is checked both in server.db.moments and in the visible list.
        waitFor(() -> !server.db.moments.contains(mine) && !shows(moments, "My first kite"));

        // the moments tab's second category lists only its moments
        Device.tap(main, "Moments");
        waitFor(() -> shows(main, "只告诉你的秘密"));
        Device.tap(main, "只告诉你的秘密");
        Activity category = Device.next(30_000);
        assertEquals(VestMomentTypeActivity.class, category.getClass());
        // The category screen shows its own title and only the moment whose cate_id matches.
        waitFor(() -> shows(category, "只告诉你的秘密", "A secret kite"));
        assertFalse(shows(category, "A romantic kite"));
    }

    @Test
    public void logOutInTheSettingsDropsTheLoginAndOpensTheLoginScreen() throws Exception {
        openMe();
        // The token is read before logging out so that its mapping on the server can be checked
        // afterwards.
        String token = UserPrefs.getInstance().getString("user_token", "");
        Device.tap(main.findViewById(R.id.rl_mine_setting));
        Activity settings = Device.next(30_000);
        assertEquals(VestSettingActivity.class, settings.getClass());
        Device.tap(settings, "Log out");
        // cancelling the question keeps the login
        Device.tap(settings, "Cancel");
        // userByToken still returns me, so after Cancel the login is still valid on the server.
        assertEquals(me, server.db.userByToken(token));
        Device.tap(settings, "Log out");
        assertTrue(shows(settings, "确定要退出吗？"));
        Device.tap(settings, "OK");
        Activity login = Device.next(30_000);
        assertEquals(VestLoginActivity.class, login.getClass());
        // Confirmed log-out drops the token on the server, where userByToken now gives null, and
        // leaves the stored token empty.
        assertNull(server.db.userByToken(token));
        assertEquals("", UserPrefs.getInstance().getString("user_token", ""));
    }

    @Test
    public void cancellingTheAccountRemovesTheUserFromTheServer() throws Exception {
        openMe();
        server.db.follow(alice, me);
        Device.tap(main.findViewById(R.id.rl_mine_setting));
        Activity settings = Device.next(30_000);
        // a refusal of the server keeps the account and the login
        localserver.LocalServer.Route cancel = refuse("api/user.account/cancellation", "Withdraw your coins first");
        Device.tap(settings.findViewById(R.id.ll_cancel_account));
        Device.tap(settings, "OK");
        waitFor(() -> "Withdraw your coins first".equals(ShadowToast.getTextOfLatestToast()));
        // The uid stays stored and getNextStartedActivity gives null, so after the refusal no
        // screen was started.
        assertEquals(me.uid, UserPrefs.getInstance().getString("user_uid", ""));
        assertNull(shadowOf(Device.app()).getNextStartedActivity());
        // Restoring the saved route lets the second confirmation reach the server's handler.
        server.on("api/user.account/cancellation", cancel);
        Device.tap(settings.findViewById(R.id.ll_cancel_account));
        assertTrue(shows(settings, "确定要注销吗？"));
        Device.tap(settings, "OK");
        Activity next = Device.next(30_000);
        assertEquals("com.welverex.sns.activity.CancellationActivity", next.getClass().getName());
        // Success removes the user from the server's users and from Alice's follows, and it clears
        // the stored token.
        assertFalse(server.db.users.containsKey(me.uid));
        assertFalse(alice.follows.contains(me.uid));
        assertEquals("", UserPrefs.getInstance().getString("user_token", ""));
    }
}
