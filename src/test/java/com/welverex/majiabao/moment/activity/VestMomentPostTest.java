/*
 * Posts a moment from the vest app's "My moments" screen and comments on it, checking each step in
 * the server's Db. The main screen opens through openMain and the "Me" tab, and the add button
 * starts AddMomentActivity. Once that screen finishes, the moments screen is paused and resumed by
 * hand to make it reload. Comments go through the box opened from the moment's row: an empty send
 * is refused with a toast, and a filled one is stored and counted.
 */
package com.welverex.majiabao.moment.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.welverex.majiabao.moment.R;
import com.welverex.sns.AppTestCase;
import com.welverex.sns.activity.AddMomentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import localserver.Db;
import localserver.Device;

import static com.welverex.majiabao.VestScreens.openMain;
import static com.welverex.majiabao.VestScreens.shows;
import static com.welverex.majiabao.VestScreens.tapInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** From the vest app's "My moments", a moment is posted and commented on. */
public class VestMomentPostTest extends AppTestCase {

    @Test
    public void aMomentIsPostedFromMyMomentsAndCommentedOn() throws Exception {
        Db.User me = server.db.addUser("Tester", "1", "25");
        Activity main = openMain(server, me);
        Device.tap(main, "Me");
        waitFor(() -> shows(main, "Tester"));
        Device.tap(main.findViewById(com.welverex.majiabao.mine.R.id.rl_mine_moment));
        Activity moments = Device.next(30_000);
        assertEquals(VestMineMomentActivity.class, moments.getClass());

        Device.tap(moments.findViewById(R.id.tv_add_moment));
        Activity add = Device.next(30_000);
        assertEquals(AddMomentActivity.class, add.getClass());
        ((EditText) add.findViewById(com.welverex.sns.R.id.circle_edt)).setText("Kite over the hill");
        Device.tap(add, "发布");
        waitFor(add::isFinishing);
        // The server is new for each test and holds no other moment, so index 0 is the post.
        Db.Moment posted = server.db.moments.get(0);
        assertEquals(me.uid, posted.uid);
        // back on my moments: the screen resumes and reloads, after its first load (without the post) is in
        settle();
        // Calling pause and then resume through the instrumentation runs the screen's resume path,
        // which reloads the list with the post.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(moments);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(moments);
        waitFor(() -> shows(moments, "Kite over the hill"));

        // the comment box: an empty comment is refused, a comment is saved and counted in the row
        tapInRow(moments, "Kite over the hill", R.id.tv_comments);
        waitFor(() -> shows(moments, "发送"));
        Device.tap(moments, "发送");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // The comment field is found as the first child of the send button's parent, since the box
        // is located through the button's text.
        View send = Device.withText(moments, "发送");
        ((EditText) ((ViewGroup) send.getParent()).getChildAt(0)).setText("Nice one");
        Device.tap(moments, "发送");
        waitFor(() -> server.db.comments.size() == 1);
        assertEquals("Nice one", server.db.comments.get(0).content);
        assertTrue(server.db.comments.get(0).moment == posted.id);
        // The count "1" in the row shows that the new comment was counted.
        waitFor(() -> shows(moments, "1"));
    }
}
