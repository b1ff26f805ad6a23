package com.welverex.sns.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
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
 * H1-H4: my data, avatar and cover, album and videos, voice signature, from the me tab.
 */
public class MyProfileTest extends AppTestCase {

    private Db.User login(String nickname) {
        Db.User me = server.db.addUser(nickname);
        UserPrefs.getInstance().putString("user_uid", me.uid);
        UserPrefs.getInstance().putString("user_token", server.db.newToken(me));
        UserPrefs.getInstance().putBoolean("auto_login", true);
        return me;
    }

    /** Opens the me tab of the main screen. */
    private Activity meTab() throws Exception {
        Activity main = Device.start(new Intent(Device.app(), MainActivity.class));
        main.findViewById(R.id.my_rb).performClick();
        waitFor(() -> Device.withText(main, "编辑资料") != null);
        return main;
    }

    /** Waits for the app to start an activity of the type and starts it. */
    static Activity next(Class<?> type) throws Exception {
        Activity next = null;
        for (int i = 0; i < 5 && !type.isInstance(next); i++) {
            next = Device.next(5_000);
        }
        assertEquals(type, next.getClass());
        return next;
    }

    @Test
    public void iEditMyNicknameSignatureAndHeightAndTheMeTabShowsThem() throws Exception {
        Db.User me = login("Mia");
        Activity main = meTab();
        Device.tap(main, "编辑资料");
        Activity edit = next(EditPersonDataActivity.class);
        waitFor(() -> "Mia".equals(((TextView) edit.findViewById(R.id.tv_nickname)).getText().toString()));

        edit.findViewById(R.id.rl_nickname).performClick();
        Activity nick = next(SetNickNameActivity.class);
        nick.findViewById(R.id.iv_clear).performClick();
        Device.waitFor(() -> false, 100); // the button's click guard comes back with the next frame
        assertFalse(nick.findViewById(R.id.tv_fabu).isEnabled());
        ((EditText) nick.findViewById(R.id.et_nick_name)).setText("Nora");
        Device.tap(nick, "保存");
        waitFor(nick::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("Nora", me.nickname);

        edit.findViewById(R.id.rl_sign_text).performClick();
        Intent sign = shadowOf(edit).getNextStartedActivityForResult().intent;
        Activity signature = Device.start(sign);
        Device.tap(signature, "保存");
        assertEquals(signature.getString(R.string.please_input_sign_text), ShadowToast.getTextOfLatestToast());
        ((EditText) signature.findViewById(R.id.et_person_signature)).setText("Hiking and tea");
        Device.tap(signature, "保存");
        waitFor(signature::isFinishing);
        assertEquals("Hiking and tea", me.text_signature);

        Device.waitFor(() -> false, 100);
        edit.findViewById(R.id.rl_height).performClick();
        Device.waitFor(() -> false, 100);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.img_config).performClick();
        waitFor(() -> server.db.profileFields.containsKey(me.uid));
        String height = server.db.profileFields.get(me.uid).get("height");
        assertTrue(height.matches("\\d+cm"));

        shadowOf(edit).resetIsFinishing();
        Activity again = Device.start(new Intent(Device.app(), EditPersonDataActivity.class));
        waitFor(() -> Device.texts(again).contains("Hiking and tea") && Device.texts(again).contains(height)
                && Device.texts(again).contains("Nora"));
        Activity tab = meTab();
        waitFor(() -> Device.texts(tab).contains("Nora"));
    }
}
