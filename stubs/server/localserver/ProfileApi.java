/*
 * Answers profile and social requests against the shared in-memory Db: following and fans,
 * blocking, user reports, likes and comments on album photos and videos, a user's banner media and
 * newest moment pictures, and received gifts. register binds each API path to a handler on the
 * LocalServer. A handler takes the caller from call.user() and its inputs from call.param, then
 * reads or changes Db while holding the Db lock. It answers null, a small map, or a list passed
 * through call.page, and refuses bad input by throwing LocalServer.ApiError with code "1". The
 * helpers other, fans, people, media and love hold the lookups and checks that several handlers
 * share.
 */
package localserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Profiles and people: follows and fans, blocks, reports of users, the likes and comments of a
 * user's album photos and videos, the banner and newest moment pictures of a user's page, and
 * the gifts a user has received.
 */
class ProfileApi {

    void register(final LocalServer server) {
        final Db db = server.db;
        // following another user (not oneself), and no longer following them
        server.on("api/User.Attention/add", call -> {
            Db.User me = call.user();
            Db.User other = other(db, me, call.param("to_uid"));
            synchronized (db) {
                if (!me.follows.add(other.uid)) {
                    throw new LocalServer.ApiError("1", "已关注");
                }
            }
            return null;
        });
        server.on("api/User.Attention/del", call -> {
            Db.User me = call.user();
            Db.User other = other(db, me, call.param("to_uid"));
            synchronized (db) {
                if (!me.follows.remove(other.uid)) {
                    throw new LocalServer.ApiError("1", "未关注");
                }
            }
            return null;
        });
        // FansBean lists: whom I follow, who follows me, and those both at once; the latest first
        server.on("api/User.Attention/lists", call -> {
            Db.User me = call.user();
            List<Db.User> people = new ArrayList<>();
            synchronized (db) {
                for (String uid : me.follows) {
                    people.add(0, db.users.get(uid));
                }
            }
            return call.page(people(db, me, people));
        });
        server.on("api/User.Attention/fans", call -> {
            Db.User me = call.user();
            return call.page(people(db, me, fans(db, me, false)));
        });
        server.on("api/User.Attention/mutual_attention", call -> {
            Db.User me = call.user();
            return call.page(people(db, me, fans(db, me, true)));
        });
        // blocking a user, taking the block off, and the BlackListBean list of those I blocked
        server.on("api/User.Black/add", call -> {
            Db.User me = call.user();
            Db.User other = other(db, me, call.param("to_uid"));
            synchronized (db) {
                db.blocked(me).add(other.uid);
            }
            return null;
        });
        server.on("api/User.Black/del", call -> {
            Db.User me = call.user();
            synchronized (db) {
                if (!db.blocked(me).remove(call.param("to_uid"))) {
                    throw new LocalServer.ApiError("1", "该用户不在黑名单中");
                }
            }
            return null;
        });
        server.on("api/User.Black/lists", call -> {
            Db.User me = call.user();
            List<Map<String, Object>> items = new ArrayList<>();
            synchronized (db) {
                for (String uid : db.blocked(me)) {
                    Db.User other = db.users.get(uid);
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", other.uid);
                    item.put("nickname", other.nickname);
                    item.put("avatar", other.avatar);
                    item.put("_request_id", other.uid);
                    items.add(0, item);
                }
            }
            return call.page(items);
        });
        // a report of a user: a reason (title) is needed; the text and the pictures' URLs are kept
        server.on("api/Room.Live/complain", call -> {
            Db.User me = call.user();
            Db.User other = other(db, me, call.param("to_uid"));
            if (call.param("title").trim().isEmpty()) {
                throw new LocalServer.ApiError("1", "请选择举报原因");
            }
            Db.Complaint complaint = new Db.Complaint();
            complaint.uid = me.uid;
            complaint.to_uid = other.uid;
            complaint.title = call.param("title");
            complaint.content = call.param("content");
            complaint.images = call.param("images");
            synchronized (db) {
                db.complaints.add(complaint);
            }
            return null;
        });
        // UserBannerBean: the album photos (type "2") and then the videos (type "1") of to_uid
        server.on("api/User.Info/userBanner", call -> {
            Db.User me = call.user();
            Db.User owner = call.param("to_uid").isEmpty() ? me : db.users.get(call.param("to_uid"));
            List<Map<String, Object>> items = new ArrayList<>();
            synchronized (db) {
                for (int i = db.photos.size() - 1; owner != null && i >= 0; i--) {
                    Db.Photo photo = db.photos.get(i);
                    if (photo.uid.equals(owner.uid)) {
                        String id = String.valueOf(photo.id);
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("id", id);
                        item.put("uid", photo.uid);
                        item.put("type", "2");
                        item.put("imageUrl", photo.image_url);
                        item.put("albumStatus", "1");
                        item.put("checkStatus", "1");
                        item.put("text_signature", owner.text_signature);
                        item.put("loveNum", String.valueOf(db.mediaLoves("2", id).size()));
                        item.put("isLove", db.mediaLoves("2", id).contains(me.uid) ? "1" : "0");
                        item.put("commentNum", String.valueOf(db.mediaComments("2", id)));
                        item.put("_request_id", id);
                        items.add(item);
                    }
                }
                // then the videos (type "1") of to_uid from the video list, the newest first
                for (int i = db.videos.size() - 1; owner != null && i >= 0; i--) {
                    Db.Video video = db.videos.get(i);
                    if (video.uid.equals(owner.uid)) {
                        String id = String.valueOf(video.id);
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("id", id);
                        item.put("uid", video.uid);
                        item.put("type", "1");
                        item.put("imageUrl", video.cover_url);
                        item.put("videoUrl", video.video_url);
                        item.put("videoTime", video.video_time);
                        item.put("videoStatus", "1");
                        item.put("checkStatus", "1");
                        item.put("text_signature", owner.text_signature);
                        item.put("loveNum", String.valueOf(db.mediaLoves("1", id).size()));
                        item.put("isLove", db.mediaLoves("1", id).contains(me.uid) ? "1" : "0");
                        item.put("commentNum", String.valueOf(db.mediaComments("1", id)));
                        item.put("_request_id", id);
                        items.add(item);
                    }
                }
            }
            return call.page(items);
        });
        // MomentNewBean: the first picture of each of to_uid's moments that have one, the newest first
        server.on("api/Third.Moments/listMomentsNewest", call -> {
            Db.User me = call.user();
            String uid = call.param("to_uid").isEmpty() ? me.uid : call.param("to_uid");
            List<Map<String, Object>> items = new ArrayList<>();
            synchronized (db) {
                for (int i = db.moments.size() - 1; i >= 0; i--) {
                    Db.Moment moment = db.moments.get(i);
                    if (moment.uid.equals(uid) && !moment.imgs.isEmpty()) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("moments_id", String.valueOf(moment.id));
                        item.put("imgs", moment.imgs.get(0));
                        item.put("_request_id", String.valueOf(moment.id));
                        items.add(item);
                    }
                }
            }
            return call.page(items);
        });
        // liking a photo ("2") or video ("1") and taking the like back; answers the count (CountBean)
        server.on("api/User.Video/love", call -> love(db, call, true));
        server.on("api/User.Video/cancellove", call -> love(db, call, false));
        // a comment on a photo or video: an empty one is refused; answers the comment count
        server.on("api/User.Video/comment", call -> {
            Db.User me = call.user();
            String content = call.param("content").trim();
            if (content.isEmpty()) {
                throw new LocalServer.ApiError("1", "请输入评论内容");
            }
            Db.MediaComment comment = new Db.MediaComment();
            comment.type = call.param("type");
            comment.resources_id = call.param("resources_id");
            comment.uid = me.uid;
            comment.content = content;
            comment.time = System.currentTimeMillis();
            Map<String, Object> answer = new LinkedHashMap<>();
            synchronized (db) {
                media(db, comment.type, comment.resources_id);
                comment.id = db.nextId();
                db.mediaComments.add(comment);
                answer.put("commentNum", String.valueOf(db.mediaComments(comment.type, comment.resources_id)));
            }
            return answer;
        });
        // CommentBean list of one photo or video, the newest first
        server.on("api/User.Video/commentlist", call -> {
            Db.User me = call.user();
            List<Map<String, Object>> items = new ArrayList<>();
            synchronized (db) {
                for (int i = db.mediaComments.size() - 1; i >= 0; i--) {
                    Db.MediaComment comment = db.mediaComments.get(i);
                    Db.User author = db.users.get(comment.uid);
                    if (comment.type.equals(call.param("type")) && comment.resources_id.equals(call.param("resources_id"))) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("id", String.valueOf(comment.id));
                        item.put("nickname", author.nickname);
                        item.put("avatar", author.avatar);
                        item.put("content", comment.content);
                        item.put("create_at", Db.time(comment.time));
                        item.put("likesnumber", String.valueOf(comment.likes.size()));
                        item.put("is_comment", comment.likes.contains(me.uid));
                        item.put("_request_id", String.valueOf(comment.id));
                        items.add(item);
                    }
                }
            }
            return call.page(items);
        });
        // liking a comment (type "1") or taking the like back ("2")
        server.on("api/User.Video/setFabulous", call -> {
            Db.User me = call.user();
            synchronized (db) {
                for (Db.MediaComment comment : db.mediaComments) {
                    if (String.valueOf(comment.id).equals(call.param("comment_id"))) {
                        if ("1".equals(call.param("type"))) {
                            comment.likes.add(me.uid);
                        } else {
                            comment.likes.remove(me.uid);
                        }
                        return null;
                    }
                }
            }
            throw new LocalServer.ApiError("1", "评论不存在");
        });
        // GiftReceivedBean: per giver, the latest first, the gifts I received from them (count per gift)
        server.on("api/Room.Gift/receive", call -> {
            Db.User me = call.user();
            Map<String, Map<String, Integer>> byGiver = new LinkedHashMap<>();
            synchronized (db) {
                for (int i = db.giftsReceived.size() - 1; i >= 0; i--) {
                    Db.GiftReceived gift = db.giftsReceived.get(i);
                    if (gift.to.equals(me.uid)) {
                        byGiver.computeIfAbsent(gift.from, uid -> new LinkedHashMap<>()).merge(gift.icon, gift.num, Integer::sum);
                    }
                }
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map.Entry<String, Map<String, Integer>> giver : byGiver.entrySet()) {
                    List<Map<String, Object>> gifts = new ArrayList<>();
                    for (Map.Entry<String, Integer> gift : giver.getValue().entrySet()) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("icon", gift.getKey());
                        item.put("num", String.valueOf(gift.getValue()));
                        gifts.add(item);
                    }
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("nickname", db.users.get(giver.getKey()).nickname);
                    item.put("gift", gifts);
                    item.put("requestId", giver.getKey());
                    item.put("_request_id", giver.getKey());
                    items.add(item);
                }
                return call.page(items);
            }
        });
    }

    /** The user named by to_uid: another user who exists. */
    private static Db.User other(Db db, Db.User me, String uid) throws LocalServer.ApiError {
        Db.User other = db.users.get(uid);
        if (other == null) {
            throw new LocalServer.ApiError("1", "用户不存在");
        }
        if (other == me) {
            throw new LocalServer.ApiError("1", "不能对自己操作");
        }
        return other;
    }

    /** Those who follow me (only those I follow back when mutual), the latest user first. */
    private static List<Db.User> fans(Db db, Db.User me, boolean mutual) {
        List<Db.User> fans = new ArrayList<>();
        synchronized (db) {
            for (Db.User other : db.users.values()) {
                if (other.follows.contains(me.uid) && (!mutual || me.follows.contains(other.uid))) {
                    fans.add(0, other);
                }
            }
        }
        return fans;
    }

    static List<Map<String, Object>> people(Db db, Db.User me, List<Db.User> people) {
        List<Map<String, Object>> items = new ArrayList<>();
        synchronized (db) {
            for (Db.User user : people) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", user.uid);
                item.put("uid", user.uid);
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

    /** A photo ("2") must be in an album; videos ("1") are checked by their own lists. */
    private static void media(Db db, String type, String id) throws LocalServer.ApiError {
        if (!"1".equals(type) && !"2".equals(type)) {
            throw new LocalServer.ApiError("1", "参数错误");
        }
        if ("2".equals(type)) {
            for (Db.Photo photo : db.photos) {
                if (String.valueOf(photo.id).equals(id)) {
                    return;
                }
            }
            throw new LocalServer.ApiError("1", "内容不存在");
        }
    }

    private static Map<String, Object> love(Db db, LocalServer.Call call, boolean love) throws LocalServer.ApiError {
        Db.User me = call.user();
        Map<String, Object> answer = new LinkedHashMap<>();
        synchronized (db) {
            media(db, call.param("type"), call.param("resources_id"));
            java.util.Set<String> loves = db.mediaLoves(call.param("type"), call.param("resources_id"));
            if (love) {
                loves.add(me.uid);
            } else {
                loves.remove(me.uid);
            }
            answer.put("love_num", String.valueOf(loves.size()));
        }
        return answer;
    }
}
