package com.welverex.majiabao.activity;

import android.app.Activity;
import android.webkit.WebView;

import com.common.sns.util.AppConfig;
import com.common.sns.util.UserPrefs;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welverex.majiabao.R;
import com.welverex.majiabao.login.activity.VestLoginActivity;
import com.welverex.majiabao.nearby.activity.VestPersonDataActivity;
import com.welverex.sns.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import localserver.Db;
import localserver.Device;

import static com.welverex.majiabao.VestScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The vest app's main screen, opened by the launcher with a saved login: its five tabs show
 * what the server holds, and its socket logs in.
 */
public class VestMainScreenTest extends AppTestCase {
    private Db.User me;
    private Db.User alice;
    private Db.User bob;

    private Activity launchVest(String token) throws Exception {
        server.db.flags.put("android_state", "0");
        me = server.db.addUser("Tester", "1", "25");
        me.text_signature = "Flying high";
        alice = server.db.addUser("Alice");
        bob = server.db.addUser("Bob");
        UserPrefs.getInstance().putBoolean("auto_login", true);
        UserPrefs.getInstance().putString("user_uid", me.uid);
        UserPrefs.getInstance().putString("user_token", token == null ? server.db.newToken(me) : token);
        AppConfig.getInstance().putBoolean("isShowLoginTips", true);
        Device.launch();
        Activity main = Device.next(30_000);
        assertEquals(MainActivity.class, main.getClass());
        return main;
    }

    private boolean shows(Activity activity, String... texts) {
        return Device.texts(activity).containsAll(java.util.Arrays.asList(texts));
    }

    @Test
    public void theFiveTabsShowWhatTheServerHoldsAndTheSocketLogsIn() throws Exception {
        Activity main = launchVest(null);
        server.db.addMoment(alice, "Kites over the bay");
        server.db.addMessage(bob, me, "Hello from Bob");
        server.db.follow(alice, me);
        waitFor(() -> {
            for (JsonObject frame : server.im.received) {
                if (frame.toString().contains("\"connect.login\"") && frame.toString().contains(me.uid)) {
                    return true;
                }
            }
            return false;
        });

        // home: the H5 page, which the local server serves with a kite per user
        WebView web = main.findViewById(R.id.wv_game_vest);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://") && url.contains("uid=" + me.uid) && url.contains("token="));
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
        String link = "welverex://pdd/open?uid=" + alice.uid;
        assertTrue(page, page.contains(link) && page.contains("Bob") && !page.contains("Tester"));
        // a tap on Alice's kite opens her card
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        waitFor(() -> shows(main, "Alice", "22岁"));
        Device.tap(Device.windows(main).get(1).findViewById(com.welverex.majiabao.common.R.id.rl_dialog_close));
        // flying a kite asks for its words: none, and it stays open; some, and it flies
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "welverex://pdd/add");
        android.view.View fly = Device.windows(main).get(1);
        Device.tap(fly.findViewById(com.welverex.majiabao.common.R.id.rl_dialog_config));
        assertTrue(fly.isShown());
        ((android.widget.EditText) fly.findViewById(com.welverex.majiabao.common.R.id.edt_content)).setText("Hello sky");
        Device.tap(fly.findViewById(com.welverex.majiabao.common.R.id.rl_dialog_config));
        assertEquals("放飞成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Device.windows(main).size());

        Device.tap(main, "Nearby");
        waitFor(() -> shows(main, "Alice", "Bob"));
        Device.tap(main, "Moments");
        waitFor(() -> shows(main, "Alice", "Kites over the bay"));
        Device.tap(main, "Messages");
        waitFor(() -> shows(main, "Bob", "Hello from Bob"));
        // the tab loads twice (on creation and on resume): a late answer to either would undo the pull's
        settle();
        // pull to refresh brings a new conversation
        server.db.addMessage(alice, me, "Are you there?");
        // a pull starts once the first load's refresh has settled, as the layout allows
        waitFor(() -> ((SmartRefreshLayout) main.findViewById(com.welverex.majiabao.chat.R.id.refreshLayout)).autoRefresh());
        waitFor(() -> shows(main, "Alice", "Are you there?", "Bob"));
        // customer service, from the top and from its row, opens the service chat
        for (String entry : new String[]{"客服", "在线客服"}) {
            Device.tap(main, entry);
            assertEquals("com.welverex.sns.activity.CustomeChatActivity", shadowOf(Device.app()).getNextStartedActivity().getComponent().getClassName());
        }
        // delete-all, confirmed, empties the list
        Device.tap(main.findViewById(com.welverex.majiabao.chat.R.id.imgV_all_delete));
        Device.tap(main, "Delete");
        waitFor(() -> !shows(main, "Are you there?") && !shows(main, "Hello from Bob"));
        Device.tap(main, "Me");
        waitFor(() -> shows(main, "Tester", "Flying high", "25"));
        assertEquals("1", ((android.widget.TextView) main.findViewById(com.welverex.majiabao.mine.R.id.tv_fans)).getText().toString());

        // a nearby user opens their page
        Device.tap(main, "Nearby");
        waitFor(() -> !shows(main, "Flying high") && shows(main, "Bob"));
        tapRow(main, "Bob");
        Activity page2 = Device.next(30_000);
        assertEquals(VestPersonDataActivity.class, page2.getClass());
        assertEquals(bob.uid, page2.getIntent().getStringExtra("user_uid"));
    }

    @Test
    public void aStaleTokenIsRefusedAndOpensTheLogin() throws Exception {
        launchVest("stale");
        Activity login = null;
        for (int i = 0; i < 5 && !(login instanceof VestLoginActivity); i++) {
            login = Device.next(30_000);
        }
        // the server refuses the token over HTTP and on the socket, whichever comes first
        assertEquals(VestLoginActivity.class, login.getClass());
    }
}
