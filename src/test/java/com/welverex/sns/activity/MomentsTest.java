/*
 * Exercises the moments screens with a saved login: a user's moment list, a moment's detail page,
 * posting from AddMomentActivity, and the me tab's own-moments entry. Each test seeds the local
 * server's db with users and moments and drives the UI mostly by tapping visible text. It then
 * checks both the screen's texts and the db (loves, comments, moments, coins). The detail page is
 * reached by tapping a moment's words, and its comment input is found through editText. Posting
 * checks that the first moment pays a red packet into coins once and a second pays nothing.
 */
package com.welverex.sns.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.common.sns.util.UserPrefs;
import com.welverex.sns.AppTestCase;
import com.welverex.sns.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import localserver.Db;
import localserver.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The moments of a user, newest first; like and unlike; a moment's page with its
 * comments; deleting my own; posting one; my moments.
 */
public class MomentsTest extends AppTestCase {

    /**
     * Stores the new user's uid and a fresh token in UserPrefs as a saved login, and returns the
     * user so tests can match db records by uid.
     */
    private Db.User login(String nickname) {
        Db.User me = server.db.addUser(nickname);
        UserPrefs.getInstance().putString("user_uid", me.uid);
        UserPrefs.getInstance().putString("user_token", server.db.newToken(me));
        return me;
    }

    /**
     * Depth-first search for an EditText that is itself VISIBLE, trying children from last to
     * first, so of two visible inputs in one group the later one wins. Only the view's own
     * visibility is checked, not its parents'. Returns null when none is found.
     */
    static EditText editText(View view) {
        if (view instanceof EditText && view.getVisibility() == View.VISIBLE) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void browseLikeCommentAndOpenAUsersMoments() throws Exception {
        Db.User me = login("Mia");
        Db.User bob = server.db.addUser("Bob");
        server.db.addMoment(bob, "Morning walk");
        Db.Moment sunset = server.db.addMoment(bob, "Sunset at the pier", server.apiHost() + "/uploads/none.png");

        Activity list = Device.start(new Intent(Device.app(), MomentListActivity.class)
                .putExtra("uid", bob.uid).putExtra("nickname", bob.nickname));
        waitFor(() -> Device.texts(list).contains("Morning walk"));
        List<String> texts = Device.texts(list);
        assertTrue(texts.contains("Bob"));
        // Sunset was added after Morning walk, so newest-first order puts its text earlier in the
        // screen's texts.
        assertTrue(texts.indexOf("Sunset at the pier") < texts.indexOf("Morning walk"));

        // like, then unlike, the newest
        RecyclerView rv = list.findViewById(R.id.moments_rv);
        // Adapter position 0 holds the newest moment, Sunset.
        View first = rv.findViewHolderForAdapterPosition(0).itemView;
        Device.tap(first.findViewById(R.id.tv_love));
        // The like lands in Sunset's loves and the row shows "点赞 1".
        waitFor(() -> sunset.loves.contains(me.uid) && Device.texts(list).contains("点赞 1"));
        // The holder is looked up again instead of reusing first.
        Device.tap(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_love));
        waitFor(() -> sunset.loves.isEmpty() && !Device.texts(list).contains("点赞 1"));

        // open it with a finger on its words, comment: empty refused, then sent and shown
        Device.tap(list, "Sunset at the pier");
        Activity detail = Device.next(30_000);
        assertEquals(MommentDetailActivity.class, detail.getClass());
        assertTrue(Device.texts(detail).contains("Sunset at the pier"));
        // Tapping "评论 0" opens the input; sending it empty gives the "请输入评论内容" toast and stores
        // nothing.
        Device.tap(detail, "评论 0");
        Device.tap(detail, "发送");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // The input is found by searching the whole decor view for a visible EditText.
        editText(detail.getWindow().getDecorView()).setText("Lovely light");
        Device.tap(detail, "发送");
        // (the count is not read: under Robolectric the extra is the list's own object, which the
        // list's subscriber counts up too)
        waitFor(() -> Device.texts(detail).contains("Mia：Lovely light"));
        // Exactly one comment is stored, with the typed text.
        assertEquals(1, server.db.comments.size());
        assertEquals("Lovely light", server.db.comments.get(0).content);
        // The list is closed and opened anew so the comment count is read from the server, giving
        // "评论 1".
        list.finish();
        Activity again = Device.start(new Intent(Device.app(), MomentListActivity.class)
                .putExtra("uid", bob.uid).putExtra("nickname", bob.nickname));
        waitFor(() -> Device.texts(again).contains("评论 1"));
    }

