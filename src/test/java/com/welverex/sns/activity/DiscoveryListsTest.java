package com.welverex.sns.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.common.sns.util.UserPrefs;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welverex.sns.AppTestCase;
import com.welverex.sns.R;
import com.welverex.sns.fragment.VideoNewFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import localserver.Db;
import localserver.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rank lists, the city videos (VIP only), the people talked to, the photo square.
 */
public class DiscoveryListsTest extends AppTestCase {
    private Db.User me;

    private void logIn() {
        me = server.db.addUser("Bob", "1", "25");
        UserPrefs.getInstance().putString("user_uid", me.uid);
        UserPrefs.getInstance().putString("user_token", server.db.newToken(me));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theRankListsOrderTheServersUsersByTheirCoins() throws Exception {
        logIn();
        me.coin = "700";
        String[][] women = {{"Ann", "500"}, {"Bea", "30000"}, {"Cat", "100"}, {"Dee", "50"}};
        for (String[] woman : women) {
            server.db.addUser(woman[0]).coin = woman[1];
        }
        java.util.concurrent.atomic.AtomicInteger loads = answers("api/Activity.Rank/rank");
        Activity rank = Device.start(new Intent(Device.app(), RankListActivity.class));
        waitFor(() -> "Bea".equals(text(rank, R.id.tv_nickname_1)));
        assertEquals("3.0万", text(rank, R.id.tv_money_1));
        assertEquals("Ann", text(rank, R.id.tv_nickname_2));
        assertEquals("Cat", text(rank, R.id.tv_nickname_3));
        waitFor(() -> Device.texts(rank).contains("Dee"));
        assertFalse(Device.texts(rank).contains("Bob"));
        // the screen opens with two loads (its type's and its time range's): both in before the tap
        waitFor(() -> loads.get() == 2);
        settle();

        // the rich: the men; fewer than three leave the podium as it was and list none below
        Device.tap(rank.findViewById(R.id.lnly_tuhao));
        waitFor(() -> !Device.texts(rank).contains("Dee"));
    }

    @Test
    public void cityVideosAreForVipsAndALikeIsKeptOnTheServer() throws Exception {
        logIn();
        Db.User ann = server.db.addUser("Ann");
        Db.CityVideo first = server.db.addCityVideo(ann, "http://img.example/a.png", "http://video.example/a.mp4");
        server.db.addCityVideo(server.db.addUser("Bea"), "http://img.example/b.png", "http://video.example/b.mp4");

        // the newest videos' page, as a page of the app shows it
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoNewFragment newest = new VideoNewFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, newest).commitNow();
        RecyclerView grid = host.findViewById(R.id.recycler_view);
        waitFor(() -> grid.getAdapter().getItemCount() == 2 && grid.findViewHolderForAdapterPosition(0) != null);
        Device.tap(grid.findViewHolderForAdapterPosition(0).itemView);
        Activity videos = Device.next(30_000);
        assertEquals(CityVideoActivity.class, videos.getClass());

        // a refresh asks the city list: not a VIP, so the VIP offer shows
        SmartRefreshLayout pull = videos.findViewById(R.id.refreshLayout);
        waitFor(pull::autoRefresh);
        waitFor(() -> Device.texts(videos).contains("去开通"));

        me.is_vip = "1";
        Device.tap(videos, "取消");
        java.util.concurrent.atomic.AtomicInteger lists = answers("api/home.Cityvideo/lists");
        waitFor(pull::autoRefresh);
        RecyclerView pages = videos.findViewById(R.id.recycler_list);
        // the VIP's list is in before the tap
        waitFor(() -> lists.get() == 1);
        settle();
        waitFor(() -> pages.findViewHolderForAdapterPosition(0) != null);
        Device.tap(pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_love));
        // the list's first video is the newest: Bea's; the like stays on the server
        waitFor(() -> server.db.cityVideos.get(1).loves.contains(me.uid));
        assertTrue(first.loves.isEmpty());
        waitFor(() -> "1".equals(((TextView) pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_love)).getText().toString()));

        // Ann's video gets a like elsewhere; a slow drag to it, with no fling, loads its state
        first.loves.add(ann.uid);
        pages.smoothScrollBy(0, pages.getHeight() * 2 / 3);
        waitFor(() -> pages.findViewHolderForAdapterPosition(1) != null && "1".equals(((TextView)
                pages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_love)).getText().toString()));
    }

    @Test
    public void aLikeAfterTheNextVideosLoadGoesToTheVideoOnTheScreen() throws Exception {
        logIn();
        me.is_vip = "1";
        for (int i = 0; i <= 20; i++) {
            server.db.addCityVideo(server.db.addUser("U" + i), "http://img.example/" + i + ".png", "http://video.example/" + i + ".mp4");
        }
        Db.CityVideo liked = server.db.cityVideos.get(2);
        liked.loves.add(me.uid);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new VideoNewFragment()).commitNow();
        RecyclerView grid = host.findViewById(R.id.recycler_view);
        waitFor(() -> grid.getAdapter().getItemCount() >= 20);
        grid.scrollToPosition(18);
        waitFor(() -> grid.findViewHolderForAdapterPosition(18) != null);
        Device.tap(grid.findViewHolderForAdapterPosition(18).itemView);
        Activity videos = Device.next(30_000);
        RecyclerView pages = videos.findViewById(R.id.recycler_list);
        java.util.concurrent.atomic.AtomicInteger lists = answers("api/home.Cityvideo/lists");
        waitFor(() -> pages.findViewHolderForAdapterPosition(18) != null);
        settle();
        // the video opened is one I like: the heart takes the like back
        Device.tap(pages.findViewHolderForAdapterPosition(18).itemView.findViewById(R.id.tv_love));
        waitFor(() -> liked.loves.isEmpty());
        // a fling to the last of the twenty: the next videos load at the list's end
        pages.fling(0, 3_000);
        waitFor(() -> lists.get() == 1 && pages.getAdapter().getItemCount() == 21);
        settle();
        Device.tap(pages.findViewHolderForAdapterPosition(19).itemView.findViewById(R.id.tv_love));
        // the newest first: the twentieth is the second video added
        waitFor(() -> server.db.cityVideos.get(1).loves.contains(me.uid));
        assertTrue(server.db.cityVideos.get(0).loves.isEmpty());
    }

    @Test
    public void thePeopleTalkedToAreThoseOfTheServersConversations() throws Exception {
        logIn();
        Db.User ann = server.db.addUser("Ann");
        Db.User bea = server.db.addUser("Bea");
        server.db.addUser("Cat");
        server.db.addMessage(ann, me, "hello");
        server.db.addMessage(me, bea, "hi Bea");
        Activity talked = Device.start(new Intent(Device.app(), TalkPeopleActivity.class));
        waitFor(() -> Device.texts(talked).contains("Ann") && Device.texts(talked).contains("Bea"));
        assertTrue(Device.texts(talked).contains("hi Bea"));
        assertFalse(Device.texts(talked).contains("Cat"));
    }

    @Test
    public void aMomentsPictureOpensThePhotoSquareWithAllOfItsPictures() throws Exception {
        logIn();
        Db.User ann = server.db.addUser("Ann");
        int[] widths = {30, 40, 50}; // told apart by their shape (Robolectric's bitmaps keep no pixels)
        String[] pictures = new String[widths.length];
        for (int i = 0; i < widths.length; i++) {
            Db.Upload upload = new Db.Upload();
            upload.name = "sea" + i + ".png";
            upload.contentType = "image/png";
            upload.bytes = png(widths[i]);
            server.db.files.put(upload.name, upload);
            pictures[i] = server.uploadUrl(upload.name);
        }
        Db.Moment trip = server.db.addMoment(ann, "A day at the sea", pictures);

        // her page's moments strip opens the moment; its second picture opens the square
        Activity page = Device.start(new Intent(Device.app(), PersonalCenterActivity.class).putExtra("toUid", ann.uid));
        RecyclerView strip = page.findViewById(R.id.rcy_moment_pics);
        waitFor(() -> strip.findViewHolderForAdapterPosition(0) != null);
        settle(); // both of the page's moment requests are in
        Device.tap(strip.findViewHolderForAdapterPosition(0).itemView);
        Activity moment = MyProfileTest.next(MommentDetailActivity.class);
        RecyclerView grid = moment.findViewById(R.id.image_rv);
        waitFor(() -> grid.findViewHolderForAdapterPosition(1) != null);
        Device.tap(grid.findViewHolderForAdapterPosition(1).itemView);
        Activity square = MyProfileTest.next(PhotoSquareActivity.class);

        android.support.v4.view.ViewPager pager = square.findViewById(R.id.photo_view_pager);
        assertEquals("2/3", text(square, R.id.title_tv));
        assertEquals(trip.imgs.size(), pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // the pages show the moment's pictures, the tapped one in front
        waitFor(() -> pageShape(pager, 0) != 0 && pageShape(pager, 1) != 0 && pageShape(pager, 2) != 0);
        java.util.Set<Integer> shown = new java.util.HashSet<>();
        for (int i = 0; i < 3; i++) {
            shown.add(pageShape(pager, i));
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(15, 20, 25)), shown);
        assertEquals(20, shownShape(pager));
        pager.setCurrentItem(2);
        assertEquals("3/3", text(square, R.id.title_tv));

        square.onBackPressed(); // the system back
        assertTrue(square.isFinishing());
    }

    private static byte[] png(int width) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, 20, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Ten times the width over the height of the picture on the pager's i-th page view, 0 while none is loaded. */
    private static int pageShape(android.support.v4.view.ViewPager pager, int i) {
        android.graphics.drawable.Drawable picture = ((android.widget.ImageView) pager.getChildAt(i)).getDrawable();
        return picture instanceof GlideBitmapDrawable ? Math.round(10f * picture.getIntrinsicWidth() / picture.getIntrinsicHeight()) : 0;
    }

    /** The shape of the picture in front. */
    private static int shownShape(android.support.v4.view.ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pageShape(pager, i);
            }
        }
        return 0;
    }
}
