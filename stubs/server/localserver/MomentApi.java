package localserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Moments: post, like and unlike, comment, delete, and the count of views. The list itself is
 * ListApi's listMoments, which shows the comments kept here.
 */
class MomentApi {

    void register(final LocalServer server) {
        final Db db = server.db;
        // AddMomentBean: text, and the pictures (imgs, comma-separated) or a video; nothing to post refused
        server.on("api/Third.Moments/addMoments", call -> {
            Db.User me = call.user();
            String content = call.param("content").trim();
            List<String> imgs = new ArrayList<>();
            for (String img : call.param("imgs").split(",")) {
                if (!img.trim().isEmpty()) {
                    imgs.add(img.trim());
                }
            }
            if (content.isEmpty() && imgs.isEmpty() && call.param("video_url").isEmpty()) {
                throw new LocalServer.ApiError("1", "请输入内容");
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            synchronized (db) {
                // the caller's first moment brings a red packet, "moment", that momentsCompleteGive pays
                // once; the full app's only (android_state "1"), the vest one has no red packets
                boolean first = "1".equals(db.flags.get("android_state"))
                        && !db.rewardsPaid.getOrDefault(me.uid, new HashSet<>()).contains("moment");
                for (Db.Moment earlier : db.moments) {
                    first &= !earlier.uid.equals(me.uid);
                }
                Db.Moment moment = db.addMoment(me, content, imgs.toArray(new String[0]));
                moment.video_url = call.param("video_url");
                answer.put("id", String.valueOf(moment.id));
                answer.put("reward_id", first ? "moment" : "");
            }
            return answer;
        });
        // CountBean: the moment's likes after the caller's like or unlike
        server.on("api/Third.Moments/love", call -> love(db, call, true));
        server.on("api/Third.Moments/cancellove", call -> love(db, call, false));
        // CommentBean of the new comment; an empty one refused
        server.on("api/Third.Moments/addComment", call -> {
            Db.User me = call.user();
            String content = call.param("content").trim();
            if (content.isEmpty()) {
                throw new LocalServer.ApiError("1", "请输入评论内容");
            }
            synchronized (db) {
                Db.Moment moment = moment(db, call);
                Db.Comment comment = new Db.Comment();
                comment.id = db.nextId();
                comment.moment = moment.id;
                comment.uid = me.uid;
                comment.to_uid = call.param("to_uid");
                comment.content = content;
                comment.time = System.currentTimeMillis();
                db.comments.add(comment);
                return comment(db, comment);
            }
        });
        // only the author deletes a moment; its comments go with it
        server.on("api/Third.Moments/delMoments", call -> {
            Db.User me = call.user();
            synchronized (db) {
                Db.Moment moment = moment(db, call);
                if (!moment.uid.equals(me.uid)) {
                    throw new LocalServer.ApiError("1", "只能删除自己的动态");
                }
                db.moments.remove(moment);
                db.comments.removeIf(comment -> comment.moment == moment.id);
            }
            return null;
        });
        server.on("api/Third.Moments/addShowNum", call -> {
            call.user();
            synchronized (db) {
                Db.Moment moment = moment(db, call);
                db.momentShows.merge(moment.id, 1, Integer::sum);
            }
            return null;
        });
    }

    private static Map<String, Object> love(Db db, LocalServer.Call call, boolean love) throws LocalServer.ApiError {
        Db.User me = call.user();
        Map<String, Object> answer = new LinkedHashMap<>();
        synchronized (db) {
            Db.Moment moment = moment(db, call);
            if (love) {
                moment.loves.add(me.uid);
            } else {
                moment.loves.remove(me.uid);
            }
            answer.put("love_count", String.valueOf(moment.loves.size()));
            answer.put("love_num", String.valueOf(moment.loves.size()));
        }
        return answer;
    }

    private static Db.Moment moment(Db db, LocalServer.Call call) throws LocalServer.ApiError {
        for (Db.Moment moment : db.moments) {
            if (String.valueOf(moment.id).equals(call.param("moments_id"))) {
                return moment;
            }
        }
        throw new LocalServer.ApiError("1", "动态不存在");
    }

    /** The comments of a moment as CommentBean reads them, oldest first. */
    static List<Map<String, Object>> comments(Db db, Db.Moment moment) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Db.Comment comment : db.comments) {
            if (comment.moment == moment.id) {
                list.add(comment(db, comment));
            }
        }
        return list;
    }

    private static Map<String, Object> comment(Db db, Db.Comment comment) {
        Db.User author = db.users.get(comment.uid);
        Db.User to = db.users.get(comment.to_uid);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", String.valueOf(comment.id));
        item.put("uid", comment.uid);
        item.put("nickname", author == null ? "" : author.nickname);
        item.put("avatar", author == null ? "" : author.avatar);
        item.put("sex", author == null ? "" : author.sex);
        item.put("to_uid", comment.to_uid);
        item.put("to_nickname", to == null ? "" : to.nickname);
        item.put("content", comment.content);
        item.put("create_at", Db.time(comment.time));
        return item;
    }
}