    @Test
    public void iDeleteMyOwnMomentFromItsPage() throws Exception {
        Db.User me = login("Mia");
        Db.Moment mine = server.db.addMoment(me, "Old news");
        Activity list = Device.start(new Intent(Device.app(), MomentListActivity.class)
                .putExtra("uid", me.uid).putExtra("nickname", me.nickname));
        waitFor(() -> Device.texts(list).contains("Old news"));
        // Opening one's own uid shows the "我的动态" title.
        assertTrue(Device.texts(list).contains("我的动态"));
        Device.tap(list, "Old news");
        Activity detail = Device.next(30_000);
        // The report button leads to "删除", which takes two taps before the page finishes.
        Device.tap(detail.findViewById(R.id.lnly_report));
        Device.tap(detail, "删除");
        Device.tap(detail, "删除");
        waitFor(detail::isFinishing);
        // The page finishes with the "删除成功" toast, and the moment is gone from the db.
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(server.db.moments.contains(mine));
    }

    @Test
    public void iPostAMomentWithAPictureItsFirstRedPacketIsPaidOnceAndMyMomentsShowIt() throws Exception {
        Db.User me = login("Mia");
        Activity add = Device.start(new Intent(Device.app(), AddMomentActivity.class));
        // Publishing with no text is refused with a toast and posts nothing.
        Device.tap(add, "发布");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        // Storage permissions are granted up front, before the add-picture entry is tapped.
        shadowOf(Device.app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A six-byte file in the app's cache is what the picker hands back below.
        java.io.File picture = new java.io.File(Device.app().getCacheDir(), "lake.png");
        java.nio.file.Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 4, 5});
        waitFor(() -> Device.withText(add, "+ 添加图片") != null);
        // The tap goes to the parent of the "+ 添加图片" text view.
        Device.tap((View) Device.withText(add, "+ 添加图片").getParent());
        waitFor(() -> shadowOf(add).peekNextStartedActivityForResult() != null);
        // The picker intent is answered with RESULT_OK and the file's Uri, as if the user had
        // chosen it.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        waitFor(() -> ((RecyclerView) add.findViewById(R.id.pic_rv)).getAdapter().getItemCount() == 2);
        // The picture is uploaded as soon as it is picked: one file is on the server before
        // publishing.
        assertEquals(1, server.db.files.size());

        ((EditText) add.findViewById(R.id.circle_edt)).setText("Picnic by the lake");
        Device.tap(add, "发布");
        // my first moment brings a red packet, paid into my coins; the screen stays open for it
        waitFor(() -> Device.withText(add, "首条动态红包") != null);
        android.app.Dialog packet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertFalse(packet.findViewById(R.id.tv_money).isShown()); // the amount shows once it is opened
        Device.tap(packet.findViewById(R.id.tv_open));
        assertTrue(packet.findViewById(R.id.tv_money).isShown());
        assertEquals("10", ((android.widget.TextView) packet.findViewById(R.id.tv_money)).getText().toString());
        // Opening the packet shows "10", and the user's coins on the server read "10".
        assertEquals("10", me.coin);
        Device.tap(packet.findViewById(R.id.iv_close));
        assertFalse(packet.isShowing());
        // Back, after the packet is closed, finishes the screen.
        add.onBackPressed();
        waitFor(add::isFinishing);
        assertEquals(1, server.db.moments.size());
        Db.Moment posted = server.db.moments.get(0);
        assertEquals(me.uid, posted.uid);
        assertEquals("Picnic by the lake", posted.content);
        // One image is stored, under the server's uploads url.
        assertEquals(1, posted.imgs.size());
        assertTrue(posted.imgs.get(0).startsWith(server.apiHost() + "/uploads/"));
        // the next one brings none: the screen closes at once, and no more coins come
        Activity second = Device.start(new Intent(Device.app(), AddMomentActivity.class));
        ((EditText) second.findViewById(R.id.circle_edt)).setText("Home again");
        // The second moment brings no packet: the screen finishes at once and the coins stay at
        // "10".
        Device.tap(second, "发布");
        waitFor(second::isFinishing);
        assertEquals(2, server.db.moments.size());
        assertEquals("10", me.coin);

        // A moment by another user checks that my moments lists only mine.
        server.db.addMoment(server.db.addUser("Bob"), "Not mine");
        UserPrefs.getInstance().putBoolean("auto_login", true);
        Activity main = Device.start(new Intent(Device.app(), MainActivity.class));
        Device.tap(main.findViewById(R.id.my_rb));
        waitFor(() -> Device.withText(main, "我的动态") != null);
        Device.tap(main, "我的动态");
        Activity mine = null;
        // Up to five started activities are taken until one is MineMomentActivity, since others
        // may start first.
        for (int i = 0; i < 5 && !(mine instanceof MineMomentActivity); i++) {
            mine = Device.next(30_000);
        }
        // Copied into a variable that is never reassigned, so the lambdas below can use it.
        Activity myMoments = mine;
        waitFor(() -> Device.texts(myMoments).contains("Picnic by the lake"));
        assertFalse(Device.texts(myMoments).contains("Not mine"));
    }
}
