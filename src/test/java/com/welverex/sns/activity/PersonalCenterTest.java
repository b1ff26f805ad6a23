/*
 * These tests open another user's page and compare it with what the local server holds for that
 * user: profile texts, age, fan count, album and moments, and the follow icon. Following and
 * unfollowing are checked on the server's records and through the icon's drawable resource. The
 * follow then shows in my follows list, and in her fans list after the stored login is switched to
 * her with logIn. The WeChat test sets an intimacy threshold and gives three users different
 * WeChat states: one reached by two messages, one set but with no messages, and one with none set.
 * It counts the page's requests for the id before acting on each page.
 */
package com.welverex.sns.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.sns.util.UserPrefs;
import com.welverex.sns.AppTestCase;
import com.welverex.sns.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import localserver.Db;
import localserver.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A user's page shows what the server holds of them; follow and unfollow are saved and show
 * in my follows and in their fans (the fans and follows screen).
 */
public class PersonalCenterTest extends AppTestCase {

    /**
     * logIn stores the user's uid, a newly issued token and the nickname as the app's login, and
     * returns the same user so it can wrap addUser.
     */
    private Db.User logIn(Db.User user) {
        UserPrefs.getInstance().putString("user_uid", user.uid);
        UserPrefs.getInstance().putString("user_token", server.db.newToken(user));
        UserPrefs.getInstance().putString("nickName", user.nickname);
        return user;
    }

    /** The user's page as the home list, search and chat open it. */
    private Activity openPage(Db.User user) throws Exception {
        Activity page = Device.start(new Intent(Device.app(), PersonalCenterActivity.class).putExtra("toUid", user.uid));
        // Waiting for the nickname shows that the page's data has come back from the server.
        waitFor(() -> user.nickname.equals(((TextView) page.findViewById(R.id.nick_name_tv)).getText().toString()));
        return page;
    }

