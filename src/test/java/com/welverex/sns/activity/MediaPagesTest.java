/*
 * Opens another user's personal page with a saved login, taps its media banner, and works the
 * viewer that opens against the local server's db. Likes are read back from mediaLoves and
 * comments from mediaComments. Photos and videos use the same row and comment-sheet ids, so the
 * tests differ in what the db is seeded with and which viewer activity the banner opens. They also
 * differ in the media type stored with each like or comment: "2" for the photo and "1" for the
 * video here. One test cuts the shadow network before the comment sheet opens, to reach its reload
 * button.
 */
package com.welverex.sns.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.sns.util.UserPrefs;
import com.welverex.sns.AppTestCase;
import com.welverex.sns.R;

import org.junit.Test;

import localserver.Db;
import localserver.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A photo of a user's page opens from the page's banner; it is liked and unliked, and
 * commented on (an empty comment is not sent), with the comment list read back.
 */
public class MediaPagesTest extends AppTestCase {

    /**
     * Puts the new user's uid and a fresh server token in UserPrefs, where the app finds a saved
     * login, and returns the user so likes can be checked by uid.
     */
    private Db.User loggedIn() {
        Db.User me = server.db.addUser("Me", "1", "25");
        UserPrefs.getInstance().putString("user_uid", me.uid);
        UserPrefs.getInstance().putString("user_token", server.db.newToken(me));
        return me;
    }

    /** Opens the user's page and taps its banner, which opens her photos or videos. */
    private Activity openMediaOf(Db.User user) throws Exception {
        // The user whose page opens is passed by uid in the "toUid" extra.
        Activity page = Device.start(new Intent(Device.app(), PersonalCenterActivity.class).putExtra("toUid", user.uid));
        // Waits until the banner exists and her nickname shows, that is, until the page has loaded
        // her data, before tapping.
        waitFor(() -> page.findViewById(R.id.iv_media_pic) != null && Device.texts(page).contains(user.nickname));
        Device.tap(page.findViewById(R.id.iv_media_pic));
        // The banner opens whichever media she has: a photo gives PersonalPhotoViewActivity, a
        // video gives PersonalVideoViewActivity.
        return Device.next(30_000);
    }

