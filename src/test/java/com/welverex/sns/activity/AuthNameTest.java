/*
 * Tests the verification screens against the local server: the real-name form's checks and its
 * hand-off to the face scan, the verification dialog raised by the "show_auth_dialog" EventBus
 * event, the identity centre's buttons, and the real-person check, which uploads a selfie for the
 * server to compare with the avatar. Each test logs in by storing a server user's uid and token in
 * UserPrefs. The helpers at the end fake the camera. shoot writes the picture to the path the app
 * asked for and returns RESULT_OK. takeSelfie also waits for the upload to arrive, and
 * openAuthDialog waits until a new dialog is showing.
 */
package com.welverex.sns.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.common.sns.util.UserPrefs;
import com.welverex.sns.AppTestCase;
import com.welverex.sns.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;

import localserver.Db;
import localserver.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The real-name form refuses what is missing, then asks the server for a face verification,
 * whose scan screen can't start its face engine on this device; the app shows the code it ends with.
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

        // The taps show the checks in order: the agreement tick first, then the ID number, then
        // the name, each refused with its own toast.
        Device.tap(form.findViewById(R.id.iv_auth_begin));
        assertEquals("请阅读并勾选认证协议", ShadowToast.getTextOfLatestToast());
        Device.tap(form.findViewById(R.id.check_login));
        Device.tap(form.findViewById(R.id.iv_auth_begin));
        assertEquals("请填写身份证号码", ShadowToast.getTextOfLatestToast());
        number.setText("110101199003071234");
        // A name made only of spaces is refused like an empty one.
        name.setText("  ");
        Device.tap(form.findViewById(R.id.iv_auth_begin));
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
        // None of the three refusals reached the server's face-verification request.
        assertEquals(0, server.db.faceVerifications.size());

        name.setText("Li Lei");
        Device.tap(form.findViewById(R.id.iv_auth_begin));
        Activity scan = Device.next(30_000); // the face-verify scan screen, whose engine can't start
        waitFor(() -> Device.withText(scan, "Something went wrong. Please try again later.") != null);
        Device.tap(scan, "OK");
        waitFor(() -> "2001".equals(ShadowToast.getTextOfLatestToast())); // the init failure's code, as the app shows it
        assertTrue(scan.isFinishing() && !form.isFinishing());
        // The one recorded request holds the uid first and the ID number second.
        String[] asked = server.db.faceVerifications.values().iterator().next();
        assertEquals(me.uid, asked[0]);
        assertEquals("110101199003071234", asked[1]);
    }

    /** The verification dialog (what the app shows on its "show_auth_dialog" event) shows the server's state. */
    @Test
    public void theVerificationStateShownIsTheServers() throws Exception {
        Db.User me = server.db.addUser("Alice");
        UserPrefs.getInstance().putString("user_uid", me.uid);
        UserPrefs.getInstance().putString("user_token", server.db.newToken(me));
        UserPrefs.getInstance().putBoolean("auto_login", true);
        Activity main = Device.start(new Intent(Device.app(), MainActivity.class));
        Device.tap(main.findViewById(R.id.my_rb));

        // Opening and closing a dialog first tests the close button. The next openAuthDialog still
        // gets a fresh dialog, because it waits for one other than the latest.
        Dialog closed = openAuthDialog();
        Device.tap(closed.findViewById(R.id.iv_close));
        assertFalse(closed.isShowing());
        Dialog dialog = openAuthDialog();
        // The state text is filled in only after the server answers, so it is waited for before
        // the other rows are read.
        waitFor(() -> "*   未认证".equals(((TextView) dialog.findViewById(R.id.tv_ereal_state)).getText().toString()));
        assertEquals("Real name", ((TextView) dialog.findViewById(R.id.tv_ename)).getText().toString());
        Device.tap(dialog.findViewById(R.id.ll_ename)); // real name asks first whether the real-person check passed
        waitFor(() -> "请先完成真人认证".equals(ShadowToast.getTextOfLatestToast()));

        server.db.selfieStates.put(me.uid, "1"); // the server now holds a passed real-person check
        Dialog again = openAuthDialog();
        // With the selfie state set to "1", the rows swap: the real-person row reads Verified and
        // the real-name row now shows the unverified text.
        waitFor(() -> "*   未认证".equals(((TextView) again.findViewById(R.id.tv_ename_state)).getText().toString()));
        assertEquals("Verified", ((TextView) again.findViewById(R.id.tv_ereal_state)).getText().toString());
        Device.tap(again.findViewById(R.id.ll_ename));
        // With the real-person check passed, the same row opens the real-name form instead of the
        // toast.
        assertEquals(MyAuthNameActivity.class, Device.next(30_000).getClass());
        Dialog profile = openAuthDialog();
        Device.tap(profile.findViewById(R.id.ll_edata));
        assertEquals(EditPersonDataActivity.class, Device.next(30_000).getClass());
    }

    /** The identity centre's three buttons open the bind-phone screen, the real-person check and the real-name form. */
    @Test
    public void theIdentityCentresButtonsOpenTheirScreens() throws Exception {
        Db.User me = server.db.addUser("Alice");
        UserPrefs.getInstance().putString("user_uid", me.uid);
        UserPrefs.getInstance().putString("user_token", server.db.newToken(me));
        Activity centre = Device.start(new Intent(Device.app(), MyAuthCenterActivity.class));
        // Waiting for the bind-phone label's text shows that the centre has filled its rows before
        // any tap.
        waitFor(() -> "去绑定".equals(((TextView) centre.findViewById(R.id.tv_ebind_phone_go)).getText().toString()));
        Device.tap(centre.findViewById(R.id.tv_ebind_phone_go));
        assertEquals(BindTelephoneNumberActivity.class, Device.next(30_000).getClass());
        Device.tap(centre.findViewById(R.id.tv_ereal_auth_go));
        assertEquals(MyAuthRealActivity.class, Device.next(30_000).getClass());

        server.db.selfieStates.put(me.uid, "1"); // real name opens once the server holds a passed real-person check
        Device.tap(centre.findViewById(R.id.tv_ename_auth_go));
        assertEquals(MyAuthNameActivity.class, Device.next(30_000).getClass());
    }

    /** The real-person check: the selfie taken is compared on the server with the user's avatar. */
    @Test
    public void theRealPersonCheckComparesTheSelfieWithTheAvatar() throws Exception {
        Db.User me = server.db.addUser("Alice");
        Db.Upload head = new Db.Upload();
        // A tiny PNG-headed body. Its last byte, 1 here and 2 in the second selfie, is the only
        // thing that makes the two pictures differ.
        head.bytes = new byte[]{(byte) 0x89, 'P', 'N', 'G', 1};
        head.contentType = "image/png";
        server.db.files.put("900", head);
        // The avatar is set to the path of upload "900", the file stored just above.
        me.avatar = "uploads/900";
        UserPrefs.getInstance().putString("user_uid", me.uid);
        UserPrefs.getInstance().putString("user_token", server.db.newToken(me));
        UserPrefs.getInstance().putBoolean("auto_login", true);
        Device.start(new Intent(Device.app(), MainActivity.class));
        Dialog dialog = openAuthDialog();
        waitFor(() -> "*   未认证".equals(((TextView) dialog.findViewById(R.id.tv_ereal_state)).getText().toString()));
        Device.tap(dialog.findViewById(R.id.ll_ereal));
        Activity check = Device.next(30_000);
        assertEquals(MyAuthRealActivity.class, check.getClass());
        Device.tap(check.findViewById(R.id.iv_auth_begin));
        // With no selfie taken yet, the start button only asks for a photo.
        assertEquals("请选择认证照片", ShadowToast.getTextOfLatestToast());

        // The camera permission and a fake camera app registered for ACTION_IMAGE_CAPTURE let the
        // app's capture intent resolve; the shadow records the started intent instead of running
        // it.
        shadowOf(Device.app()).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Shoot";
        shadowOf(Device.app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // a selfie that did not go up says so and is none: the check asks for it and compares nothing
        java.util.concurrent.atomic.AtomicInteger compares = answers("api/User.Anchor/compareAvatar");
        // The upload route is made to fail; the route it returns is kept and registered again
        // further down, which restores uploads.
        localserver.LocalServer.Route upload = refuse("api/Upload/file", "Storage is full");
        shoot(check, head.bytes);
        waitFor(() -> check.getString(R.string.picture_upload_fail).equals(ShadowToast.getTextOfLatestToast()));
        // Cleared so that the next toast check cannot match the toast left over from the upload
        // failure.
        ShadowToast.reset();
        Device.tap(check.findViewById(R.id.iv_auth_begin));
        settle();
        assertEquals("请选择认证照片", ShadowToast.getTextOfLatestToast());
        // A failed upload leaves no selfie, so the compare endpoint was never called.
        assertEquals(0, compares.get());
        server.on("api/Upload/file", upload);
        takeSelfie(check, head.bytes); // the avatar itself held up to the camera
        Device.tap(check.findViewById(R.id.iv_auth_begin));
        waitFor(() -> "自拍照片与头像相同，请重新拍摄".equals(ShadowToast.getTextOfLatestToast()));
        // A selfie equal to the avatar stores no state on the server and shows the error icon.
        assertEquals(null, server.db.selfieStates.get(me.uid));
        assertEquals(R.mipmap.icon_auth_error, authIcon(check));

        // Differs from the avatar only in its last byte, which is enough for the server to pass
        // the check and store "1".
        takeSelfie(check, new byte[]{(byte) 0x89, 'P', 'N', 'G', 2});
        Device.tap(check.findViewById(R.id.iv_auth_begin));
        waitFor(() -> "1".equals(server.db.selfieStates.get(me.uid)) && Device.withText(check, "恭喜您真人认证成功!") != null);
        assertEquals(R.mipmap.icon_auth_ok, authIcon(check));
    }

    /** The result icon that the check shows. */
    private static int authIcon(Activity check) {
        // Reads the resource id the drawable was created from, so the test can compare it with
        // R.mipmap ids.
        return shadowOf(((android.widget.ImageView) check.findViewById(R.id.iv_auth)).getDrawable()).getCreatedFromResId();
    }

    private void takeSelfie(Activity check, byte[] picture) throws Exception {
        // Counting the files before shooting lets the wait spot the one new upload, however many
        // files the server already holds.
        int before = server.db.files.size();
        shoot(check, picture);
        waitFor(() -> server.db.files.size() == before + 1);
        settle(); // the uploader's answer hands the screen the selfie's key
    }

    private void shoot(Activity check, byte[] picture) throws Exception {
        Device.tap(check.findViewById(R.id.iv_camera));
        // Waits until the app has started its capture for a result, so the app has asked for the
        // picture before it is written.
        waitFor(() -> shadowOf(check).peekNextStartedActivityForResult() != null);
        Intent shoot = shadowOf(check).getNextStartedActivityForResult().intent;
        Files.write(RxGalleryFinalApi.fileImagePath.toPath(), picture); // the camera writes its shot where it was asked to
        // The result carries no data, so the picture reaches the app only through the file written
        // above.
        shadowOf(check).receiveResult(shoot, Activity.RESULT_OK, null);
    }

    private Dialog openAuthDialog() throws Exception {
        // The latest dialog is remembered so that the wait accepts only a dialog opened by this
        // event.
        Dialog before = ShadowDialog.getLatestDialog();
        // The event is a bare string posted on the default EventBus, not a typed event object.
        EventBus.getDefault().post("show_auth_dialog");
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
