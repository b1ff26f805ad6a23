/*
 * Starts the app as the launcher would and checks where the splash screen leads. It covers the
 * consent dialog's Agree and Disagree buttons, and, with a saved login, which main screen opens;
 * that depends on the android_state flag the server serves. Each test puts flags and users into
 * server.db before Device.launch. The tab checks tap each named tab and compare the simple class
 * name of the visible fragment.
 */
package com.welverex.sns.activity;

import android.app.Activity;

import com.common.sns.util.AppConfig;
import com.common.sns.util.UserPrefs;
import com.welverex.sns.AppTestCase;

import org.junit.Test;

import localserver.Db;
import localserver.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The launcher as a device starts it, against the local server.
 */
public class SplashActivityTest extends AppTestCase {

    /**
     * Launches the app, checks that the splash opened first, accepts the consent and returns
     * whatever activity the splash starts next.
     */
    private Activity launchAndAccept() throws Exception {
        Activity splash = Device.launch();
        assertEquals(SplashActivity.class, splash.getClass());
        Device.tap(splash, "Agree");
        return Device.next(30_000);
    }

    @Test
    public void acceptingTheConsentWithNoSavedLoginOpensTheLoginScreen() throws Exception {
        // With android_state "0" and no saved login, the next screen is the vest login and
        // androidStatus is stored as "0".
        server.db.flags.put("android_state", "0");
        Activity next = launchAndAccept();
        assertEquals("com.welverex.majiabao.login.activity.VestLoginActivity", next.getClass().getName());
        // Accepting sets isShowLoginTips, which the refusal test expects to stay false.
        assertTrue(AppConfig.getInstance().getBoolean("isShowLoginTips", false));
        // the server's flags and hosts are stored
        assertEquals("0", AppConfig.getInstance().getString("androidStatus", ""));
    }

    @Test
    public void refusingTheConsentLeavesTheApp() throws Exception {
        Activity splash = Device.launch();
        // The current security manager is saved and restored in finally; leaving the custom one
        // installed would affect every later test in the JVM.
        SecurityManager before = System.getSecurityManager();
        // A one-element array lets the anonymous class record the exit status; -1 means checkExit
        // was never called.
        final int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                // Throwing after recording the status keeps System.exit from ending the test JVM
                // and unwinds out of the tap.
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        try {
            Device.tap(splash, "Disagree");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(before);
        }
        // A status of 0 shows that the Disagree tap asked to exit with 0.
        assertEquals(0, exitStatus[0]);
        assertTrue(!AppConfig.getInstance().getBoolean("isShowLoginTips", false));
    }

    private Activity launchLoggedIn(String androidState) throws Exception {
        server.db.flags.put("android_state", androidState);
        Db.User user = server.db.addUser("13800000001");
        user.nickname = "Tester";
        user.sex = "1";
        user.is_new_user = "0";
        UserPrefs.getInstance().putBoolean("auto_login", true);
        UserPrefs.getInstance().putString("user_uid", user.uid);
        UserPrefs.getInstance().putString("user_token", server.db.newToken(user));
        // Set as if the consent had already been accepted, since this path never taps Agree.
        AppConfig.getInstance().putBoolean("isShowLoginTips", true);
        Device.launch();
        return Device.next(30_000);
    }

    /** Taps each tab and checks that the fragment it shows is the one the code names. */
    private void tapTabs(Activity main, String[] tabs, String[] fragments) throws Exception {
        for (int i = 0; i < tabs.length; i++) {
            Device.tap(main, tabs[i]);
            // A condition that is never true makes waitFor just let 500 ms pass, giving the tapped
            // tab's fragment time to show.
            Device.waitFor(() -> false, 500);
            android.support.v4.app.Fragment shown = null;
            for (android.support.v4.app.Fragment fragment
                    : ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                // If several fragments are visible, the last one in the manager's list wins; if
                // none is, shown stays null and the assertion below throws NullPointerException.
                if (fragment.isVisible()) {
                    shown = fragment;
                }
            }
            // The tab's label is the failure message, which names the tab that showed the wrong
            // fragment.
            assertEquals(tabs[i], fragments[i], shown.getClass().getSimpleName());
        }
    }

    @Test
    public void aSavedLoginOpensTheFullMainScreenWithItsTabs() throws Exception {
        Activity main = launchLoggedIn("1");
        assertEquals(MainActivity.class, main.getClass());
        // Tabs and expected fragment names pair by index, so Messages must show
        // MessageListV2Fragment.
        tapTabs(main, new String[]{"Messages", "Me", "Home"},
                new String[]{"MessageListV2Fragment", "MineFragment", "JqrIndexFragment"});
    }

    @Test
    public void aSavedLoginInTheVestAppOpensItsMainScreenWithItsTabs() throws Exception {
        Activity main = launchLoggedIn("0");
        // With android_state "0" the saved login opens the vest app's MainActivity from
        // com.welverex.majiabao instead of this package's.
        assertEquals(com.welverex.majiabao.activity.MainActivity.class, main.getClass());
        tapTabs(main, new String[]{"Nearby", "Moments", "Messages", "Me", "Home"},
                new String[]{"VestNearbyFragment", "VestMomentFragment", "VestChatFragment", "VestMineFragment",
                        "VestHomeFragment"});
    }
}
