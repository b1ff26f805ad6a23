/*
 * Registers handlers on a LocalServer that answer the app's discovery calls from the shared Db:
 * user search and class lists, coin ranks, city videos with their loves, shares and follows, chat
 * clearing, and the visits to other users' pages. Most handlers read the calling user through
 * call.user() first, work on the Db collections inside synchronized (db), and hand their lists to
 * call.page. The getInfo handler runs what server.route returned for that path before it records a
 * visit. seenList, delMeSeen and the visitor list read those recorded visits, and seenList and the
 * visitor list walk db.visits from the end so the latest come first.
 */
package localserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The main screen's discovery: user search and the recommended users, the rank lists, the city
 * videos (VIP only: code 1010 for others), the people talked to, and the visits (each opening of
 * another user's page through User.Info/getInfo is recorded).
 */
class DiscoveryApi {

    void register(final LocalServer server) {
        final Db db = server.db;
        // NearbyBean: the other users whose uid is the keyword or whose nickname holds it
        server.on("api/User.Info/search", call -> {
            Db.User me = call.user();
            String keywords = call.param("keywords").trim();
            List<Map<String, Object>> items = new ArrayList<>();
            synchronized (db) {
                for (Db.User user : db.users.values()) {
                    if (user != me && user.complete() && !keywords.isEmpty()
                            && (user.uid.equals(keywords) || user.nickname.contains(keywords))) {
                        items.add(userItem(db, me, user));
                    }
                }
            }
            return call.page(items);
        });
        // NearbyBean: the other users of one class (the newest first); 6, the recommended ones,
        // are those of the other sex
        server.on("api/user.Anchor/classification", call -> {
            Db.User me = call.user();
            List<Map<String, Object>> items = new ArrayList<>();
            synchronized (db) {
                List<Db.User> users = new ArrayList<>(db.users.values());
                for (int i = users.size() - 1; i >= 0; i--) {
                    Db.User user = users.get(i);
                    if (user != me && user.complete()
                            && (!"6".equals(call.param("type")) || !user.sex.equals(me.sex))) {
                        items.add(userItem(db, me, user));
                    }
                }
            }
            return call.page(items);
        });
        // RankBean: type 0 the women (goddesses), 1 the men (the rich), by their coins
        server.on("api/Activity.Rank/rank", call -> {
            call.user();
            String sex = "1".equals(call.param("type")) ? "1" : "2";
            List<Db.User> ranked = new ArrayList<>();
            synchronized (db) {
                for (Db.User user : db.users.values()) {
                    if (user.complete() && user.sex.equals(sex)) {
                        ranked.add(user);
                    }
                }
            }
            ranked.sort((a, b) -> Long.compare(coins(b), coins(a)));
            List<Map<String, Object>> items = new ArrayList<>();
            for (Db.User user : ranked) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("uid", user.uid);
                item.put("avatar", user.avatar);
                item.put("nickname", user.nickname);
                item.put("coin", String.valueOf(coins(user)));
                item.put("_request_id", user.uid);
                items.add(item);
            }
            return call.page(items);
        });

        // CityVideoBean: the videos, the newest first; the city list is for VIPs only
        server.on("api/home.Cityvideo/newLists", call -> call.page(videos(db, call.user())));
        server.on("api/home.Cityvideo/lists", call -> {
            Db.User me = call.user();
            if (!"1".equals(me.is_vip)) {
                throw new LocalServer.ApiError("1010", "开通会员才能观看同城视频");
            }
            return call.page(videos(db, me));
        });
        server.on("api/home.Cityvideo/click", call -> {
            Db.User me = call.user();
            synchronized (db) {
                return videoItem(db, me, video(db, call));
            }
        });
        server.on("api/home.Cityvideo/love", call -> {
            Db.User me = call.user();
            synchronized (db) {
                Db.CityVideo video = video(db, call);
                video.loves.add(me.uid);
                return count("love_num", video.loves.size());
            }
        });
        server.on("api/home.Cityvideo/cancellove", call -> {
            Db.User me = call.user();
            synchronized (db) {
                Db.CityVideo video = video(db, call);
                video.loves.remove(me.uid);
                return count("love_num", video.loves.size());
            }
        });
        server.on("api/home.Cityvideo/share", call -> {
            call.user();
            synchronized (db) {
                Db.CityVideo video = video(db, call);
                return count("share_num", ++video.shares);
            }
        });
        server.on("api/home.Cityvideo/attention", call -> {
            Db.User me = call.user();
            synchronized (db) {
                me.follows.add(video(db, call).uid);
            }
            return null;
        });
        server.on("api/home.Cityvideo/cancelattention", call -> {
            Db.User me = call.user();
            synchronized (db) {
                me.follows.remove(video(db, call).uid);
            }
            return null;
        });

        // clearing the chat with one of the people talked to hides its messages so far
        server.on("api/Room.message/del", call -> {
            Db.User me = call.user();
            synchronized (db) {
                List<Db.Message> messages = db.conversation(me, call.param("to_uid"));
                if (!messages.isEmpty()) {
                    me.clearedUpTo.put(call.param("to_uid"), messages.get(messages.size() - 1).id);
                }
            }
            return null;
        });

        // opening another user's page records the visit
        final LocalServer.Route info = server.route("api/User.Info/getInfo");
        server.on("api/User.Info/getInfo", call -> {
            Object answer = info.handle(call);
            Db.User me = call.user();
            String uid = call.param("to_uid").isEmpty() ? call.param("uid") : call.param("to_uid");
            Db.User other = db.users.get(uid);
            if (other != null && other != me) {
                db.addVisit(me, other);
            }
            return answer;
        });
        // LookBean: type 2 whom I viewed; else who viewed me (its visits are seen then): 3 today, 4
        // more than once, 5 from my city; one row a person (the latest visit), the latest first,
        // with the three counts
        server.on("api/User.Info/seenList", call -> {
            Db.User me = call.user();
            String type = call.param("type");
            boolean mine = "2".equals(type);
            Map<String, Db.Visit> latest = new LinkedHashMap<>();
            Map<String, Integer> times = new LinkedHashMap<>();
            int today = 0;
            int sameCity = 0;
            synchronized (db) {
                for (int i = db.visits.size() - 1; i >= 0; i--) {
                    Db.Visit visit = db.visits.get(i);
                    if (mine ? visit.from.equals(me.uid) && !visit.hiddenFromVisitor : visit.to.equals(me.uid)) {
                        visit.seen |= !mine;
                        String other = mine ? visit.to : visit.from;
                        latest.putIfAbsent(other, visit);
                        times.merge(other, 1, Integer::sum);
                    }
                }
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map.Entry<String, Db.Visit> entry : latest.entrySet()) {
                    Db.User other = db.users.get(entry.getKey());
                    boolean isToday = isToday(entry.getValue().time);
                    boolean city = !me.city.isEmpty() && me.city.equals(other.city);
                    today += isToday ? 1 : 0;
                    sameCity += city ? 1 : 0;
                    if (("3".equals(type) && !isToday) || ("4".equals(type) && times.get(other.uid) < 2)
                            || ("5".equals(type) && !city)) {
                        continue;
                    }
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", other.uid);
                    item.put("uid", other.uid);
                    item.put("seen_id", String.valueOf(entry.getValue().id));
                    item.put("nickname", other.nickname);
                    item.put("avatar", other.avatar);
                    item.put("create_at", String.valueOf(entry.getValue().time));
                    item.put("requestId", String.valueOf(entry.getValue().id));
                    item.put("_request_id", String.valueOf(entry.getValue().id));
                    items.add(item);
                }
                int repeated = 0;
                for (int count : times.values()) {
                    repeated += count > 1 ? 1 : 0;
                }
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("list", call.page(items).get("list"));
                answer.put("today_see", String.valueOf(today));
                answer.put("repeatedly_see", String.valueOf(repeated));
                answer.put("samecity", String.valueOf(sameCity));
                return answer;
            }
        });
        // drops a person from "whom I viewed" (id: the seen_id of the row)
        server.on("api/user.info/delMeSeen", call -> {
            Db.User me = call.user();
            synchronized (db) {
                Db.Visit row = null;
                for (Db.Visit visit : db.visits) {
                    if (String.valueOf(visit.id).equals(call.param("id")) && visit.from.equals(me.uid)) {
                        row = visit;
                    }
                }
                if (row == null) {
                    throw new LocalServer.ApiError("1", "记录不存在");
                }
                for (Db.Visit visit : db.visits) {
                    if (visit.from.equals(me.uid) && visit.to.equals(row.to)) {
                        visit.hiddenFromVisitor = true;
                    }
                }
            }
            return null;
        });
        // MyVisitorBean: the people who viewed me, the latest first, once each
        server.on("api/User.Visitor/lists", call -> {
            Db.User me = call.user();
            List<Map<String, Object>> items = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            synchronized (db) {
                for (int i = db.visits.size() - 1; i >= 0; i--) {
                    Db.Visit visit = db.visits.get(i);
                    Db.User other = db.users.get(visit.from);
                    if (visit.to.equals(me.uid) && !seen.contains(visit.from) && other != null) {
                        seen.add(visit.from);
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("uid", other.uid);
                        item.put("nickname", other.nickname);
                        item.put("avatar", other.avatar);
                        item.put("onlineStatus", other.online_status);
                        item.put("_request_id", String.valueOf(visit.id));
                        items.add(item);
                    }
                }
            }
            return call.page(items);
        });
    }

    private static long coins(Db.User user) {
        try {
            return Long.parseLong(user.coin);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isToday(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    private static Map<String, Object> count(String name, int value) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put(name, String.valueOf(value));
        return answer;
    }

    private static Db.CityVideo video(Db db, LocalServer.Call call) throws LocalServer.ApiError {
        for (Db.CityVideo video : db.cityVideos) {
            if (String.valueOf(video.id).equals(call.param("video_id"))) {
                return video;
            }
        }
        throw new LocalServer.ApiError("1", "视频不存在");
    }

    private static List<Map<String, Object>> videos(Db db, Db.User me) {
        List<Map<String, Object>> items = new ArrayList<>();
        synchronized (db) {
            for (int i = db.cityVideos.size() - 1; i >= 0; i--) {
                if (db.users.containsKey(db.cityVideos.get(i).uid)) {
                    items.add(videoItem(db, me, db.cityVideos.get(i)));
                }
            }
        }
        return items;
    }

    private static Map<String, Object> videoItem(Db db, Db.User me, Db.CityVideo video) {
        Db.User author = db.users.get(video.uid);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("video_id", String.valueOf(video.id));
        item.put("uid", author.uid);
        item.put("nickname", author.nickname);
        item.put("avatar", author.avatar);
        item.put("user_type", author.user_type);
        item.put("text_signature", author.text_signature);
        item.put("image_url", video.image_url);
        item.put("video_url", video.video_url);
        item.put("is_love", video.loves.contains(me.uid) ? "1" : "0");
        item.put("love_num", String.valueOf(video.loves.size()));
        item.put("is_attention", me.follows.contains(author.uid) ? "1" : "0");
        item.put("comment_num", "0");
        item.put("share_num", String.valueOf(video.shares));
        item.put("share_title", author.nickname);
        item.put("share_sub_title", author.text_signature);
        item.put("share_domain", "");
        item.put("share_logo", author.avatar);
        item.put("_request_id", String.valueOf(video.id));
        return item;
    }

    /** A user as the NearbyBean lists show them. */
    private static Map<String, Object> userItem(Db db, Db.User me, Db.User user) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", user.uid);
        item.put("uid", user.uid);
        item.put("nickname", user.nickname);
        item.put("avatar", user.avatar);
        item.put("sex", user.sex);
        item.put("age", user.age);
        item.put("level", user.level);
        item.put("online_status", user.online_status);
        item.put("profession", user.profession);
        item.put("text_signature", user.text_signature);
        item.put("dating", "");
        item.put("distance", "");
        item.put("quality_anchor", "0");
        item.put("tags", new ArrayList<String>());
        item.put("is_attention", me.follows.contains(user.uid) ? "1" : "0");
        item.put("is_chat", db.conversation(me, user.uid).isEmpty() ? "0" : "1");
        item.put("_request_id", user.uid);
        return item;
    }
}
