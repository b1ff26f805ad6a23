package localserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * My media: album photos added and deleted, videos listed, added and deleted, the voice
 * signature saved and removed. The album's list is UserApi's User.Album/lists.
 */
class MediaApi {

    void register(final LocalServer server) {
        final Db db = server.db;
        // MyPhotoItemBean of the photo added to the caller's album
        server.on("api/User.Album/add", call -> {
            Db.User me = call.user();
            if (call.param("image_url").isEmpty()) {
                throw new LocalServer.ApiError("1", "请上传图片");
            }
            Db.Photo photo = db.addPhoto(me, call.param("image_url"));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", String.valueOf(photo.id));
            item.put("uid", photo.uid);
            item.put("image_url", photo.image_url);
            return item;
        });
        // deletes the caller's photos named in "id" (comma-separated); answers the ids deleted
        server.on("api/User.Album/del", call -> {
            Db.User me = call.user();
            List<String> ids = Arrays.asList(call.param("id").split(","));
            synchronized (db) {
                db.photos.removeIf(photo -> photo.uid.equals(me.uid) && ids.contains(String.valueOf(photo.id)));
            }
            return ids;
        });
        // MyVideoItemBean list of to_uid, else of the caller, newest first
        server.on("api/User.Video/lists", call -> {
            Db.User me = call.user();
            String uid = call.param("to_uid").isEmpty() ? me.uid : call.param("to_uid");
            List<Map<String, Object>> items = new ArrayList<>();
            synchronized (db) {
                for (int i = db.videos.size() - 1; i >= 0; i--) {
                    Db.Video video = db.videos.get(i);
                    if (video.uid.equals(uid)) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("id", String.valueOf(video.id));
                        item.put("uid", video.uid);
                        item.put("image_url", video.cover_url);
                        item.put("video_url", video.video_url);
                        item.put("video_time", video.video_time);
                        item.put("video_status", "1");
                        item.put("check_status", "1");
                        item.put("love_num", "0");
                        item.put("comment_num", "0");
                        item.put("is_love", "0");
                        item.put("_request_id", String.valueOf(video.id));
                        items.add(item);
                    }
                }
            }
            return call.page(items);
        });
        // a video with its cover (image_url, or video_cover_url as a moment's video sends it)
        server.on("api/User.Video/add", call -> {
            Db.User me = call.user();
            if (call.param("video_url").isEmpty()) {
                throw new LocalServer.ApiError("1", "请上传视频");
            }
            Db.Video video = new Db.Video();
            video.uid = me.uid;
            video.video_url = call.param("video_url");
            video.cover_url = call.param("image_url").isEmpty() ? call.param("video_cover_url") : call.param("image_url");
            video.video_time = call.param("video_time");
            synchronized (db) {
                video.id = db.nextId();
                db.videos.add(video);
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", String.valueOf(video.id));
            item.put("video_url", video.video_url);
            return item;
        });
        server.on("api/User.Video/del", call -> {
            Db.User me = call.user();
            List<String> ids = Arrays.asList(call.param("id").split(","));
            synchronized (db) {
                db.videos.removeIf(video -> video.uid.equals(me.uid) && ids.contains(String.valueOf(video.id)));
            }
            return ids;
        });
        // the voice signature's URL and length in seconds
        server.on("api/User.Info/addvoicesignature", call -> {
            Db.User me = call.user();
            if (call.param("voice_signature").isEmpty()) {
                throw new LocalServer.ApiError("1", "请先录制语音");
            }
            synchronized (db) {
                db.voiceSignatures.put(me.uid, new String[]{call.param("voice_signature"), call.param("voice_signature_time")});
            }
            return UserApi.info(db, me, me);
        });
        server.on("api/User.Info/delVoiceSignature", call -> {
            Db.User me = call.user();
            synchronized (db) {
                db.voiceSignatures.remove(me.uid);
            }
            return UserApi.info(db, me, me);
        });
    }
}
