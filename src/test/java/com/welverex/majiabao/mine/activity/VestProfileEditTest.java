package com.welverex.majiabao.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.common.sns.util.UserPrefs;
import com.welverex.majiabao.mine.R;
import com.welverex.sns.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import localserver.Db;
import localserver.Device;

import static com.welverex.majiabao.VestScreens.openMain;
import static com.welverex.majiabao.VestScreens.shows;
import static com.welverex.majiabao.VestScreens.tapRow;
import static org.junit.Assert.assertEquals;

/**
 * The vest app's signature, sex and avatar screens (nothing in the app starts them, so the
 * test opens them as their intents would): each saves on the server, and the "Me" tab shows it.
 */
public class VestProfileEditTest extends AppTestCase {

    @Test
    public void signatureSexAndAvatarAreSavedAndShownAgain() throws Exception {
        Db.User me = server.db.addUser("Tester", "1", "25");
        Db.User alice = server.db.addUser("Alice");
        String kite = server.apiHost() + "/uploads/kite";
        server.db.addPhoto(alice, kite);
        UserPrefs.getInstance().putString("user_uid", me.uid);
        UserPrefs.getInstance().putString("user_token", server.db.newToken(me));

        Activity sign = Device.start(new Intent(Device.app(), VestUpdateSignActivity.class));
        // an empty signature is refused with the code's message
        Device.tap(sign.findViewById(R.id.tv_sure));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) sign.findViewById(R.id.edt_content)).setText("Flying high");
        Device.tap(sign.findViewById(R.id.tv_sure));
        waitFor(() -> sign.isFinishing());
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        assertEquals("Flying high", me.text_signature);

        Activity sex = Device.start(new Intent(Device.app(), VestUpdateSexActivity.class));
        Device.tap(sex.findViewById(R.id.imgV_women));
        Device.tap(sex.findViewById(R.id.imgV_save));
        waitFor(() -> sex.isFinishing());
        assertEquals("2", me.sex);

        Activity avatars = Device.start(new Intent(Device.app(), VestSelectAvatarActivity.class));
        waitFor(() -> ((android.support.v7.widget.RecyclerView) avatars.findViewById(R.id.rv_photo)).getChildCount() == 1);
        Device.tap(((android.support.v7.widget.RecyclerView) avatars.findViewById(R.id.rv_photo)).getChildAt(0));
        waitFor(() -> avatars.isFinishing());
        assertEquals(kite, me.avatar);

        // the "Me" tab shows what was saved
        Activity main = openMain(server, me);
        Device.tap(main, "Me");
        waitFor(() -> shows(main, "Tester", "Flying high"));
    }
}
