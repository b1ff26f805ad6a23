package com.welverex.sns.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.common.sns.util.UserPrefs;
import com.welverex.sns.AppTestCase;
import com.welverex.sns.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import localserver.Db;
import localserver.Device;

import static org.junit.Assert.assertEquals;

/**
 * K2: the real-name form refuses what is missing, then asks the server for a face verification,
 * which the device's face-verify stand-in answers "not available"; the app shows that.
 */
public class AuthNameTest extends AppTestCase {

    @Test
    public void theRealNameFormGoesToTheFaceVerificationThatIsNotAvailable() throws Exception {
        Db.User me = server.db.addUser("Alice");
        UserPrefs.getInstance().putString("user_uid", me.uid);
        UserPrefs.getInstance().putString("user_token", server.db.newToken(me));
        com.welverex.sns.MyApplication.initSdks(); // what the splash runs once the consent is given
        Activity form = Device.start(new Intent(Device.app(), MyAuthNameActivity.class));
        EditText number = form.findViewById(R.id.et_number);
        EditText name = form.findViewById(R.id.et_name);

        form.findViewById(R.id.iv_auth_begin).performClick();
        assertEquals("请阅读并勾选认证协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) form.findViewById(R.id.check_login)).setChecked(true);
        form.findViewById(R.id.iv_auth_begin).performClick();
        assertEquals("请填写身份证号码", ShadowToast.getTextOfLatestToast());
        number.setText("110101199003071234");
        name.setText("  ");
        form.findViewById(R.id.iv_auth_begin).performClick();
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.db.faceVerifications.size());

        name.setText("Li Lei");
        form.findViewById(R.id.iv_auth_begin).performClick();
        waitFor(() -> "face verification is not available".equals(ShadowToast.getTextOfLatestToast()));
        String[] asked = server.db.faceVerifications.values().iterator().next();
        assertEquals(me.uid, asked[0]);
        assertEquals("110101199003071234", asked[1]);
    }
}
