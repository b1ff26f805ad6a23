package com.welverex.majiabao.nearby.activity;

import android.app.Activity;
import android.widget.TextView;

import com.welverex.majiabao.nearby.R;
import com.welverex.sns.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import localserver.Db;
import localserver.Device;

import static com.welverex.majiabao.VestScreens.openMain;
import static com.welverex.majiabao.VestScreens.shows;
import static com.welverex.majiabao.VestScreens.tapInRow;
import static com.welverex.majiabao.VestScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A user's page, opened from the nearby tab: profile, photos and moments from the server;
 * follow, like, chat and a moment's detail.
 */
public class VestPersonDataTest extends AppTestCase {

    @Test
    public void aNearbyUsersPageShowsTheirProfileAndSavesFollowsAndLikes() throws Exception {
        Db.User me = server.db.addUser("Tester", "1", "25");
        Db.User alice = server.db.addUser("Alice");
        alice.text_signature = "Kite flyer";
        alice.hobby = "Sailing";
        Db.Moment moment = server.db.addMoment(alice, "Kites over the bay");
        server.db.addPhoto(alice, server.apiHost() + "/uploads/none");
        Activity main = openMain(server, me);
        Device.tap(main, "Nearby");
        waitFor(() -> shows(main, "Alice"));
        tapRow(main, "Alice");
        Activity page = Device.next(30_000);
        assertEquals(VestPersonDataActivity.class, page.getClass());
        waitFor(() -> shows(page, "Alice", "22岁", "Kite flyer", "Sailing"));
        Device.tap(page.findViewById(R.id.ll_title_three));
        waitFor(() -> shows(page, "Kites over the bay"));

        // like her moment, then take the like back
        tapInRow(page, "Kites over the bay", R.id.tv_love);
        waitFor(() -> moment.loves.contains(me.uid));
        waitFor(() -> shows(page, "Kites over the bay", "1")); // the only 1: no fans yet
        tapInRow(page, "Kites over the bay", R.id.tv_love);
        waitFor(() -> moment.loves.isEmpty());

        // follow: saved on the server, the fans count goes up
        TextView fans = page.findViewById(R.id.tv_fans_count);
        assertEquals("0", fans.getText().toString());
        Device.tap(page.findViewById(R.id.img_person_follow));
        waitFor(() -> "1".equals(fans.getText().toString()));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(me.follows.contains(alice.uid));

        // unfollow; the moments list loads again after it
        Device.tap(page.findViewById(R.id.img_person_follow));
        waitFor(() -> "0".equals(fans.getText().toString()));
        assertFalse(me.follows.contains(alice.uid));
        settle();

        // chat opens the vest chat with her
        Device.tap(page.findViewById(R.id.img_person_chat));
        android.content.Intent chat = org.robolectric.Shadows.shadowOf(Device.app()).getNextStartedActivity();
        assertEquals("com.welverex.sns.activity.VestFriendChatActivity", chat.getComponent().getClassName());
        assertEquals(alice.uid, chat.getStringExtra("toUid"));

        // her moment opens its detail
        tapRow(page, "Kites over the bay");
        Activity detail = Device.next(30_000);
        assertEquals(com.welverex.sns.activity.MommentDetailActivity.class, detail.getClass());
        waitFor(() -> shows(detail, "Alice", moment.content));
    }
}
