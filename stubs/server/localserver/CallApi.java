package localserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Calls, random matching and gifts. A call or a match costs its starter Db.callPrice coins at
 * least in hand (code 1004 "余额不足" else, which the app's ApiManager handles). The server's
 * matching runs a second after each apply and pairs the first two users waiting; each side gets
 * "live.create" through the socket. The public static methods are the acts of a second user that
 * the server plays (apply, call, answer, give). A gift takes its price times the number
 * off the giver's coins and reaches the receiver as a "message.send" frame of type "gift".
 */
public class CallApi {
    private static final long DELAY = 1000;
    private static final ScheduledExecutorService LATER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "local-server-calls");
        thread.setDaemon(true);
        return thread;
    });

    void register(final LocalServer server) {
        final Db db = server.db;
        // ---- random match ----
        server.on("api/Room.Live/applyMatch", call -> {
            applyMatch(server, call.user());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("can_cancel", "1");
            return data;
        });
        server.on("api/room.Live/cancelMatch", call -> {
            Db.User me = call.user();
            synchronized (db) {
                if (!db.matchQueue.remove(me.uid)) {
                    throw new LocalServer.ApiError("1", "已匹配成功，无法取消");
                }
            }
            pushMatchCount(server);
            return null;
        });
        // MatchCountBean: how many wait, and the caller's place among them (-1 when not waiting)
        server.on("api/Room.Live/matchRank", call -> {
            Db.User me = call.user();
            synchronized (db) {
                return matchCount(db, me.uid);
            }
        });
        // MatchTipsList: the tips under the match tab's avatars
        server.on("api/Home.avatar/tips", call -> {
            call.user();
            Map<String, Object> data = new LinkedHashMap<>();
            synchronized (db) {
                data.put("tips", new ArrayList<>(db.matchTips));
            }
            return data;
        });
        // MatchListBean: the users waiting, for the anchor's grab chat
        server.on("api/room.Live/matchList", call -> {
            Db.User me = call.user();
            List<Map<String, Object>> items = new ArrayList<>();
            synchronized (db) {
                for (String uid : db.matchQueue) {
                    Db.User user = db.users.get(uid);
                    if (!uid.equals(me.uid) && user != null) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("id", user.uid);
                        item.put("nickname", user.nickname);
                        item.put("avatar", user.avatar);
                        item.put("level", user.level);
                        item.put("_request_id", user.uid);
                        items.add(item);
                    }
                }
            }
            return call.page(items);
        });
        // the anchor takes a waiting user (to_uid) out of the queue and is matched with them
        server.on("api/Room.Live/selectMatch", call -> {
            Db.User me = call.user();
            Db.CallRecord match;
            synchronized (db) {
                if (!db.matchQueue.remove(call.param("to_uid"))) {
                    throw new LocalServer.ApiError("1", "该用户已被匹配");
                }
                db.matchQueue.remove(me.uid);
                match = db.newCall("match", call.param("to_uid"), me.uid, "0");
            }
            connect(server, match, "live.create");
            pushMatchCount(server);
            return null;
        });

        // ---- calls ----
        server.on("api/Room.Live/call", call -> {
            Db.User me = call.user();
            Db.User other = db.users.get(call.param("to_uid"));
            if (other == null || other == me) {
                throw new LocalServer.ApiError("1", "用户不存在");
            }
            checkCoins(db, me);
            Db.CallRecord ringing = ring(server, me, other, call.param("room_type").isEmpty() ? "0" : call.param("room_type"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("call_id", String.valueOf(ringing.id));
            return data;
        });
        server.on("api/Room.Live/agree", call -> {
            answer(server, ringingFor(db, call, false), true);
            return null;
        });
        server.on("api/Room.Live/refuse", call -> {
            answer(server, ringingFor(db, call, false), false);
            return null;
        });
        // home calls (FindCallActivity, BaseActivity's banner, LiveCallAnswerActivity): answered or refused by the one called
        server.on("api/Room.Live/homeAgree", call -> {
            connect(server, ringingFor(db, call, false), "live.create_by_home_call");
            return null;
        });
        server.on("api/room.Live/homeRefuse", call -> {
            answer(server, ringingFor(db, call, false), false);
            return null;
        });
        server.on("api/Room.live/cancel", call -> {
            Db.CallRecord ringing = ringingFor(db, call, true);
            end(server, ringing, "cancelled", "live.cancel", ringing.to);
            return null;
        });
        // OpenCardBean (InviteCallActivity, LiveCallAnswerActivity): whether the caller follows the other side (to_uid)
        server.on("groupchat/Room/openCard", call -> {
            Db.User me = call.user();
            if (db.users.get(call.param("to_uid")) == null) {
                throw new LocalServer.ApiError("1", "用户不存在");
            }
            synchronized (db) {
                return Db.row("is_attention", me.follows.contains(call.param("to_uid")) ? "1" : "0");
            }
        });
        // the room's heartbeat (SocketManager.sendRoomHeart): refused unless the caller is in that room's call
        server.on("api/Room.Live/heart", call -> {
            Db.User me = call.user();
            synchronized (db) {
                for (Db.CallRecord record : db.calls) {
                    if (record.roomId.equals(call.param("room_id")) && "agreed".equals(record.state)
                            && (me.uid.equals(record.from) || me.uid.equals(record.to))) {
                        record.heartAt = System.currentTimeMillis();
                        return null;
                    }
                }
            }
            throw new LocalServer.ApiError("1", "房间不存在");
        });
        // CallRecordBean: the caller's calls and matches, the newest first
        server.on("api/Room.Live/lists", call -> {
            Db.User me = call.user();
            List<Map<String, Object>> items = new ArrayList<>();
            synchronized (db) {
                for (int i = db.calls.size() - 1; i >= 0; i--) {
                    Db.CallRecord record = db.calls.get(i);
                    boolean mine = me.uid.equals(record.from) || me.uid.equals(record.to);
                    if (mine && !record.deletedBy.contains(me.uid)) {
                        items.add(record(db, record, me));
                    }
                }
            }
            return call.page(items);
        });
        // the message list's call records: the caller's latest call with each person, the newest first
        server.on("api/Room.Live/recordV2", call -> {
            Db.User me = call.user();
            List<Map<String, Object>> items = new ArrayList<>();
            List<String> people = new ArrayList<>();
            synchronized (db) {
                for (int i = db.calls.size() - 1; i >= 0; i--) {
                    Db.CallRecord record = db.calls.get(i);
                    String other = me.uid.equals(record.from) ? record.to : me.uid.equals(record.to) ? record.from : null;
                    if (other != null && !record.deletedBy.contains(me.uid) && !people.contains(other)) {
                        people.add(other);
                        items.add(record(db, record, me));
                    }
                }
            }
            return call.page(items);
        });
        // drops the caller's calls with to_uid from both record lists
        server.on("api/Room.Live/delRecord", call -> {
            Db.User me = call.user();
            synchronized (db) {
                for (Db.CallRecord record : db.calls) {
                    if ((me.uid.equals(record.from) && call.param("to_uid").equals(record.to))
                            || (me.uid.equals(record.to) && call.param("to_uid").equals(record.from))) {
                        record.deletedBy.add(me.uid);
                    }
                }
            }
            return null;
        });
        server.on("api/Room.Live/deleteRoomLive", call -> {
            Db.User me = call.user();
            synchronized (db) {
                for (Db.CallRecord record : db.calls) {
                    if (me.uid.equals(record.from) || me.uid.equals(record.to)) {
                        record.deletedBy.add(me.uid);
                    }
                }
            }
            return null;
        });
        server.on("api/Room.Live/deleteRoomLiveOne", call -> {
            Db.User me = call.user();
            synchronized (db) {
                Db.CallRecord record = db.call(call.param("id"));
                if (record == null || !(me.uid.equals(record.from) || me.uid.equals(record.to))) {
                    throw new LocalServer.ApiError("1", "记录不存在");
                }
                record.deletedBy.add(me.uid);
            }
            return null;
        });
        server.on("api/Room.Live/evaluate", call -> {
            Db.User me = call.user();
            int score = call.param("score").matches("[1-5]") ? Integer.parseInt(call.param("score")) : 0;
            if (score == 0) {
                throw new LocalServer.ApiError("1", "请先评分");
            }
            synchronized (db) {
                Db.Rating rating = new Db.Rating();
                rating.room_id = call.param("room_id");
                rating.from = me.uid;
                rating.to = call.param("to_uid");
                rating.score = score;
                rating.content = call.param("content");
                db.ratings.add(rating);
            }
            return null;
        });

        // ---- gifts ----
        // GiftBean: the gifts on offer
        server.on("api/Room.gift/lists_new", call -> {
            call.user();
            List<Map<String, Object>> items = new ArrayList<>();
            synchronized (db) {
                for (Db.Gift gift : db.gifts) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("requestId", String.valueOf(gift.id));
                    item.put("giftId", String.valueOf(gift.id));
                    item.put("name", gift.name);
                    item.put("icon", gift.icon);
                    item.put("coin", String.valueOf(gift.coin));
                    item.put("giftType", "0");
                    item.put("repeatNum", "1");
                    item.put("gift_animation", "");
                    item.put("_request_id", String.valueOf(gift.id));
                    items.add(item);
                }
            }
            return call.page(items);
        });
        // nobody holds gifts in a backpack here: an empty list
        server.on("api/Room.gift/knapsack", call -> {
            call.user();
            return call.page(new ArrayList<Map<String, Object>>());
        });
        // CoinBean: the giver's coins after the gift
        server.on("api/Room.gift/sendGift", call -> {
            Db.User me = call.user();
            Db.User other = db.users.get(call.param("to_uid"));
            Db.Gift gift = null;
            synchronized (db) {
                for (Db.Gift each : db.gifts) {
                    if (String.valueOf(each.id).equals(call.param("gift_id"))) {
                        gift = each;
                    }
                }
            }
            if (other == null || other == me || gift == null) {
                throw new LocalServer.ApiError("1", other == null || other == me ? "用户不存在" : "礼物不存在");
            }
            int num = call.param("repeat_num").matches("[1-9]\\d{0,3}") ? Integer.parseInt(call.param("repeat_num")) : 1;
            give(server, me, other, gift, num);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("coin", me.coin);
            return data;
        });
    }

    /** The user calls another: the call rings on both sides ("live.call"). */
    public static Db.CallRecord ring(LocalServer server, Db.User from, Db.User to, String roomType) {
        Db db = server.db;
        Db.CallRecord ringing = db.newCall("call", from.uid, to.uid, roomType);
        Map<String, Object> data = ringingData(db, ringing, from, to, String.valueOf(db.callPrice), to, from, "");
        server.im.push(from.uid, frame("live.call", data));
        server.im.push(to.uid, frame("live.call", data));
        return ringing;
    }

    /** A home call from one user to another ("home.call" to the one called): free to answer. */
    public static Db.CallRecord homeCall(LocalServer server, Db.User from, Db.User to, String note) {
        Db db = server.db;
        Db.CallRecord ringing = db.newCall("home", from.uid, to.uid, "0");
        server.im.push(to.uid, frame("home.call", ringingData(db, ringing, from, to, "0", from, to, note)));
        return ringing;
    }

    /** What a ringing call's frame carries: the call, its price, which side is the anchor, and both users. */
    private static Map<String, Object> ringingData(Db db, Db.CallRecord ringing, Db.User from, Db.User to,
                                                   String coin, Db.User anchor, Db.User user, String note) {
        Map<String, Object> inner = new LinkedHashMap<>();
        inner.put("callId", String.valueOf(ringing.id));
        inner.put("roomType", ringing.room_type);
        inner.put("applyWait", "30");
        inner.put("coin", coin);
        inner.put("anchor_uid", anchor.uid);
        inner.put("user_uid", user.uid);
        inner.put("note", note);
        inner.put("note_tag", "");
        inner.put("call_tags", new ArrayList<String>());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("fromUser", userBase(db, from));
        data.put("toUser", userBase(db, to));
        data.put("data", inner);
        return data;
    }

    /** The called user answers the ringing call: the call is on ("live.create_by_call" to both), or refused ("live.refuse" to the caller). */
    public static void answer(LocalServer server, Db.CallRecord ringing, boolean agree) {
        if (agree) {
            connect(server, ringing, "live.create_by_call");
        } else {
            end(server, ringing, "refused", "live.refuse", ringing.from);
        }
    }

    /** One user gives another a gift: the coins go, the gift is recorded and reaches the receiver. */
    public static Db.GiftReceived give(LocalServer server, Db.User from, Db.User to, Db.Gift gift, int num) throws LocalServer.ApiError {
        Db db = server.db;
        synchronized (db) {
            int coins = Db.coins(from);
            if (coins < gift.coin * num) {
                throw new LocalServer.ApiError("1004", "余额不足");
            }
            from.coin = String.valueOf(coins - gift.coin * num);
        }
        Db.GiftReceived sent = db.addGiftReceived(from, to, gift.icon, num);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("gift_id", String.valueOf(gift.id));
        info.put("icon", gift.icon);
        info.put("name", gift.name);
        info.put("repeat_num", String.valueOf(num));
        info.put("to_nickname", to.nickname);
        Map<String, Object> inner = new LinkedHashMap<>();
        inner.put("type", "gift");
        inner.put("msg", "[礼物]" + gift.name);
        inner.put("create_at", Db.time(System.currentTimeMillis()));
        inner.put("info", info);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("fromUser", userBase(db, from));
        data.put("toUser", userBase(db, to));
        data.put("data", inner);
        server.im.push(to.uid, frame("message.send", data));
        return sent;
    }

    /** The user waits for a random match; the server's matching runs a second later. */
    public static void applyMatch(LocalServer server, Db.User user) throws LocalServer.ApiError {
        Db db = server.db;
        checkCoins(db, user);
        synchronized (db) {
            if (!db.matchQueue.contains(user.uid)) {
                db.matchQueue.add(user.uid);
            }
        }
        pushMatchCount(server);
        LATER.schedule(() -> pairWaiting(server), DELAY, TimeUnit.MILLISECONDS);
    }

    /** Pairs the first two users waiting for a match: both leave the queue and enter one room. */
    static void pairWaiting(LocalServer server) {
        Db db = server.db;
        Db.CallRecord match;
        synchronized (db) {
            if (db.matchQueue.size() < 2) {
                return;
            }
            String first = db.matchQueue.remove(0);
            String second = db.matchQueue.remove(0);
            // the user pays and is "fromUser"; the anchor (user_type "2") is "toUser"
            boolean secondIsAnchor = "2".equals(db.users.get(second).user_type);
            match = db.newCall("match", secondIsAnchor ? first : second, secondIsAnchor ? second : first, "0");
        }
        connect(server, match, "live.create");
        pushMatchCount(server);
    }

    private static void checkCoins(Db db, Db.User user) throws LocalServer.ApiError {
        synchronized (db) {
            if (Db.coins(user) < db.callPrice) {
                throw new LocalServer.ApiError("1004", "余额不足");
            }
        }
    }

    /** The ringing call named by call_id that the caller may answer (callee) or cancel (caller). */
    private static Db.CallRecord ringingFor(Db db, LocalServer.Call call, boolean asCaller) throws LocalServer.ApiError {
        Db.User me = call.user();
        synchronized (db) {
            Db.CallRecord ringing = db.call(call.param("call_id"));
            if (ringing == null || !me.uid.equals(asCaller ? ringing.from : ringing.to)) {
                throw new LocalServer.ApiError("1", "通话不存在");
            }
            if (!"calling".equals(ringing.state)) {
                throw new LocalServer.ApiError("1", "通话已结束");
            }
            return ringing;
        }
    }

    /** The call or match is on: a room, and "type" (MatchSuccessInfo) to both sides. */
    private static void connect(LocalServer server, Db.CallRecord record, String type) {
        Db db = server.db;
        Map<String, Object> data = new LinkedHashMap<>();
        synchronized (db) {
            record.state = "agreed";
            record.roomId = "room" + record.id;
            Map<String, Object> room = new LinkedHashMap<>();
            room.put("roomId", record.roomId);
            data.put("type", type);
            data.put("data", room);
            data.put("fromUser", userBase(db, db.users.get(record.from)));
            data.put("toUser", userBase(db, db.users.get(record.to)));
        }
        server.im.push(record.from, frame(type, data));
        server.im.push(record.to, frame(type, data));
    }

    /** The call ends unanswered; "type" (CallCancelBean) goes to the other side. */
    private static void end(LocalServer server, Db.CallRecord record, String state, String type, String to) {
        synchronized (server.db) {
            record.state = state;
        }
        Map<String, Object> inner = new LinkedHashMap<>();
        inner.put("callId", String.valueOf(record.id));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("data", inner);
        server.im.push(to, frame(type, data));
    }

    private static void pushMatchCount(LocalServer server) {
        List<String> waiting;
        synchronized (server.db) {
            waiting = new ArrayList<>(server.db.matchQueue);
        }
        for (String uid : waiting) {
            synchronized (server.db) {
                server.im.push(uid, frame("match.count", matchCount(server.db, uid)));
            }
        }
    }

    private static Map<String, Object> matchCount(Db db, String uid) {
        Map<String, Object> count = new LinkedHashMap<>();
        count.put("match_num", String.valueOf(db.matchQueue.size()));
        count.put("match_rank", String.valueOf(db.matchQueue.indexOf(uid) < 0 ? -1 : db.matchQueue.indexOf(uid) + 1));
        return count;
    }

    /** A call record as CallRecordBean reads it, seen by the viewer: the other side's profile. */
    private static Map<String, Object> record(Db db, Db.CallRecord record, Db.User viewer) {
        Db.User other = db.users.get(viewer.uid.equals(record.from) ? record.to : record.from);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", String.valueOf(record.id));
        item.put("uid", other.uid);
        item.put("nickname", other.nickname);
        item.put("avatar", other.avatar);
        item.put("age", other.age);
        item.put("sex", other.sex);
        item.put("level", other.level);
        item.put("is_vip", other.is_vip);
        item.put("is_svip", "0");
        item.put("onlineStatus", other.online_status);
        item.put("text_signature", other.text_signature);
        item.put("call_type", "match".equals(record.kind) ? "2" : viewer.uid.equals(record.from) ? "0" : "1");
        item.put("createTime", Db.time(record.time));
        item.put("total_time", "agreed".equals(record.state) ? "已接通" : "未接通");
        item.put("heat_text", "");
        item.put("intimacy", "0");
        item.put("distance", "");
        item.put("_request_id", String.valueOf(record.id));
        return item;
    }

    /** UserBaseBean of the user. */
    private static Map<String, Object> userBase(Db db, Db.User user) {
        Map<String, Object> base = new LinkedHashMap<>();
        base.put("uid", user.uid);
        base.put("nickname", user.nickname);
        base.put("avatar", user.avatar);
        base.put("age", user.age);
        base.put("sex", user.sex);
        base.put("level", user.level);
        base.put("is_vip", user.is_vip);
        base.put("is_svip", "0");
        base.put("user_type", user.user_type);
        base.put("member_type", "");
        base.put("banned_post", "0");
        return base;
    }

    private static Map<String, Object> frame(String type, Object data) {
        Map<String, Object> frame = new LinkedHashMap<>();
        frame.put("type", type);
        frame.put("data", data);
        return frame;
    }
}
