/*
 * Drives the me tab's profile screens with a saved auto-login user: nickname, signature, height
 * and labels, completion red packets, avatar and cover uploads, album, videos, voice signature,
 * and the set-up screen. Most tests chain the same helpers. login seeds the server and prefs,
 * meTab or Device.start opens a screen, and next picks the activity a tap started. picture and
 * pick answer a system picker with a PNG from the cache. Each test then checks the server's db
 * (user fields, profileFields, photos, videos, files, voiceSignatures), not just the screen, and
 * fixed pauses of 100 between some taps let a click guard reset.
 */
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My data, avatar and cover, album and videos, voice signature, from the me tab.
 */
public class MyProfileTest extends AppTestCase {

    /**
     * Adds the user, stores uid and token as a saved login, and sets auto_login, which the tests
     * that start MainActivity rely on.
     */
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
        Device.tap(main.findViewById(R.id.my_rb));
        // The "编辑资料" entry shows once the tab is built, and callers tap it next.
        waitFor(() -> Device.withText(main, "编辑资料") != null);
        return main;
    }

    /** Waits for the app to start an activity of the type and starts it. */
    static Activity next(Class<?> type) throws Exception {
        // Takes up to five started activities, skipping any of another type; if the wanted one
        // hasn't come by then, the assertion fails on the last one taken.
        Activity next = null;
        for (int i = 0; i < 5 && !type.isInstance(next); i++) {
            next = Device.next(30_000);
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

        Device.tap(edit.findViewById(R.id.rl_nickname));
        Activity nick = next(SetNickNameActivity.class);
        Device.tap(nick.findViewById(R.id.iv_clear));
        Device.waitFor(() -> false, 100); // the button's click guard comes back with the next frame
        // Clearing the nickname leaves the save button disabled.
        assertFalse(nick.findViewById(R.id.tv_fabu).isEnabled());
        ((EditText) nick.findViewById(R.id.et_nick_name)).setText("Nora");
        Device.tap(nick, "保存");
        waitFor(nick::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Saving writes the nickname to the server's user record.
        assertEquals("Nora", me.nickname);

        Device.tap(edit.findViewById(R.id.rl_sign_text));
        // The signature screen is started for result; Robolectric only records such starts, so the
        // test starts the recorded intent itself.
        Intent sign = shadowOf(edit).getNextStartedActivityForResult().intent;
        Activity signature = Device.start(sign);
        Device.tap(signature, "保存");
        // Saving an empty signature is refused with the please_input_sign_text toast.
        assertEquals(signature.getString(R.string.please_input_sign_text), ShadowToast.getTextOfLatestToast());
        ((EditText) signature.findViewById(R.id.et_person_signature)).setText("Hiking and tea");
        Device.tap(signature, "保存");
        waitFor(signature::isFinishing);
        assertEquals("Hiking and tea", me.text_signature);

        // Fixed pauses of 100 around the height tap let the click guard reset and the picker
        // dialog appear.
        Device.waitFor(() -> false, 100);
        Device.tap(edit.findViewById(R.id.rl_height));
        Device.waitFor(() -> false, 100);
        // Confirming the height dialog without changing it saves a height; the value isn't chosen
        // here, so only its form is checked, such as "170cm".
        Device.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.img_config));
        waitFor(() -> server.db.profileFields.containsKey(me.uid));
        String height = server.db.profileFields.get(me.uid).get("height");
        assertTrue(height.matches("\\d+cm"));

        shadowOf(edit).resetIsFinishing();
        Activity again = Device.start(new Intent(Device.app(), EditPersonDataActivity.class));
        // A fresh editor shows all three saved values, read back from the server.
        waitFor(() -> Device.texts(again).contains("Hiking and tea") && Device.texts(again).contains(height)
                && Device.texts(again).contains("Nora"));
        // The me tab shows the new nickname too.
        Activity tab = meTab();
        waitFor(() -> Device.texts(tab).contains("Nora"));
    }

    @Test
    public void aDoneStepsRedPacketIsPaidOnceAndBackAsksBeforeLeavingAnUnfinishedProfile() throws Exception {
        Db.User me = login("Mia");
        // An album photo counts as one finished step, so opening the editor brings one red packet.
        server.db.addPhoto(me, server.apiHost() + "/uploads/p.png");
        Activity main = meTab();
        Device.tap(main, "编辑资料");
        Activity edit = next(EditPersonDataActivity.class);
        // the album's photo is a step done: its red packet comes at once, paid into my coins
        waitFor(() -> Device.withText(edit, "资料完善红包") != null);
        android.app.Dialog packet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertFalse(packet.findViewById(R.id.tv_money).isShown()); // the amount shows once it is opened
        Device.tap(packet.findViewById(R.id.tv_open));
        // Opening the packet shows "10" with "金币" and pays it into the server's coins.
        assertTrue(Device.texts(edit).containsAll(java.util.Arrays.asList("10", "金币")));
        assertEquals("10", me.coin);
        Device.tap(packet.findViewById(R.id.iv_close));
        assertFalse(packet.isShowing());
        // With one step done, the screen reads "完成度20%"; the photo hint is gone while the
        // signature hint remains.
        assertTrue(Device.texts(edit).containsAll(java.util.Arrays.asList("完成度20%", "填写个性签名，可领取红包")));
        assertFalse(Device.texts(edit).contains("上传照片，可领取红包"));

        // Back below 100%: the question first, and giving up the rewards closes the screen
        edit.onBackPressed();
        // Below 100%, back first asks "你还有红包未领取", and "放弃奖励" closes the screen.
        waitFor(() -> Device.withText(edit, "你还有红包未领取") != null);
        Device.tap(edit, "放弃奖励");
        assertTrue(edit.isFinishing());

        // opened again: the packet is not paid twice
        java.util.concurrent.atomic.AtomicInteger progress = answers("api/User.Info/infoCompleteProgressV2");
        Device.tap(main, "编辑资料");
        Activity again = next(EditPersonDataActivity.class);
        waitFor(() -> progress.get() == 1 && Device.texts(again).contains("完成度20%"));
        settle();
        assertNull(Device.withText(again, "资料完善红包"));
        // Coins stay at "10": the photo's packet isn't paid again.
        assertEquals("10", me.coin);
    }

    /** Two steps done: after the first red packet is opened and closed, the second comes too, and the screen stays. */
    @Test
    public void twoDoneStepsGiveTwoRedPacketsOneAfterTheOther() throws Exception {
        Db.User me = login("Mia");
        server.db.addPhoto(me, server.apiHost() + "/uploads/p.png");
        // The signature is a second finished step, so two packets are due.
        me.text_signature = "Hiking and tea";
        Activity main = meTab();
        Device.tap(main, "编辑资料");
        Activity edit = next(EditPersonDataActivity.class);
        waitFor(() -> Device.withText(edit, "资料完善红包") != null);
        android.app.Dialog first = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Device.tap(first.findViewById(R.id.tv_open));
        Device.tap(first.findViewById(R.id.iv_close));
        // The wait ends when the latest dialog is no longer the first, that is, when the second
        // packet has opened.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != first);
        android.app.Dialog second = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The leave question must not appear between the two packets.
        assertNull(Device.withText(edit, "你还有红包未领取"));
        assertTrue(Device.withText(edit, "资料完善红包") != null && second.findViewById(R.id.tv_open) != null);
        Device.tap(second.findViewById(R.id.tv_open));
        Device.tap(second.findViewById(R.id.iv_close));
        settle();
        // Both packets are paid, 10 + 10 = "20", and the screen stays open.
        assertEquals("20", me.coin);
        assertFalse(edit.isFinishing());
    }

    @Test
    public void iPickAtMostTenLabelsAndMyDataShowsThem() throws Exception {
        Db.User me = login("Mia");
        Activity main = meTab(); // the main screen keeps the server's label groups
        Device.tap(main, "编辑资料");
        Activity edit = next(EditPersonDataActivity.class);
        waitFor(() -> "Mia".equals(((TextView) edit.findViewById(R.id.tv_nickname)).getText().toString()));
        assertTrue(Device.texts(edit).containsAll(java.util.Arrays.asList("Nickname", "Signature", "Height", "My labels")));
        Device.tap(edit.findViewById(R.id.rl_tag));
        Activity labels = next(EditPersonDataLabelActivity.class);
        // The three label groups that the main screen kept are listed.
        assertTrue(Device.texts(labels).containsAll(java.util.Arrays.asList("Personality", "Interests", "Lifestyle")));

        // Ten labels, the maximum: five from the first group and five from the second.
        for (String label : new String[]{"Cheerful", "Quiet", "Funny", "Gentle", "Honest", "Music", "Travel", "Cooking", "Reading", "Films"}) {
            Device.tap(labels, label);
        }
        TextView count = labels.findViewById(R.id.tv_select_number);
        assertEquals("已选10/10", count.getText().toString());
        // an eleventh is not taken until one is dropped
        Device.tap(labels, "Fitness");
        assertEquals("已选10/10", count.getText().toString());
        // Dropping Quiet frees the place that Fitness then takes, so the count is back at ten.
        Device.tap(labels, "Quiet");
        Device.tap(labels, "Fitness");
        assertEquals("已选10/10", count.getText().toString());
        Device.tap(labels, "Save");
        waitFor(labels::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Stored as one array per group in the order tapped: four kept from the first group (Quiet
        // dropped), five from the second, and Fitness alone in the third.
        assertEquals("[[\"Cheerful\",\"Funny\",\"Gentle\",\"Honest\"],[\"Music\",\"Travel\",\"Cooking\",\"Reading\",\"Films\"],[\"Fitness\"]]",
                server.db.profileFields.get(me.uid).get("user_tags"));

        // my data shows them again, and the editor starts from them
        Activity again = Device.start(new Intent(Device.app(), EditPersonDataActivity.class));
        // The editor shows the saved count and labels, without the dropped Quiet.
        waitFor(() -> "已选10/10".equals(((TextView) again.findViewById(R.id.tv_tag_num)).getText().toString()));
        assertTrue(Device.texts(again).containsAll(java.util.Arrays.asList("Cheerful", "Films", "Fitness")));
        assertFalse(Device.texts(again).contains("Quiet"));
        Device.tap(again.findViewById(R.id.rl_tag));
        Activity reopened = next(EditPersonDataLabelActivity.class);
        // The label editor reopens with the ten saved labels already selected.
        assertEquals("已选10/10", ((TextView) reopened.findViewById(R.id.tv_select_number)).getText().toString());
    }

    /** A picture in the app's cache, as the system picker hands one back. */
    private android.net.Uri picture(String name, int color) throws Exception {
        // A 40×30 ARGB bitmap is filled with the colour and written as PNG, for which the quality
        // argument has no effect; different colours give different files.
        java.io.File file = new java.io.File(Device.app().getCacheDir(), name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return android.net.Uri.fromFile(file);
    }

    /** Picks the picture in the system picker that the screen opened. */
    private void pick(Activity screen, android.net.Uri picture) throws Exception {
        // Waits for the screen's start-for-result, then answers that same intent with RESULT_OK
        // and the picture's Uri as its data.
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picture));
    }

    @Test
    public void myNewAvatarAndCoverGoUpThroughTheUploader() throws Exception {
        Db.User me = login("Mia");
        shadowOf(Device.app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        Activity main = meTab();
        settle();
        // The me tab's avatar opens PersonImageActivity.
        Device.tap(main.findViewById(R.id.head_img));
        Activity avatar = next(PersonImageActivity.class);
        Device.tap(avatar, "更换头像");
        Device.tap(avatar, "Album");
        pick(avatar, picture("face.png", 0xFF3366CC));
        // The upload replaces the avatar with a url under the server's uploads, and one file is
        // stored.
        waitFor(() -> me.avatar.startsWith(server.apiHost() + "/uploads/"));
        assertEquals(1, server.db.files.size());
        // a picture that can't go up, then a profile that refuses it: each is told, and back hands
        // on the avatar that the server keeps
        String kept = me.avatar;
        // The upload route now refuses with "Storage is full"; the route that refuse hands back is
        // restored with server.on once the failure has shown.
        localserver.LocalServer.Route upload = refuse("api/Upload/file", "Storage is full");
        Device.tap(avatar, "更换头像");
        Device.tap(avatar, "Album");
        pick(avatar, picture("blur.png", 0xFF000000));
        // The failed upload shows picture_upload_fail.
        waitFor(() -> avatar.getString(R.string.picture_upload_fail).equals(ShadowToast.getTextOfLatestToast()));
        server.on("api/Upload/file", upload);
        // This time the upload succeeds but the profile update is refused, so the app shows the
        // server's "Not now" and the avatar stays as it was.
        localserver.LocalServer.Route update = refuse("api/User.Info/update", "Not now");
        Device.tap(avatar, "更换头像");
        Device.tap(avatar, "Album");
        pick(avatar, picture("dark.png", 0xFF111111));
        waitFor(() -> "Not now".equals(ShadowToast.getTextOfLatestToast()));
        server.on("api/User.Info/update", update);
        assertEquals(kept, me.avatar);
        Device.tap(avatar.findViewById(R.id.iv_back));
        // Back returns the avatar url the server keeps, as the "imageUrl" result.
        assertEquals(kept, shadowOf(avatar).getResultIntent().getStringExtra("imageUrl"));

        // The cover is changed from EditPersonDataAnchorActivity, whose cover entry starts its
        // screen for result; the test starts that intent itself.
        Activity anchor = Device.start(new Intent(Device.app(), EditPersonDataAnchorActivity.class));
        settle();
        Device.tap(anchor.findViewById(R.id.rl_cover_background));
        Activity cover = Device.start(shadowOf(anchor).getNextStartedActivityForResult().intent);
        waitFor(() -> Device.withText(cover, "Album") != null);
        Device.tap(cover, "Album");
        pick(cover, picture("sea.png", 0xFF22AA88));
        waitFor(() -> me.page_cover.startsWith(server.apiHost() + "/uploads/"));
        // Files so far: face, then dark (uploaded but refused by the profile), then sea, 3 in all;
        // blur never went up.
        assertEquals(3, server.db.files.size()); // the avatar that the profile refused is up too
        // another cover, from the screen's replace button
        String first = me.page_cover;
        Device.tap(cover.findViewById(R.id.tv_replace_cover));
        Device.tap(cover, "Album");
        pick(cover, picture("hill.png", 0xFF8844AA));
        // The replace button uploads a fourth file and changes the cover.
        waitFor(() -> !me.page_cover.equals(first) && server.db.files.size() == 4);
    }

    @Test
    public void iAddAPhotoToMyAlbumAndDeleteOne() throws Exception {
        Db.User me = login("Mia");
        Db.Photo old = server.db.addPhoto(me, server.apiHost() + "/uploads/old.png");
        shadowOf(Device.app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity album = Device.start(new Intent(Device.app(), MinePhotoActivity.class));
        android.support.v7.widget.RecyclerView photos = album.findViewById(R.id.rcy_photo);
        waitFor(() -> photos.getAdapter().getItemCount() == 1);

        Device.tap(album.findViewById(R.id.imgV_upload));
        pick(album, picture("dog.png", 0xFFAA7722));
        // The picked photo is uploaded and added to the album, which now lists two.
        waitFor(() -> server.db.photos.size() == 2 && photos.getAdapter().getItemCount() == 2);
        assertTrue(server.db.photos.get(1).image_url.startsWith(server.apiHost() + "/uploads/"));

        // A pause of 100 lets the click guard pass the "编辑" tap.
        Device.waitFor(() -> false, 100);
        Device.tap(album, "编辑");
        waitFor(() -> photos.findViewHolderForAdapterPosition(1) != null);
        Device.tap(photos.findViewHolderForAdapterPosition(1).itemView); // the oldest, listed last
        Device.waitFor(() -> false, 100);
        Device.tap(album, "删除");
        // Deleting the selected, older photo leaves one in the db and one in the list.
        waitFor(() -> server.db.photos.size() == 1 && photos.getAdapter().getItemCount() == 1);
        assertFalse(server.db.photos.contains(old));
    }

    @Test
    public void iRecordAVoiceSignatureTooShortFirstThenUploadIt() throws Exception {
        Db.User me = login("Mia");
        shadowOf(Device.app()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Activity edit = Device.start(new Intent(Device.app(), EditPersonDataActivity.class));
        waitFor(() -> Device.texts(edit).contains("Mia"));
        Device.tap(edit.findViewById(R.id.rl_voice_signature));
        Activity voice = next(VoiceSignatureActivity.class);
        // Records past the three-second minimum, then uploads.
        record(voice);
        waitFor(() -> server.db.voiceSignatures.containsKey(me.uid));
        assertTrue(server.db.voiceSignatures.get(me.uid)[0].startsWith(server.apiHost() + "/uploads/"));
        // The eight bytes that record writes into the recording file arrive on the server at that
        // same size.
        assertEquals(8, server.db.files.values().iterator().next().bytes.length);
    }

    @Test
    public void myVideosAreListedAndOneIsDeleted() throws Exception {
        Db.User me = login("Mia");
        // Two of Mia's videos and one of Bob's; only hers are listed.
        server.db.videos.add(video(me, "beach.mp4"));
        server.db.videos.add(video(me, "city.mp4"));
        server.db.videos.add(video(server.db.addUser("Bob"), "bob.mp4"));
        Activity videos = Device.start(new Intent(Device.app(), MyVideoActivity.class));
        android.support.v7.widget.RecyclerView list = videos.findViewById(R.id.video_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 3); // two videos and the upload entry
        Device.waitFor(() -> false, 100);
        // "删除" is tapped, then the newest video is selected, then "删除" again removes it.
        Device.tap(videos, "删除");
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        Device.tap(list.findViewHolderForAdapterPosition(0).itemView); // the newest
        Device.waitFor(() -> false, 100);
        Device.tap(videos, "删除");
        waitFor(() -> server.db.videos.size() == 2 && list.getAdapter().getItemCount() == 2);
        // City, the newest, is gone, and beach remains.
        assertEquals("beach.mp4", server.db.videos.get(0).video_url);
    }

    @Test
    public void iAddAVideoWithACoverFrameAndItIsListed() throws Exception {
        Db.User me = login("Mia");
        shadowOf(Device.app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        java.io.File clip = new java.io.File(Device.app().getCacheDir(), "walk.mp4");
        // A twelve-byte file in the cache is the clip picked in every round; its bytes are
        // compared with the server's copy at the end.
        java.nio.file.Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        // Robolectric's retriever decodes nothing: it gives the frame and length the file would give
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(16, 16, android.graphics.Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xFF3366CC);
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1, frame);
        // A duration of 15500 ms comes out as video_time "15" on the stored video.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(clip.getPath(),
                android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "15500");
        Activity videos = Device.start(new Intent(Device.app(), MyVideoActivity.class));
        android.support.v7.widget.RecyclerView list = videos.findViewById(R.id.video_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 1); // only the upload entry
        // three picks, one video each: the cover's and the video's uploads answer on their own threads
        for (int picked = 1; picked <= 3; picked++) {
            // With n videos listed, the upload entry sits at position n: 0, then 1, then 2.
            int entry = picked - 1; // the upload entry, after the videos
            waitFor(() -> list.findViewHolderForAdapterPosition(entry) != null);
            Device.tap(list.findViewHolderForAdapterPosition(entry).itemView);
            // Answering the picker makes the screen start the cover-frame screen for result.
            pick(videos, android.net.Uri.fromFile(clip));

            waitFor(() -> shadowOf(videos).peekNextStartedActivityForResult() != null);
            Intent request = shadowOf(videos).getNextStartedActivityForResult().intent;
            Activity cover = Device.start(request);
            waitFor(() -> Device.windows(cover).size() == 1); // the six frames are in: the loading dialog goes
            Device.tap(cover, cover.getString(R.string.finis_text));
            waitFor(cover::isFinishing);
            // Robolectric doesn't pass results between activities, so the cover screen's result is
            // handed to the video screen by hand.
            shadowOf(videos).receiveResult(request, shadowOf(cover).getResultCode(), shadowOf(cover).getResultIntent());
            int saved = picked;
            // Each round adds one video, so the list holds the saved videos plus the upload entry.
            waitFor(() -> server.db.videos.size() >= saved && list.getAdapter().getItemCount() == saved + 1);
            // After a pause of 300 the count is checked exactly, so a second save from the two
            // uploads would be caught.
            Device.waitFor(() -> false, 300);
            assertEquals(saved, server.db.videos.size());
        }
        Db.Video added = server.db.videos.get(0);
        assertEquals(me.uid, added.uid);
        assertEquals("15", added.video_time);
        assertTrue(added.video_url.startsWith(server.apiHost() + "/uploads/"));
        assertTrue(added.cover_url.startsWith(server.apiHost() + "/uploads/"));
        // Three picks, each uploading a cover and a video, make 6 files.
        assertEquals(6, server.db.files.size());
        // The file id is the url's last path segment, used to find the video's bytes on the
        // server.
        String videoId = added.video_url.substring(added.video_url.lastIndexOf('/') + 1);
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(clip.toPath()), server.db.files.get(videoId).bytes));
    }

    private Db.Video video(Db.User owner, String url) {
        Db.Video video = new Db.Video();
        // Ids start at 100 and follow the list size, so videos added one after another get
        // distinct ids.
        video.id = server.db.videos.size() + 100;
        video.uid = owner.uid;
        video.video_url = url;
        video.cover_url = "";
        video.video_time = "12";
        return video;
    }

    /** Records three seconds and more on the voice signature screen and taps upload. */
    private void record(Activity voice) throws Exception {
        // A pause of 100 lets the record button take the tap.
        Device.waitFor(() -> false, 100);
        Device.tap(voice.findViewById(R.id.record_tv));
        // After 1_500 the recording is still under three seconds.
        Device.waitFor(() -> false, 1_500);
        // under three seconds the recording can't be stopped
        assertFalse(voice.findViewById(R.id.record_tv).isEnabled());
        waitFor(() -> voice.findViewById(R.id.record_tv).isEnabled());
        Device.tap(voice.findViewById(R.id.record_tv));
        waitFor(() -> Device.withText(voice, "上传") != null);
        // Robolectric's recorder writes no sound: put the bytes the microphone would have given
        java.lang.reflect.Field name = VoiceSignatureActivity.class.getDeclaredField("recordFileName");
        name.setAccessible(true);
        java.nio.file.Files.write(new java.io.File(voice.getCacheDir(), name.get(voice) + ".amr").toPath(),
                new byte[]{'#', '!', 'A', 'M', 'R', 10, 1, 2});
        Device.waitFor(() -> false, 100);
        Device.tap(voice, "上传");
    }

    @Test
    public void theSetUpScreensSubmitEnablesWithVoicePhotosAndVideosAndLeadsToTheMainScreen() throws Exception {
        Db.User me = login("Mia");
        // Every other field is filled (phone, avatar, cover, signature, hobby, profession, and
        // below three photos and three videos), so only the voice signature is missing.
        me.phone = "13700000009";
        me.avatar = server.apiHost() + "/uploads/a.png";
        me.page_cover = server.apiHost() + "/uploads/c.png";
        me.text_signature = "Hello";
        me.hobby = "音乐";
        me.profession = "教师";
        for (int i = 0; i < 3; i++) {
            server.db.addPhoto(me, server.apiHost() + "/uploads/p" + i + ".png");
            server.db.videos.add(video(me, "v" + i + ".mp4"));
        }
        shadowOf(Device.app()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Activity setUp = Device.start(new Intent(Device.app(), NewPftInformationActivity.class));
        waitFor(() -> Device.texts(setUp).contains("Hello"));
        assertFalse(setUp.findViewById(R.id.btn_submit).isEnabled()); // no voice signature yet

        Device.tap(setUp.findViewById(R.id.rl_voice_signature));
        Activity voice = next(VoiceSignatureActivity.class);
        record(voice);
        // Uploading the voice signature enables submit.
        waitFor(() -> setUp.findViewById(R.id.btn_submit).isEnabled());
        Device.waitFor(() -> false, 100);
        Device.tap(setUp.findViewById(R.id.btn_submit));
        // Submit leads to the main screen, and the hobby on the server is unchanged.
        next(MainActivity.class);
        assertEquals("音乐", me.hobby);
    }
}