    private int followIcon(Activity page) {
        // The check is on the resource the icon's drawable was created from, which Robolectric's
        // shadow records, since the page shows following only through this image.
        return shadowOf(((ImageView) page.findViewById(R.id.user_follow_btn)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aUsersPageFollowsAndUnfollowsAndTheFollowShowsInBothLists() throws Exception {
        Db.User me = logIn(server.db.addUser("Me", "1", "25"));
        Db.User ann = server.db.addUser("Ann", "2", "23");
        ann.text_signature = "Likes the sea";
        ann.profession = "Teacher";
        // Bob follows Ann, which makes the fan count of "1" checked below.
        server.db.follow(server.db.addUser("Bob"), ann);
        server.db.addPhoto(ann, server.apiHost() + "/uploads/none.png");
        server.db.addMoment(ann, "At the beach", server.apiHost() + "/uploads/beach.png");

        Activity page = openPage(ann);
        waitFor(() -> Device.texts(page).contains("Likes the sea"));
        assertTrue(Device.texts(page).contains("Teacher"));
        // Ann's age "23" is shown with the suffix "岁".
        assertTrue(Device.texts(page).contains("23岁"));
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_person_fans_num)).getText().toString());
        assertEquals(R.mipmap.icon_person_un_attention, followIcon(page));
        // her album photo in the banner, her moment's picture in the moments strip
        waitFor(() -> page.findViewById(R.id.iv_media_pic) != null);
        // The strip must hold exactly one item, the picture of Ann's one moment.
        waitFor(() -> ((android.support.v7.widget.RecyclerView) page.findViewById(R.id.rcy_moment_pics)).getAdapter().getItemCount() == 1);

        Device.tap(page.findViewById(R.id.user_follow_btn));
        waitFor(() -> me.follows.contains(ann.uid));
        waitFor(() -> followIcon(page) == R.mipmap.icon_person_attention);
        waitFor(() -> page.getString(R.string.add_attention_success).equals(ShadowToast.getTextOfLatestToast()));

        // my follows list her, and her fans list me
        Activity follows = Device.start(new Intent(Device.app(), MyFansAndFollowActivity.class).putExtra("data_type", "0"));
        waitFor(() -> Device.texts(follows).contains("Ann"));
        // The stored login is switched to Ann so that the fans screen loads her fans, which are Me
        // and Bob.
        logIn(ann);
        Activity fans = Device.start(new Intent(Device.app(), MyFansAndFollowActivity.class).putExtra("data_type", "1"));
        waitFor(() -> Device.texts(fans).contains("Me"));
        assertTrue(Device.texts(fans).contains("Bob"));

        // The page is still open, so the login must be switched back to Me before the tap for it
        // to unfollow as Me.
        logIn(me);
        Device.tap(page.findViewById(R.id.user_follow_btn));
        waitFor(() -> !me.follows.contains(ann.uid));
        waitFor(() -> followIcon(page) == R.mipmap.icon_person_un_attention);

        // the chat button opens the chat with her
        Device.tap(page.findViewById(R.id.img_person_chat));
        Intent chat = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(FriendChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(ann.uid, chat.getStringExtra("toUid"));
    }

    @Test
    public void aPageWithAWeChatIdShowsItOnceCloseEnoughAndOneWithoutSaysSo() throws Exception {
        com.common.sns.util.AppConfig.getInstance().putString("androidStatus", "1");
        Db.User me = logIn(server.db.addUser("Me", "1", "25"));
        Db.User ann = server.db.addUser("Ann", "2", "23");
        server.db.wechats.put(ann.uid, "ann_sea_88");
        // The threshold is 2 and the two messages below make two between us, so Ann's id can be
        // opened.
        server.db.wechatIntimacy = 2;
        server.db.addMessage(me, ann, "Hi");
        server.db.addMessage(ann, me, "Hello");

        // two messages between us reach her threshold: the icon is open, the id shows masked, then whole
        java.util.concurrent.atomic.AtomicInteger wechat = answers("api/User.Info/getWechat");
        Activity page = openPage(ann);
        // The counter reaching 1 shows that the page made its one request, and the unlocked icon
        // shows that the threshold was met.
        waitFor(() -> wechat.get() == 1 && wechatIcon(page) == R.mipmap.icon_person_wx_unlock);
        Device.tap(page.findViewById(R.id.img_person_wx));
        waitFor(() -> Device.withText(page, "立即查看") != null);
        assertFalse(Device.texts(page).contains("ann_sea_88"));
        Device.tap(page, "立即查看");
        assertTrue(Device.texts(page).contains("ann_sea_88"));

        Device.tap(page, "关闭");

        // Amy set one but we never talked: the dialog is locked and shows nothing of her id
        Db.User amy = server.db.addUser("Amy", "2", "22");
        server.db.wechats.put(amy.uid, "amy_hill_7");
        Activity amys = openPage(amy);
        // Each page opened makes one more request, so 2 here is Amy's page. settle then lets the
        // reply be applied before the icon is tapped.
        waitFor(() -> wechat.get() == 2);
        settle();
        Device.tap(amys.findViewById(R.id.img_person_wx));
        waitFor(() -> Device.withText(amys, "继续聊天") != null);
        android.view.View id = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_wx_content);
        assertFalse(id.isShown());
        Device.tap(amys, "关闭");

        // Eve set none
        Activity eves = openPage(server.db.addUser("Eve", "2", "24"));
        // The counter reaches 3 with Eve's page, and since Eve has no id, the tap gives a toast
        // instead of a dialog.
        waitFor(() -> wechat.get() == 3);
        settle();
        Device.tap(eves.findViewById(R.id.img_person_wx));
        assertEquals("女生尚未提供微信", ShadowToast.getTextOfLatestToast());
    }

    /**
     * This reads the WeChat icon's source resource in the same way followIcon does.
     */
    private int wechatIcon(Activity page) {
        return shadowOf(((ImageView) page.findViewById(R.id.img_person_wx)).getDrawable()).getCreatedFromResId();
    }
}
