package com.welverex.sns.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.util.AppConfig;
import com.common.sns.util.UserPrefs;
import com.welverex.sns.AppTestCase;
import com.welverex.sns.R;
import com.welverex.sns.bean.NearbyBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import localserver.Db;
import localserver.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C3: the user search from the messages tab; C5: opening a user's page is a visit that both
 * visitor lists show.
 */
public class DiscoveryTest extends AppTestCase {
    private Db.User me;
    private Db.User alice;
    private Db.User alina;

    private void logIn(Db.User user) {
        UserPrefs.getInstance().putString("user_uid", user.uid);
        UserPrefs.getInstance().putString("user_token", server.db.newToken(user));
        UserPrefs.getInstance().putBoolean("auto_login", true);
    }

    private Activity openSearch() throws Exception {
        server.db.flags.put("android_state", "1");
        AppConfig.getInstance().putString("androidStatus", "1");
        me = server.db.addUser("Bob", "1", "25");
        alice = server.db.addUser("Alice");
        alina = server.db.addUser("Alina");
        server.db.addUser("Carol");
        logIn(me);
        Activity main = Device.start(new Intent(Device.app(), MainActivity.class));
        Device.tap(main, "Messages");
        waitFor(() -> main.findViewById(R.id.ll_message_search) != null);
        shadowOf(Device.app()).clearNextStartedActivities();
        main.findViewById(R.id.ll_message_search).performClick();
        Activity search = Device.next(5_000);
        assertEquals(SearchActivity.class, search.getClass());
        return search;
    }

    private static void search(Activity search, String keyword) {
        EditText input = search.findViewById(R.id.search_edt);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The nicknames that the result list holds. */
    private static java.util.List<String> results(Activity search) {
        java.util.List<String> names = new java.util.ArrayList<>();
        RecyclerView list = search.findViewById(R.id.recycler_view);
        for (Object item : ((BaseQuickAdapter) list.getAdapter()).getData()) {
            names.add(((NearbyBean) item).getNickname());
        }
        return names;
    }

    @Test
    public void searchFindsUsersByNicknameOrIdAndANoMatchShowsTheEmptyState() throws Exception {
        Activity search = openSearch();
        search(search, "Ali");
        waitFor(() -> results(search).size() == 2);
        assertEquals(java.util.Arrays.asList("Alice", "Alina"), results(search));
        waitFor(() -> Device.texts(search).contains("Alice"));

        search(search, alina.uid);
        waitFor(() -> results(search).size() == 1);
        assertEquals("Alina", results(search).get(0));

        // no match: the empty state, with the recommended users (the other sex) under it
        search(search, "Zed");
        waitFor(() -> search.findViewById(R.id.ll_follow_chat).isShown() && results(search).contains("Carol"));
        assertFalse(results(search).contains("Bob"));

        // an empty query asks nothing and says so
        search(search, "  ");
        assertEquals(search.getString(R.string.search_not_empty_text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openingAUsersPageIsAVisitThatBothVisitorListsShow() throws Exception {
        Activity search = openSearch();
        search(search, "Alice");
        RecyclerView list = search.findViewById(R.id.recycler_view);
        // the header, then Alice's row
        waitFor(() -> results(search).size() == 1 && list.findViewHolderForAdapterPosition(1) != null);
        shadowOf(Device.app()).clearNextStartedActivities();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent page = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(alice.uid, page.getStringExtra("toUid"));
        Device.start(page);
        waitFor(() -> server.db.visits.size() == 1);
        assertEquals(alice.uid, server.db.visits.get(0).to);

        // whom I viewed
        Activity visits = Device.start(new Intent(Device.app(), LookAndBeLookActivity.class));
        ViewPager pages = visits.findViewById(R.id.view_page);
        pages.setCurrentItem(1);
        waitFor(() -> Device.texts(visits).contains("Alice"));

        // who viewed me, as Alice sees it
        logIn(alice);
        Activity hers = Device.start(new Intent(Device.app(), LookAndBeLookActivity.class));
        waitFor(() -> Device.texts(hers).contains("Bob"));
    }
}
