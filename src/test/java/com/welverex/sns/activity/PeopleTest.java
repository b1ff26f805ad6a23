/*
 * These tests exercise people-related screens against the local server and check both the server's
 * records and the texts shown on screen. One test blocks Ann from her page menu, lifts the block,
 * blocks her again, and then removes her by swiping her row in the block list. Another checks that
 * a report cannot be sent without a reason, and that once sent it carries Ann's uid, the reason,
 * the typed text and the uploaded picture's URL. Two more follow a fan back and then unfollow from
 * the fans tab, and list received gifts with each giver's counts added together.
 */
package com.welverex.sns.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.common.sns.util.UserPrefs;
import com.welverex.sns.AppTestCase;
import com.welverex.sns.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import localserver.Db;
import localserver.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Blocking a user from their page and taking the block off in the block list; reporting a
 * user (no reason: not sent); the gifts I received.
 */
public class PeopleTest extends AppTestCase {

    /**
     * The logged-in user; it is set by openPageOfAnn or at the start of each test that logs in by
     * itself.
     */
    private Db.User me;
    /**
     * The user whose page is opened; only openPageOfAnn sets it.
     */
    private Db.User ann;

    /** Taps the page's "more" button and waits for its menu. */
    private void openMenu(Activity page, String item) throws Exception {
        Device.tap(page.findViewById(R.id.more_img));
        // The helper only waits for the menu item's text to appear, and the caller taps the item
        // itself.
        waitFor(() -> Device.withText(page, item) != null);
    }

    /**
     * The helper logs in as a new user "Me", adds Ann, and opens her page by uid. It returns once
     * her nickname from the server is shown.
     */
    private Activity openPageOfAnn() throws Exception {
        me = server.db.addUser("Me", "1", "25");
        UserPrefs.getInstance().putString("user_uid", me.uid);
        UserPrefs.getInstance().putString("user_token", server.db.newToken(me));
        ann = server.db.addUser("Ann");
        Activity page = Device.start(new Intent(Device.app(), PersonalCenterActivity.class).putExtra("toUid", ann.uid));
        waitFor(() -> "Ann".equals(((TextView) page.findViewById(R.id.nick_name_tv)).getText().toString()));
        return page;
    }

    @Test
    public void aUserBlockedFromTheirPageIsListedAndTakenOffTheBlockList() throws Exception {
        Activity page = openPageOfAnn();
        openMenu(page, "拉黑");
        Device.tap(page, "拉黑");
        // Choosing "拉黑" asks for confirmation, and "是" is the answer that lets the request go to
        // the server.
        Device.tap(page, "是");
        waitFor(() -> server.db.blocked(me).contains(ann.uid));
        waitFor(() -> "已拉黑".equals(ShadowToast.getTextOfLatestToast()));
        // the menu now offers to take the block off, which the page does at once
        openMenu(page, "解除拉黑");
        Device.tap(page, "解除拉黑");
        waitFor(() -> server.db.blocked(me).isEmpty());
        waitFor(() -> "解除拉黑成功".equals(ShadowToast.getTextOfLatestToast()));
        // Ann is blocked again so that the block list screen opened next has a row for her.
        openMenu(page, "拉黑");
        Device.tap(page, "拉黑");
        Device.tap(page, "是");
        waitFor(() -> server.db.blocked(me).contains(ann.uid));

        Activity blocked = Device.start(new Intent(Device.app(), BlackListActivity.class));
        waitFor(() -> Device.texts(blocked).contains("Ann"));
        // a swipe opens the row's menu, whose item (the label's parent) takes the tap
        com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView rows = blocked.findViewById(R.id.black_list_rv);
        com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout row = (com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout) rows.getChildAt(0);
        // The argument is the row's position in the list, which is 0 for the only row, Ann.
        rows.smoothOpenRightMenu(0);
        // the scroller moves on as frames are drawn (computeScroll is what the draw calls)
        waitFor(() -> {
            row.computeScroll();
            return row.isMenuOpen();
        });
        Device.tap((android.view.View) Device.withText(blocked, "移除").getParent());
        // After the row's item is tapped, both the server's block list and the screen's texts must
        // lose Ann.
        waitFor(() -> server.db.blocked(me).isEmpty());
        waitFor(() -> !Device.texts(blocked).contains("Ann"));
    }

