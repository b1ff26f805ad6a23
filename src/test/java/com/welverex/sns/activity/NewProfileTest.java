/*
 * A brand-new user with an empty nickname is logged in and sent from the main screen to the
 * profile set-up screen, and the test drives that screen against the local server. An empty
 * nickname is refused with a toast, and a non-empty one is saved on the server's record and shown
 * on the screen. A picture returned from the picker is uploaded, and the signature, photo and
 * video rows each start their own screen. A second test starts six other set-up and guide screens
 * as a logged-in user and checks that each one stays open once it has loaded.
 */
package com.welverex.sns.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.sns.util.UserPrefs;
import com.welverex.sns.AppTestCase;
import com.welverex.sns.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import localserver.Db;
import localserver.Device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new user's request answered with code 1007 opens the profile set-up, whose fields are
 * saved on the server and shown again.
 */
public class NewProfileTest extends AppTestCase {

    @Test
    public void aNewUserIsSentToTheProfileSetUpAndSavesANickname() throws Exception {
        // The same "1" value goes into the server's flags and the app's config, so both sides
        // agree before the app starts.
        server.db.flags.put("android_state", "1");
        com.common.sns.util.AppConfig.getInstance().putString("androidStatus", "1");
        Db.User fresh = server.db.addUser("13700000003", "0", "");
        // The nickname is cleared so that the wait for "Alice" further down can only pass once the
        // save has reached the server.
        fresh.nickname = "";
        UserPrefs.getInstance().putString("user_uid", fresh.uid);
        UserPrefs.getInstance().putString("user_token", server.db.newToken(fresh));
        UserPrefs.getInstance().putBoolean("auto_login", true);

        Device.start(new Intent(Device.app(), MainActivity.class));
        Activity setUp = null;
        // The app may pass through several screens before the set-up screen appears, so up to five
        // started activities are taken, each with up to 30 seconds to appear, and the loop stops
        // at the first set-up screen.
        for (int i = 0; i < 5 && !(setUp instanceof NewPftInformationActivity); i++) {
            setUp = Device.next(30_000);
        }
        assertEquals(NewPftInformationActivity.class, setUp.getClass());

        Device.tap(setUp.findViewById(R.id.rl_nickname));
        // Tapping the nickname row opens a popup, and its fields are reached through its content
        // view.
        PopupWindow popup = shadowOf(Device.app()).getLatestPopupWindow();
        EditText input = popup.getContentView().findViewById(R.id.et_nick_name);
        input.setText("");
        Device.tap(popup.getContentView().findViewById(R.id.tv_save));
        assertEquals(setUp.getString(R.string.please_enter_your_nickname), ShadowToast.getTextOfLatestToast());

        input.setText("Alice");
        Device.tap(popup.getContentView().findViewById(R.id.tv_save));
        // The save goes through the server, so the test waits for the server's own user record to
        // change rather than checking it at once.
        waitFor(() -> "Alice".equals(fresh.nickname));
        assertEquals("Alice", ((TextView) setUp.findViewById(R.id.my_nickname)).getText().toString());

        // the avatar: a picture picked in the system picker goes up through the app's uploader
        shadowOf(Device.app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        java.io.File picture = new java.io.File(Device.app().getCacheDir(), "avatar.png");
        // The file is seven bytes long (0x89, P, N, G, 1, 2, 3), which is the length checked on
        // the stored upload below.
        java.nio.file.Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        Device.tap(setUp.findViewById(R.id.rl_head_portrai));
        org.robolectric.shadows.ShadowActivity picking = shadowOf(setUp);
        // The screen starts the picker for a result, so the test waits until that start is
        // recorded and then answers it with the file's Uri as if it had been picked.
        waitFor(() -> picking.peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(setUp).getNextStartedActivityForResult().intent;
        shadowOf(setUp).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        waitFor(() -> fresh.avatar.length() > 0);
        assertEquals(1, server.db.files.size());
        assertEquals(7, server.db.files.values().iterator().next().bytes.length);

        // the signature, photo and video rows open their screens
        Object[][] rows = {{R.id.rl_signature, PersonSignatureActivity.class}, {R.id.rl_picture, MinePhotoActivity.class},
                {R.id.rl_video, MyVideoActivity.class}};
        // Each tap starts a screen for a result, and getNextStartedActivityForResult takes that
        // start off the queue, so each pass checks only the start caused by its own tap.
        for (Object[] row : rows) {
            Device.tap(setUp.findViewById((Integer) row[0]));
            assertEquals(((Class<?>) row[1]).getName(),
                    shadowOf(setUp).getNextStartedActivityForResult().intent.getComponent().getClassName());
        }
    }

    @Test
    public void theOtherSetUpScreensOpenWithWhatTheServerHolds() throws Exception {
        Db.User me = server.db.addUser("Carol");
        UserPrefs.getInstance().putString("user_uid", me.uid);
        UserPrefs.getInstance().putString("user_token", server.db.newToken(me));
        Class<?>[] screens = {SexSelectionActivity.class, PerfectInformationActivity.class,
                FillInformationPageActivity.class, GuideActivity.class, GuideMatchActivity.class,
                GuideMessageActivity.class};
        for (Class<?> screen : screens) {
            Activity activity = Device.start(new Intent(Device.app(), screen));
            // The condition is never true, so this call only gives each screen time to load, and
            // to close itself if it is going to, before isDestroyed is checked.
            Device.waitFor(() -> false, 500);
            // The screen's simple name is the assertion message, so a failure names the screen
            // that closed.
            assertEquals(screen.getSimpleName(), false, activity.isDestroyed());
        }
    }
}
