/*
 * Drives the app against a local server through the user search and the visitor lists.
 * `openSearch` seeds the server and app flags and four users, logs in the first, and opens the
 * search from the messages tab. `search` settles before each new keyword so that earlier answers
 * cannot land late. Visits are checked on both sides: the server's visit records and the two
 * visitor pages of LookAndBeLookActivity, which `page` finds by fragment class and `rows` counts
 * without date headers. The VIP rules are checked by flipping `is_vip` on the server's user and
 * starting a fresh activity.
 */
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
import com.welverex.sns.fragment.LookMeFragment;
import com.welverex.sns.fragment.MeLookFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import localserver.Db;
import localserver.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user search from the messages tab; opening a user's page is a visit that both
 * visitor lists show, and their VIP rules (one visitor shown, rows dropped by VIPs only); the
 * messages tab's visitors row opens them.
 */
public class DiscoveryTest extends AppTestCase {
    /**
     * Test users, set either by openSearch or by the test itself; each test builds its own server
     * users.
     */
    private Db.User me;
    private Db.User alice;
    private Db.User alina;

    /**
     * Writes the stored login (uid, a fresh server token, auto_login) into the prefs. Calling it
     * again with another user makes the next started activity act as that user.
     */
    private void logIn(Db.User user) {
        UserPrefs.getInstance().putString("user_uid", user.uid);
        UserPrefs.getInstance().putString("user_token", server.db.newToken(user));
        UserPrefs.getInstance().putBoolean("auto_login", true);
    }