    @Test
    public void aPhotoOfTheUsersPageIsLikedAndCommented() throws Exception {
        Db.User me = loggedIn();
        Db.User ann = server.db.addUser("Ann");
        // The photo's url points at the local server's uploads path.
        Db.Photo photo = server.db.addPhoto(ann, server.apiHost() + "/uploads/none.png");
        String id = String.valueOf(photo.id);

        Activity photos = openMediaOf(ann);
        assertEquals(PersonalPhotoViewActivity.class, photos.getClass());
        RecyclerView list = photos.findViewById(R.id.recycler_list);
        waitFor(() -> list.getChildCount() > 0);
        View item = list.getChildAt(0);

        Device.tap(item.findViewById(R.id.tv_love));
        // The like reaches the server under type "2" and the photo's id, and the row's count then
        // reads "1".
        waitFor(() -> server.db.mediaLoves("2", id).contains(me.uid));
        // The row is fetched afresh from the list each time instead of through item, so the check
        // doesn't depend on the first row view staying the same object.
        waitFor(() -> "1".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_love)).getText().toString()));
        Device.tap(list.getChildAt(0).findViewById(R.id.tv_love));
        // A second tap on the same heart removes the like.
        waitFor(() -> server.db.mediaLoves("2", id).isEmpty());

        Device.tap(list.getChildAt(0).findViewById(R.id.tv_comments));
        // The comment sheet opens as its own window, and the newest window is taken as the sheet.
        waitFor(() -> Device.windows(photos).size() > 1);
        View sheet = Device.windows(photos).get(Device.windows(photos).size() - 1);
        EditText input = sheet.findViewById(R.id.et_input_message);
        Device.tap(sheet.findViewById(R.id.confrim_btn));
        // A fixed pause of 500: the empty comment must still not have reached the server after it.
        Device.waitFor(() -> false, 500);
        assertTrue(server.db.mediaComments.isEmpty());

        input.setText("Lovely light");
        Device.tap(sheet.findViewById(R.id.confrim_btn));
        // The typed comment is stored with the photo's id as resources_id.
        waitFor(() -> server.db.mediaComments.size() == 1);
        assertEquals(id, server.db.mediaComments.get(0).resources_id);
        waitFor(() -> Device.texts(photos).contains("Lovely light"));
        // The sheet shows the new comment and "1条评论", and the row's comment counter follows.
        waitFor(() -> Device.texts(photos).contains("1条评论"));
        waitFor(() -> "1".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_comments)).getText().toString()));

        // liking the comment in the sheet's list
        Device.tap(sheet.findViewById(R.id.lnly_comment_star));
        // Starring the comment adds the user's uid to its likes, and the sheet's star count turns
        // to "1".
        waitFor(() -> server.db.mediaComments.get(0).likes.contains(me.uid));
        waitFor(() -> "1".equals(((TextView) sheet.findViewById(R.id.tv_star_nums)).getText().toString()));
    }

    @Test
    public void theCommentSheetsReloadButtonLoadsTheCommentsAfterANetworkError() throws Exception {
        loggedIn();
        Db.User ann = server.db.addUser("Ann");
        Db.Photo photo = server.db.addPhoto(ann, server.apiHost() + "/uploads/none.png");
        // The active network is kept so it can be put back after the failure.
        ConnectivityManager connectivity = (ConnectivityManager) Device.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();

        Activity photos = openMediaOf(ann);
        RecyclerView list = photos.findViewById(R.id.recycler_list);
        waitFor(() -> list.getChildCount() > 0);
        // The network is cut after the list has loaded but before the sheet opens, so only the
        // sheet's own load fails and it shows reload_tv.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Device.tap(list.getChildAt(0).findViewById(R.id.tv_comments));
        waitFor(() -> Device.windows(photos).size() > 1);
        View sheet = Device.windows(photos).get(Device.windows(photos).size() - 1);
        waitFor(() -> sheet.findViewById(R.id.reload_tv) != null && sheet.findViewById(R.id.reload_tv).isShown());

        // back online, with a comment made meanwhile: the reload button brings it
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Stored straight into the db while the sheet shows the error, so only a reload can bring
        // it; id 900, type "2" and the photo's id tie it to this photo.
        Db.MediaComment comment = new Db.MediaComment();
        comment.id = 900;
        comment.type = "2";
        comment.resources_id = String.valueOf(photo.id);
        comment.uid = ann.uid;
        comment.content = "Taken at dawn";
        comment.time = System.currentTimeMillis();
        server.db.mediaComments.add(comment);
        Device.tap(sheet.findViewById(R.id.reload_tv));
        waitFor(() -> Device.texts(photos).contains("Taken at dawn"));
    }

    @Test
    public void aVideoOfTheUsersPageOpensAndIsLikedAndCommented() throws Exception {
        Db.User me = loggedIn();
        Db.User ann = server.db.addUser("Ann");
        Db.Video video = new Db.Video();
        // Id 500 is what the like and comment checks below look for, as the string "500".
        video.id = 500;
        video.uid = ann.uid;
        video.video_url = server.apiHost() + "/uploads/beach.mp4";
        video.cover_url = server.apiHost() + "/uploads/none.png";
        video.video_time = "12";
        server.db.videos.add(video);

        Activity videos = openMediaOf(ann);
        assertEquals(PersonalVideoViewActivity.class, videos.getClass());
        RecyclerView list = videos.findViewById(R.id.recycler_list);
        waitFor(() -> list.getChildCount() > 0);

        Device.tap(list.getChildAt(0).findViewById(R.id.tv_love));
        // Video likes are stored under type "1".
        waitFor(() -> server.db.mediaLoves("1", "500").contains(me.uid));
        waitFor(() -> "1".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_love)).getText().toString()));

        Device.tap(list.getChildAt(0).findViewById(R.id.tv_comments));
        waitFor(() -> Device.windows(videos).size() > 1);
        View sheet = Device.windows(videos).get(Device.windows(videos).size() - 1);
        ((EditText) sheet.findViewById(R.id.et_input_message)).setText("Nice waves");
        Device.tap(sheet.findViewById(R.id.confrim_btn));
        waitFor(() -> server.db.mediaComments.size() == 1);
        // The comment carries type "1" and the video's id.
        assertEquals("1", server.db.mediaComments.get(0).type);
        assertEquals("500", server.db.mediaComments.get(0).resources_id);
        waitFor(() -> Device.texts(videos).contains("Nice waves"));
        waitFor(() -> "1".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_comments)).getText().toString()));
    }
}
