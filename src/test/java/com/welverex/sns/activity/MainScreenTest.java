package com.welverex.sns.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.common.sns.util.AppConfig;
import com.common.sns.util.UserPrefs;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welverex.sns.AppTestCase;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.fragment.JqrIndexFragment;
import com.welverex.sns.fragment.MessageListV2Fragment;
import com.welverex.sns.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import localserver.Db;
import localserver.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's tabs, its centre button and back twice; the home list of topics,
 * paged through the server's topics, refreshed by a pull.
 */
public class MainScreenTest extends AppTestCase {
    private Db.User me;

    private Activity openMainScreen() throws Exception {
        server.db.flags.put("android_state", "1");
        AppConfig.getInstance().putString("androidStatus", "1");
        me = server.db.addUser("Bob", "1", "25");
        UserPrefs.getInstance().putString("user_uid", me.uid);
        UserPrefs.getInstance().putString("user_token", server.db.newToken(me));
        UserPrefs.getInstance().putBoolean("auto_login", true);
        return Device.start(new Intent(Device.app(), MainActivity.class));
    }

    /** The one tab fragment that is shown. */
    private static Fragment shown(Activity main) {
        Fragment shown = null;
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            // the tab pages (an image loader may add a headless fragment of its own)
            if (fragment instanceof BaseFragment2 && fragment.isAdded() && !fragment.isHidden()) {
                assertNull("two tabs shown", shown);
                shown = fragment;
            }
        }
        return shown;
    }

    @Test
    public void theTabsSwitchTheCentreOpensTheRobotChatAndBackTwiceLeaves() throws Exception {
        Activity main = openMainScreen();
        waitFor(() -> shown(main) instanceof JqrIndexFragment);
        Device.tap(main, "Messages");
        waitFor(() -> shown(main) instanceof MessageListV2Fragment);
        Device.tap(main, "Me");
        waitFor(() -> shown(main) instanceof MineFragment);
        Device.tap(main, "Home");
        waitFor(() -> shown(main) instanceof JqrIndexFragment);

        Device.tap(main.findViewById(R.id.tab_center));
        Intent chat = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(ChatGptActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("0", chat.getStringExtra("toTopicUid"));

        // the first back only warns
        main.onBackPressed();
        assertEquals("再按一次将回到桌面", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(Device.app()).getNextStartedActivity());
        main.onBackPressed();
        Intent home = shadowOf(Device.app()).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void theHomeListPagesThroughTheServersTopicsAndAPullReloadsIt() throws Exception {
        for (int i = 0; i < 25; i++) {
            server.db.addTopic("http://img.example/topic" + i + ".png", "300", "400");
        }
        Activity main = openMainScreen();
        RecyclerView list = main.findViewById(R.id.recycler_view_two);
        // the header, then the first page of 20
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 21);
        list.scrollBy(0, 100_000);
        waitFor(() -> list.getAdapter().getItemCount() == 26);
        // past the end nothing more comes
        list.scrollBy(0, 100_000);
        Device.waitFor(() -> false, 500);
        assertEquals(26, list.getAdapter().getItemCount());

        // a topic added on the server shows after a pull, and the list starts again at the first page
        server.db.topics.remove(0);
        SmartRefreshLayout pull = main.findViewById(R.id.swipeLayout_two);
        waitFor(pull::autoRefresh);
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        assertEquals(21, list.getAdapter().getItemCount());

        // a tap on a topic opens the robot chat on it
        list.scrollToPosition(0);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        shadowOf(Device.app()).clearNextStartedActivities();
        Device.tap(list.findViewHolderForAdapterPosition(1).itemView);
        Intent chat = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(ChatGptActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(server.db.topics.get(0).id), chat.getStringExtra("toTopicUid"));
    }
}