    /**
     * The server flag and the app's androidStatus are both set before MainActivity starts.
     * Clearing the recorded started activities just before the tap makes Device.next return the
     * search screen rather than an activity started earlier.
     */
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
        Device.tap(main.findViewById(R.id.ll_message_search));
        Activity search = Device.next(30_000);
        assertEquals(SearchActivity.class, search.getClass());
        return search;
    }

    private static void search(Activity search, String keyword) throws Exception {
        // Without this settle, a late answer from the previous keyword could overwrite the list
        // after the new query is sent.
        settle(); // the last search's answers (its list, a load-more) are all in before the next
        EditText input = search.findViewById(R.id.search_edt);
        input.setText(keyword);
        // The search runs on the keyboard's search action; there is no button tap here.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The nicknames that the result list holds. */
    private static java.util.List<String> results(Activity search) {
        java.util.List<String> names = new java.util.ArrayList<>();
        RecyclerView list = search.findViewById(R.id.recycler_view);
        // Adapter data holds only NearbyBean items; the header at position 0 is not part of it, so
        // a list of one here has Alice's row at position 1.
        for (Object item : ((BaseQuickAdapter) list.getAdapter()).getData()) {
            names.add(((NearbyBean) item).getNickname());
        }
        return names;
    }

    @Test
    public void searchFindsUsersByNicknameOrIdAndANoMatchShowsTheEmptyState() throws Exception {
        Activity search = openSearch();
        search(search, "Ali");
        // "Ali" matches two nicknames, which are expected in the order the users were added.
        waitFor(() -> results(search).size() == 2);
        assertEquals(java.util.Arrays.asList("Alice", "Alina"), results(search));
        waitFor(() -> Device.texts(search).contains("Alice"));

        // The same box also matches a user's uid exactly.
        search(search, alina.uid);
        waitFor(() -> results(search).size() == 1);
        assertEquals("Alina", results(search).get(0));

        // no match: the empty state, with the recommended users (the other sex) under it
        search(search, "Zed");
        // The empty-state view is null until the no-match answer inflates it, so the null check
        // must come before isShown.
        waitFor(() -> search.findViewById(R.id.ll_follow_chat) != null // the empty state is inflated with the answer
                && search.findViewById(R.id.ll_follow_chat).isShown() && results(search).contains("Carol"));
        // The recommended users under the empty state do not include the searcher.
        assertFalse(results(search).contains("Bob"));

        // an empty query asks nothing and says so
        search(search, "  ");
        // Checked at once, with no wait: a blank query is refused on the spot, before any request.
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
        // a finger on the row's words
        Device.tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.nick_name_tv));
        Activity page = Device.next(30_000);
        assertEquals(PersonalCenterActivity.class, page.getClass());
        assertEquals(alice.uid, page.getIntent().getStringExtra("toUid"));
        // The visit is recorded by the server when the page opens; waiting on its count avoids
        // racing that request.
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

    @Test
    public void theMessagesTabsVisitorsRowOpensWhoViewedMe() throws Exception {
        me = server.db.addUser("Bob", "1", "25");
        me.is_vip = "1";
        alice = server.db.addUser("Alice");
        alina = server.db.addUser("Alina");
        // Alina's visit is added second, so it is the latest, which the row's summary text names
        // while the count shows both.
        Db.Visit first = server.db.addVisit(alice, me);
        Db.Visit second = server.db.addVisit(alina, me);
        logIn(me);
        AppConfig.getInstance().putString("androidStatus", "1");
        Activity main = Device.start(new Intent(Device.app(), MainActivity.class));
        Device.tap(main, "Messages");
        waitFor(() -> Device.withText(main, "Who viewed me") != null);
        android.view.View row = Device.withText(main, "Who viewed me");
        // Climbs from the matched text view to the RecyclerView's direct child, so the row's own
        // views can be looked up and the whole row tapped.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        assertEquals("[Visitors] Alina viewed your page", ((android.widget.TextView) row.findViewById(R.id.tv_message)).getText().toString());
        assertEquals("2", ((android.widget.TextView) row.findViewById(R.id.tv_number)).getText().toString());

        shadowOf(Device.app()).clearNextStartedActivities();
        Device.tap(row);
        Activity visits = Device.next(30_000);
        assertEquals(LookAndBeLookActivity.class, visits.getClass());
        // both visitors listed (a VIP sees them all), the latest first
        waitFor(() -> page(visits, LookMeFragment.class) != null && rows(page(visits, LookMeFragment.class)) == 2
                && Device.texts(visits).contains("Alina"));
        // Opening the list marks both visits as seen on the server.
        assertTrue(first.seen && second.seen);
    }

    /** The rows (not the date headers) of a visitor list page. */
    private static int rows(android.support.v4.app.Fragment page) {
        if (page.getView() == null) {
            // -1 rather than 0, so a wait for an empty list is not met before the page exists.
            return -1;
        }
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        int rows = 0;
        for (Object item : ((BaseQuickAdapter) list.getAdapter()).getData()) {
            rows += ((com.welverex.sns.bean.LookSectionBean) item).isHeader ? 0 : 1;
        }
        return rows;
    }

    /** The visitor list page of that class (an image loader may add a headless fragment too). */
    private static android.support.v4.app.Fragment page(Activity visits, Class<?> type) {
        // Matches by class, since the manager may also hold fragments that are not visitor pages.
        for (android.support.v4.app.Fragment fragment
                : ((android.support.v4.app.FragmentActivity) visits).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    private static void dropFirstRow(Activity visits) {
        RecyclerView whom = page(visits, MeLookFragment.class).getView().findViewById(R.id.recycler_view);
        // Position 1 is the first visit row; position 0 holds its date header.
        Device.tap(whom.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_look_del));
    }

    @Test
    public void aNonVipSeesOneVisitorAndOnlyAVipDropsARowFromWhomIViewed() throws Exception {
        me = server.db.addUser("Bob", "1", "25");
        alice = server.db.addUser("Alice");
        alina = server.db.addUser("Alina");
        server.db.addVisit(alice, me);
        server.db.addVisit(alina, me);
        Db.Visit mine = server.db.addVisit(me, alice);
        logIn(me);
        Activity visits = Device.start(new Intent(Device.app(), LookAndBeLookActivity.class));
        ((ViewPager) visits.findViewById(R.id.view_page)).setCurrentItem(1);
        waitFor(() -> page(visits, MeLookFragment.class) != null && rows(page(visits, LookMeFragment.class)) == 1
                && rows(page(visits, MeLookFragment.class)) == 1);
        // not a VIP: only the latest of the two visitors, with the offer to open VIP
        assertEquals(android.view.View.VISIBLE,
                page(visits, LookMeFragment.class).getView().findViewById(R.id.ll_open_vip).getVisibility());
        RecyclerView whom = page(visits, MeLookFragment.class).getView().findViewById(R.id.recycler_view);
        waitFor(() -> whom.findViewHolderForAdapterPosition(1) != null);
        dropFirstRow(visits);
        // A condition that is never true just lets 500 ms pass, giving any drop request time to
        // reach the server before the checks below.
        Device.waitFor(() -> false, 500);
        assertFalse(mine.hiddenFromVisitor);
        assertEquals(1, rows(page(visits, MeLookFragment.class)));

        // VIP is granted on the server's user, and a new activity is started so the pages load
        // again.
        me.is_vip = "1";
        Activity again = Device.start(new Intent(Device.app(), LookAndBeLookActivity.class));
        ((ViewPager) again.findViewById(R.id.view_page)).setCurrentItem(1);
        waitFor(() -> page(again, MeLookFragment.class) != null && rows(page(again, MeLookFragment.class)) == 1
                && ((RecyclerView) page(again, MeLookFragment.class).getView().findViewById(R.id.recycler_view))
                .findViewHolderForAdapterPosition(1) != null);
        // the VIP state comes with the page's own profile request
        settle();
        dropFirstRow(again);
        // The server marks the visit hidden and the list empties, since its only row was dropped.
        waitFor(() -> mine.hiddenFromVisitor && rows(page(again, MeLookFragment.class)) == 0);
    }
}
