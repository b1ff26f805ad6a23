package localserver;

import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;

/**
 * Settings: feedback, log out, cancelling the account, the start of a face verification, and the
 * agreement pages that the settings open in the web view
 * (http://web.example/protocol/NAME.php?appName=...).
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
}
