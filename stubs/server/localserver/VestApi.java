package localserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;

/**
 * What the vest app (com.welverex.majiabao) calls beside the shared lists and profiles: its H5
 * home page, follows and fans, likes and deleting moments, the avatars to choose from, log out and
 * cancelling the account. The full app's screens call some of the same paths (follows, likes,
 * log out); the answers are the same, computed from Db.
 */
class VestApi {

    void register(final LocalServer server) {
        final Db db = server.db;
        // the home tab's H5 page (VestHomeFragment): one kite per other user with a complete
        // profile, each a link the app opens as the user's card, and a link to fly a new kite
        server.on("game/fengzheng/index.html", call -> {
            Db.User me = call.user();
            StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<title>Kites</title></head><body><h1>Kites</h1><ul>");
            synchronized (db) {
                for (Db.User user : db.users.values()) {
                    if (user != me && user.complete()) {
                        page.append("<li><a href=\"welverex://pdd/open?uid=").append(user.uid).append("\">")
                                .append(html(user.nickname)).append("</a></li>");
                    }
                }
            }
            page.append("</ul><p><a href=\"welverex://pdd/add\">Fly a kite</a></p></body></html>");
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(page.toString());
        });
        server.on("api/User.Attention/add", call -> {
            Db.User me = call.user();
            Db.User other = db.users.get(call.param("to_uid"));
            if (other == null || other == me) {
                throw new LocalServer.ApiError("1", "用户不存在");
            }
            db.follow(me, other);
            return null;
        });
        server.on("api/User.Attention/del", call -> {
            Db.User me = call.user();
            synchronized (db) {
                me.follows.remove(call.param("to_uid"));
            }
            return null;
        });
        // FansBean: whom the caller follows (the latest first), and who follows the caller; the
        // vest app asks for the first with a double slash, which servers merge
        LocalServer.Route follows = call -> {
            Db.User me = call.user();
            List<String> uids = new ArrayList<>(me.follows);
            java.util.Collections.reverse(uids);
            return call.page(fans(db, me, uids));
        };
        server.on("api/User.Attention/lists", follows);
        server.on("/api/User.Attention/lists", follows);
        server.on("api/User.Attention/fans", call -> {
            Db.User me = call.user();
            List<String> uids = new ArrayList<>();
            synchronized (db) {
                for (Db.User user : db.users.values()) {
                    if (user.follows.contains(me.uid)) {
                        uids.add(user.uid);
                    }
                }
            }
            return call.page(fans(db, me, uids));
        });
        // CountBean: the moment's likes after the change
        server.on("api/Third.Moments/love", call -> love(db, call, true));
        server.on("api/Third.Moments/cancellove", call -> love(db, call, false));
        server.on("api/Third.Moments/delMoments", call -> {
            Db.User me = call.user();
            synchronized (db) {
                Db.Moment moment = moment(db, call.param("moments_id"));
                if (!moment.uid.equals(me.uid)) {
                    throw new LocalServer.ApiError("1", "只能删除自己的动态");
                }
                db.moments.remove(moment);
            }
            return null;
        });
        // UserAvatarBean: the pictures the server holds (avatars and album photos), the newest first
        server.on("api/Third.Moments/getAvatars", call -> {
            call.user();
            Set<String> avatars = new LinkedHashSet<>();
            synchronized (db) {
                for (int i = db.photos.size() - 1; i >= 0; i--) {
                    avatars.add(db.photos.get(i).image_url);
                }
                List<Db.User> users = new ArrayList<>(db.users.values());
                for (int i = users.size() - 1; i >= 0; i--) {
                    if (!users.get(i).avatar.isEmpty()) {
                        avatars.add(users.get(i).avatar);
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", new ArrayList<>(avatars));
            return data;
        });
        server.on("api/User.Account/logout", call -> {
            call.user();
            db.dropToken(call.token());
            return null;
        });
        server.on("api/user.account/cancellation", call -> {
            Db.User me = call.user();
            synchronized (db) {
                db.dropToken(call.token());
                db.users.remove(me.uid);
                for (Db.User user : db.users.values()) {
                    user.follows.remove(me.uid);
                }
            }
            return null;
        });
    }

    private static Object love(Db db, LocalServer.Call call, boolean love) throws LocalServer.ApiError {
        Db.User me = call.user();
        Map<String, Object> count = new LinkedHashMap<>();
        synchronized (db) {
            Db.Moment moment = moment(db, call.param("moments_id"));
            if (love) {
                moment.loves.add(me.uid);
            } else {
                moment.loves.remove(me.uid);
            }
            count.put("love_count", String.valueOf(moment.loves.size()));
        }
        return count;
    }

    private static Db.Moment moment(Db db, String id) throws LocalServer.ApiError {
        for (Db.Moment moment : db.moments) {
            if (String.valueOf(moment.id).equals(id)) {
                return moment;
            }
        }
        throw new LocalServer.ApiError("1", "动态不存在");
    }

    private static List<Map<String, Object>> fans(Db db, Db.User me, List<String> uids) {
        List<Map<String, Object>> items = new ArrayList<>();
        synchronized (db) {
            for (String uid : uids) {
                Db.User user = db.users.get(uid);
                if (user == null) {
                    continue;
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", user.uid);
                item.put("uid", user.uid);
                item.put("member_id", user.uid);
                item.put("nickname", user.nickname);
                item.put("avatar", user.avatar);
                item.put("age", user.age);
                item.put("level", user.level);
                item.put("text_signature", user.text_signature);
                item.put("is_attention", me.follows.contains(user.uid) ? "1" : "0");
                item.put("requestId", user.uid);
                item.put("_request_id", user.uid);
                items.add(item);
            }
        }
        return items;
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