    @Test
    public void aReportNeedsAReasonAndGoesUpWithItsPicture() throws Exception {
        Activity page = openPageOfAnn();
        openMenu(page, "Report");
        Device.tap(page, "Report");
        Activity report = Device.next(30_000);
        assertEquals(ComplainActivity.class, report.getClass());

        // no reason: the submit takes no tap, and nothing is sent
        java.util.concurrent.atomic.AtomicInteger sent = answers("api/Room.Live/complain");
        ((EditText) report.findViewById(R.id.input_edt)).setText("Asked me for money");
        assertFalse(report.findViewById(R.id.submit_btn).isEnabled());
        Device.tap(report.findViewById(R.id.submit_btn));
        // Pending work is given time to run, so a request started by the tap would be counted
        // before the counter is read.
        settle();
        assertEquals(0, sent.get());
        assertTrue(server.db.complaints.isEmpty());

        // Picking the reason "Fraud" is what enables the submit button; the typed text alone does
        // not.
        Device.tap(report, "Fraud");
        assertTrue(report.findViewById(R.id.submit_btn).isEnabled());
        shadowOf(Device.app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = new File(Device.app().getCacheDir(), "proof.png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 7});
        android.support.v7.widget.RecyclerView pictures = report.findViewById(R.id.picture_rv);
        // Before any picture is picked, the picture list holds a single item, and tapping it
        // starts the picker.
        waitFor(() -> pictures.getChildCount() == 1);
        Device.tap(pictures.getChildAt(0));
        waitFor(() -> shadowOf(report).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(report).getNextStartedActivityForResult().intent;
        shadowOf(report).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // One upload on the server and a second list item both show that the picked picture was
        // taken in.
        waitFor(() -> server.db.files.size() == 1 && pictures.getChildCount() == 2);

        Device.tap(report.findViewById(R.id.submit_btn));
        waitFor(() -> server.db.complaints.size() == 1);
        Db.Complaint complaint = server.db.complaints.get(0);
        assertEquals(ann.uid, complaint.to_uid);
        // The chosen reason is sent as the complaint's title, and the typed text as its content.
        assertEquals("Fraud", complaint.title);
        assertEquals("Asked me for money", complaint.content);
        // The complaint's images field must be exactly the URL of the one uploaded file.
        assertEquals(server.uploadUrl(server.db.files.keySet().iterator().next()), complaint.images);
        waitFor(report::isFinishing);
    }

    @Test
    public void aFanIsFollowedBackFromTheFansTab() throws Exception {
        me = server.db.addUser("Me", "2", "22");
        UserPrefs.getInstance().putString("user_uid", me.uid);
        UserPrefs.getInstance().putString("user_token", server.db.newToken(me));
        Db.User bob = server.db.addUser("Bob", "1", "30");
        // follow(bob, me) makes Bob follow me, so Bob appears in my fans tab, which is data_type
        // "1".
        server.db.follow(bob, me);

        Activity fans = Device.start(new Intent(Device.app(), MyFansAndFollowActivity.class).putExtra("data_type", "1"));
        waitFor(() -> Device.texts(fans).contains("Bob"));
        // the row's button (the tab above it is also called 关注)
        TextView follow = fans.findViewById(R.id.tv_follow);
        assertEquals("关注", follow.getText().toString());
        Device.tap(follow);
        // The first tap follows Bob back, the label then changes to "已关注", and a second tap
        // unfollows him, leaving my follows empty.
        waitFor(() -> me.follows.contains(bob.uid));
        waitFor(() -> "已关注".equals(((TextView) fans.findViewById(R.id.tv_follow)).getText().toString()));
        Device.tap(fans.findViewById(R.id.tv_follow));
        waitFor(() -> me.follows.isEmpty());
    }

    @Test
    public void theGiftsIReceivedAreListedByGiver() throws Exception {
        me = server.db.addUser("Me", "2", "22");
        UserPrefs.getInstance().putString("user_uid", me.uid);
        UserPrefs.getInstance().putString("user_token", server.db.newToken(me));
        Db.User bob = server.db.addUser("Bob", "1", "30");
        // Bob gives twice, with counts 2 and 1, and Cid gives once with count 1.
        server.db.addGiftReceived(bob, me, server.apiHost() + "/uploads/rose.png", 2);
        server.db.addGiftReceived(bob, me, server.apiHost() + "/uploads/rose.png", 1);
        server.db.addGiftReceived(server.db.addUser("Cid", "1", "31"), me, server.apiHost() + "/uploads/car.png", 1);

        Activity gifts = Device.start(new Intent(Device.app(), GiftsReceivedActivity.class));
        waitFor(() -> Device.texts(gifts).contains("Bob"));
        // In the screen's texts, Cid's name comes two entries before Bob's, so Cid's row is listed
        // above Bob's.
        assertEquals("Cid", Device.texts(gifts).get(Device.texts(gifts).indexOf("Bob") - 2));
        // Bob's two gifts, 2 and 1, are shown as one total of 3.
        assertTrue(Device.texts(gifts).contains("3"));
    }
}
