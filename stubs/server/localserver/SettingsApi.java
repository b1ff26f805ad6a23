package localserver;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

/**
 * Settings: feedback, log out, cancelling the account, the start of a face verification, the
 * real-person check (compareAvatar), and the agreement pages that the settings open in the web
 * view (http://web.example/protocol/NAME.php?appName=...).
 */
class SettingsApi {

    void register(final LocalServer server) {
        final Db db = server.db;
        server.on("api/User.Info/feedback", call -> {
            Db.User me = call.user();
            if (call.param("content").trim().isEmpty()) {
                throw new LocalServer.ApiError("1", "请输入反馈内容");
            }
            Db.Feedback feedback = new Db.Feedback();
            feedback.uid = me.uid;
            feedback.content = call.param("content");
            feedback.contact = call.param("contact");
            if (!call.param("images").isEmpty()) {
                feedback.images.addAll(Arrays.asList(call.param("images").split(",")));
            }
            synchronized (db) {
                db.feedbacks.add(feedback);
            }
            return null;
        });
        // the token of the request stops working
        server.on("api/User.Account/logout", call -> {
            call.user();
            db.dropToken(call.token());
            return null;
        });
        // the user is gone, and with them their token, follows and rooms
        server.on("api/user.account/cancellation", call -> {
            Db.User me = call.user();
            synchronized (db) {
                db.dropToken(call.token());
                db.users.remove(me.uid);
                for (Db.User user : db.users.values()) {
                    user.follows.remove(me.uid);
                }
                for (Db.Room room : db.rooms.values()) {
                    room.members.remove(me.uid);
                }
            }
            return null;
        });
        // a face verification of the caller for the id number: its certifyId (AuthFTBean)
        server.on("api/User.Anchor/initFaceVerifyId", call -> {
            Db.User me = call.user();
            if (call.param("certNo").trim().isEmpty()) {
                throw new LocalServer.ApiError("1", "请填写身份证号码");
            }
            String certifyId = java.util.UUID.randomUUID().toString().replace("-", "");
            synchronized (db) {
                db.faceVerifications.put(certifyId, new String[]{me.uid, call.param("certNo").trim()});
            }
            java.util.Map<String, String> answer = new java.util.LinkedHashMap<>();
            answer.put("certifyId", certifyId);
            return answer;
        });
        // the caller's verification items (AuthDataBean): status "1" done, "0" not yet, "2" refused
        server.on("api/User.Anchor/certificationList", call -> {
            Db.User me = call.user();
            Map<String, Object> list = new LinkedHashMap<>();
            synchronized (db) {
                list.put("phone", item("Phone", me.phone.isEmpty() ? "Bind your phone" : me.phone, me.phone.isEmpty() ? "0" : "1"));
                list.put("avatar", item("Profile", "Your picture and details", me.avatar.isEmpty() ? "0" : "1"));
                list.put("selfie", item("Real person", "A selfie compared with your picture", db.selfieStates.getOrDefault(me.uid, "0")));
                list.put("idcard", item("Real name", "Your name and id number", db.idcardStates.getOrDefault(me.uid, "0")));
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("list", list);
            return answer;
        });
        // the real-name check opens only after the real-person one has passed (AuthStateBean)
        server.on("api/User.Anchor/verifySelfie", call -> {
            Db.User me = call.user();
            String status;
            synchronized (db) {
                status = db.selfieStates.getOrDefault(me.uid, "0");
            }
            if (!"1".equals(status)) {
                throw new LocalServer.ApiError("1", "请先完成真人认证");
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("status", status);
            return answer;
        });
        // the real-person check (MyAuthRealActivity): the avatar sent must be the caller's own, the
        // selfie a picture uploaded here and not the avatar again; a pass is kept as the caller's state
        server.on("api/User.Anchor/compareAvatar", call -> {
            Db.User me = call.user();
            synchronized (db) {
                if (me.avatar.isEmpty()) {
                    throw new LocalServer.ApiError("1", "请先上传头像");
                }
                if (!uploadId(call.param("avatar")).equals(uploadId(me.avatar))) {
                    throw new LocalServer.ApiError("1", "头像与资料不符");
                }
                Db.Upload selfie = db.files.get(uploadId(call.param("selfie")));
                if (selfie == null) {
                    throw new LocalServer.ApiError("1", "请上传自拍照片");
                }
                Db.Upload avatar = db.files.get(uploadId(me.avatar));
                if (avatar != null && Arrays.equals(avatar.bytes, selfie.bytes)) {
                    throw new LocalServer.ApiError("2", "自拍照片与头像相同，请重新拍摄");
                }
                db.selfieStates.put(me.uid, "1");
            }
            return null;
        });
        for (final String name : new String[]{"android_register", "android_privacy"}) {
            server.on("protocol/" + name + ".php", call -> {
                String text;
                synchronized (db) {
                    text = db.protocols.get(name);
                }
                String app = call.param("appName").replace("&", "&amp;").replace("<", "&lt;");
                return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                        .setBody("<html><head><title>" + app + "</title></head><body><h3>" + app + "</h3><p>"
                                + text.replace("&", "&amp;").replace("<", "&lt;") + "</p></body></html>");
            });
        }
    }

    /** The id of an uploaded file from its key or URL (".../uploads/ID"), else the text itself. */
    private static String uploadId(String keyOrUrl) {
        int at = keyOrUrl.lastIndexOf(LocalServer.UPLOADS);
        return at < 0 ? keyOrUrl.trim() : keyOrUrl.substring(at + LocalServer.UPLOADS.length()).trim();
    }

    private static Map<String, Object> item(String title, String subtitle, String status) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("title", title);
        item.put("subtitle", subtitle);
        item.put("status", status);
        item.put("need", "1");
        return item;
    }
}
