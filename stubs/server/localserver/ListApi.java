package localserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The lists of the main screens: nearby users, moments, chat topics, conversations (from the
 * messages, with a row for who viewed me) and the system notices' unread count. Lists are paged
 * by "_request_id"/"_rows" (see LocalServer.Call.page).
 */
class ListApi {

    void register(final LocalServer server) {
        final Db db = server.db;
        // NearbyBean: the other users with a complete profile, the newest first
        server.on("api/Home.Citywide/lists", call -> {
            Db.User me = call.user();
            List<Map<String, Object>> items = new ArrayList<>();
            synchronized (db) {
                List<Db.User> users = new ArrayList<>(db.users.values());
                for (int i = users.size() - 1; i >= 0; i--) {
                    Db.User user = users.get(i);
                    if (user != me && user.complete()) {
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
                        item.put("dating", "0");
                        item.put("distance", "");
                        item.put("quality_anchor", "0");
                        item.put("tags", new ArrayList<String>());
                        item.put("is_attention", me.follows.contains(user.uid) ? "1" : "0");
                        item.put("is_chat", db.conversation(me, user.uid).isEmpty() ? "0" : "1");
                        item.put("_request_id", user.uid);
                        items.add(item);
                    }
                }
            }
            return call.page(items);
        });
        // MomentsListBean: the newest first; of one author (to_uid), one category (cate_id),
        // the one moment named by moments_id, or those the caller likes (is_love_moments "1")
        server.on("api/Third.Moments/listMoments", call -> {
            Db.User me = call.user();
            List<Map<String, Object>> items = new ArrayList<>();
            synchronized (db) {
                for (int i = db.moments.size() - 1; i >= 0; i--) {
                    Db.Moment moment = db.moments.get(i);
                    Db.User author = db.users.get(moment.uid);
                    if (author == null
                            || (!call.param("to_uid").isEmpty() && !call.param("to_uid").equals(moment.uid))
                            || (!call.param("cate_id").isEmpty() && !call.param("cate_id").equals(moment.cate_id))
                            || (!call.param("moments_id").isEmpty() && !call.param("moments_id").equals(String.valueOf(moment.id)))
                            || ("1".equals(call.param("is_love_moments")) && !moment.loves.contains(me.uid))) {
                        continue;
                    }
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", String.valueOf(moment.id));
                    item.put("uid", author.uid);
                    item.put("nickname", author.nickname);
                    item.put("avatar", author.avatar);
                    item.put("sex", author.sex);
                    item.put("age", author.age);
                    item.put("level", author.level);
                    item.put("content", moment.content);
                    item.put("imgs", new ArrayList<>(moment.imgs));
                    item.put("video_url", moment.video_url);
                    item.put("video_cover_url", "");
                    item.put("video_time", "");
                    item.put("create_at", Db.time(moment.time));
                    item.put("create_datetime", Db.time(moment.time));
                    item.put("time_format", Db.time(moment.time));
                    item.put("love_count", String.valueOf(moment.loves.size()));
                    item.put("is_love", moment.loves.contains(me.uid) ? "1" : "0");
                    item.put("comment", MomentApi.comments(db, moment));
                    item.put("comment_num", String.valueOf(((List<?>) item.get("comment")).size()));
                    item.put("show_num", String.valueOf(db.momentShows.getOrDefault(moment.id, 0)));
                    item.put("is_attention", me.follows.contains(author.uid) ? "1" : "0");
                    item.put("is_interaction", "0");
                    item.put("_request_id", String.valueOf(moment.id));
                    items.add(item);
                }
            }
            return call.page(items);
        });
        // JqrIndexBean: the robot chat's topics
        server.on("api/Chat/topicLists", call -> {
            call.user();
            List<Map<String, Object>> items = new ArrayList<>();
            synchronized (db) {
                for (Db.Topic topic : db.topics) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", String.valueOf(topic.id));
                    item.put("bg", topic.bg);
                    item.put("width", topic.width);
                    item.put("height", topic.height);
                    item.put("_request_id", String.valueOf(topic.id));
                    items.add(item);
                }
            }
            return call.page(items);
        });
        // FriendGreetBean: the caller's conversations
        LocalServer.Route conversations = call -> call.page(conversations(db, call.user()));
        server.on("api/User.Addressbook/lists", conversations);
        server.on("api/User.Addressbook/chatted", conversations);
        server.on("api/User.Addressbook/maillist", conversations);
        // removing or clearing a conversation hides its messages so far from the caller
        LocalServer.Route clear = call -> {
            Db.User me = call.user();
            synchronized (db) {
                clear(db, me, call.param("to_uid"));
            }
            return null;
        };
        server.on("api/User.Addressbook/del", clear);
        server.on("api/User.Addressbook/delChatted", clear);
        server.on("api/User.Addressbook/clearMessage", clear);
        server.on("api/User.Addressbook/delall", call -> {
            Db.User me = call.user();
            synchronized (db) {
                for (String other : db.partners(me)) {
                    clear(db, me, other);
                }
            }
            return null;
        });
        server.on("api/User.Addressbook/settop", call -> {
            Db.User me = call.user();
            synchronized (db) {
                if ("1".equals(call.param("status"))) {
                    me.tops.add(call.param("to_uid"));
                } else {
                    me.tops.remove(call.param("to_uid"));
                }
            }
            return null;
        });
        // SystemMessageBean: one category, the system notices, with its unread count
        server.on("api/System.Msg/categoryv2", call -> {
            Db.User me = call.user();
            Map<String, Object> item = new LinkedHashMap<>();
            int unread = 0;
            Db.Notice last = null;
            synchronized (db) {
                for (Db.Notice notice : db.notices) {
                    if (notice.uid.equals(me.uid)) {
                        last = notice;
                        unread += notice.read ? 0 : 1;
                    }
                }
            }
            item.put("last_msg", last == null ? "" : last.text);
            item.put("create_at", last == null ? "" : Db.time(last.time));
            item.put("msg_count", String.valueOf(unread));
            item.put("_request_id", "1");
            List<Map<String, Object>> items = new ArrayList<>();
            items.add(item);
            return call.page(items);
        });
    }

    private static void clear(Db db, Db.User me, String other) {
        List<Db.Message> messages = db.conversation(me, other);
        if (!messages.isEmpty()) {
            me.clearedUpTo.put(other, messages.get(messages.size() - 1).id);
        }
        me.tops.remove(other);
    }

    /** The conversations of the user: those set on top first, then the latest first. */
    private static List<Map<String, Object>> conversations(Db db, Db.User me) {
        List<Map<String, Object>> top = new ArrayList<>();
        List<Map<String, Object>> rest = new ArrayList<>();
        synchronized (db) {
            for (String uid : db.partners(me)) {
                Db.User other = db.users.get(uid);
                List<Db.Message> messages = db.conversation(me, uid);
                if (other == null) {
                    continue;
                }
                int unread = 0;
                for (Db.Message message : messages) {
                    unread += message.to.equals(me.uid) && !message.read ? 1 : 0;
                }
                Db.Message last = messages.get(messages.size() - 1);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("uid", other.uid);
                item.put("nickname", other.nickname);
                item.put("avatar", other.avatar);
                item.put("sex", other.sex);
                item.put("level", other.level);
                item.put("city", other.city);
                item.put("heat", String.valueOf(db.heat(me, uid)));
                item.put("is_vip", other.is_vip);
                item.put("is_svip", "0");
                item.put("onlineStatus", other.online_status);
                item.put("user_type", other.user_type);
                // a one-to-one chat; "1" opens the customer service chat
                item.put("address_book_type", uid.equals(db.config.get("custom_service")) ? "1" : "3");
                item.put("at", "0");
                item.put("dont_disturb", "0");
                item.put("istop", me.tops.contains(uid) ? "1" : "0");
                item.put("last_msg", last.text);
                item.put("msg_count", String.valueOf(unread));
                item.put("member_num", "");
                item.put("recommend_tag", "");
                item.put("room_id", "");
                item.put("create_at", Db.time(messages.get(0).time));
                item.put("update_at", Db.time(last.time));
                item.put("_request_id", other.uid);
                (me.tops.contains(uid) ? top : rest).add(item);
            }
        }
        rest.addAll(0, GroupApi.conversations(db, me));
        Map<String, Object> visitors = visitors(db, me);
        if (visitors != null) {
            rest.add(0, visitors);
        }
        top.addAll(rest);
        return top;
    }

    /**
     * The row that opens who viewed me ("2"), when someone has: the latest visitor in its text,
     * the visits not yet seen in that list as its unread count.
     */
    private static Map<String, Object> visitors(Db db, Db.User me) {
        Db.Visit last = null;
        int unseen = 0;
        synchronized (db) {
            for (Db.Visit visit : db.visits) {
                if (visit.to.equals(me.uid) && db.users.containsKey(visit.from)) {
                    last = visit;
                    unseen += visit.seen ? 0 : 1;
                }
            }
            if (last == null) {
                return null;
            }
            Db.User visitor = db.users.get(last.from);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("uid", "");
            row.put("nickname", "Who viewed me");
            row.put("avatar", visitor.avatar);
            row.put("sex", "");
            row.put("level", "");
            row.put("city", "");
            row.put("heat", "0");
            row.put("is_vip", "0");
            row.put("is_svip", "0");
            row.put("onlineStatus", "");
            row.put("user_type", "");
            row.put("address_book_type", "2");
            row.put("at", "0");
            row.put("dont_disturb", "0");
            row.put("istop", "0");
            row.put("last_msg", visitor.nickname + " viewed your page");
            row.put("msg_count", String.valueOf(unseen));
            row.put("member_num", "");
            row.put("recommend_tag", "");
            row.put("room_id", "");
            row.put("create_at", Db.time(last.time));
            row.put("update_at", Db.time(last.time));
            row.put("_request_id", "visitors");
            return row;
        }
    }
}
