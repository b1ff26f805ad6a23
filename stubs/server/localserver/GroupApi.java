package localserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Group chat (multichat): rooms, their members, history, text/picture/voice messages with
 * @-mentions, the notice and the members' group nicknames. A message sent over HTTP reaches every
 * member's socket as {"type":"multi_chat.send","data":MessageSocketBean,"_request_id":id}. The owner
 * and admins moderate: withdraw ("multi_chat.revoke"), mute a member or all, remove ("multi_chat.remove").
 * A member invites others into the room ("multi_chat.invite" to each of them).
 */
class GroupApi {

    void register(final LocalServer server) {
        final Db db = server.db;
        server.on("api/multichat.Room/joinRoom", call -> {
            member(db, call).in_room = true;
            return null;
        });
        server.on("api/multichat.Room/leaveRoom", call -> {
            member(db, call).in_room = false;
            return null;
        });
        // GroupInfoBean: the room as the caller sees it and its members
        server.on("api/multichat.Message/roomMemberList", call -> {
            Db.Member me = member(db, call);
            Db.Room room = db.rooms.get(call.param("room_id"));
            Map<String, Object> answer = new LinkedHashMap<>();
            synchronized (db) {
                answer.put("info", info(db, room, me));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Db.Member member : room.members.values()) {
                    list.add(user(db, room, member));
                }
                answer.put("list", list);
            }
            return answer;
        });
        // one page of history, oldest first: the last rows before the message named by the cursor
        server.on("api/multichat.Message/lists", call -> {
            Db.Member me = member(db, call);
            Db.Room room = db.rooms.get(call.param("room_id"));
            String cursor = call.param("_request_id");
            int rows = call.param("_rows").matches("\\d+") ? Integer.parseInt(call.param("_rows")) : 20;
            List<Map<String, Object>> items = new ArrayList<>();
            synchronized (db) {
                List<Db.GroupMessage> messages = db.roomMessages(room, me);
                int end = messages.size();
                for (int i = 0; i < messages.size() && cursor.matches("[1-9]\\d*"); i++) {
                    if (messages.get(i).id >= Integer.parseInt(cursor)) {
                        end = i;
                        break;
                    }
                }
                for (Db.GroupMessage message : messages.subList(Math.max(0, end - rows), end)) {
                    items.add(bean(db, room, message));
                }
                if (!messages.isEmpty()) {
                    me.readUpTo = Math.max(me.readUpTo, messages.get(messages.size() - 1).id);
                }
            }
            return list(items);
        });
        // the messages that mention the caller (or everyone), which are then seen
        server.on("api/multichat.Message/atList", call -> {
            Db.Member me = member(db, call);
            Db.Room room = db.rooms.get(call.param("room_id"));
            List<Map<String, Object>> items = new ArrayList<>();
            synchronized (db) {
                for (Db.GroupMessage message : db.roomMessages(room, me)) {
                    if (mentions(message, me)) {
                        items.add(bean(db, room, message));
                        me.atSeenUpTo = Math.max(me.atSeenUpTo, message.id);
                    }
                }
            }
            return list(items);
        });
        server.on("api/multichat.Message/sendText", call -> {
            if (call.param("message").trim().isEmpty()) {
                throw new LocalServer.ApiError("1", "消息不能为空");
            }
            return send(server, call, "text", call.param("message"), "");
        });
        server.on("api/multichat.Message/sendImage", call ->
                send(server, call, "image", "[图片]", "image_url", "image_width", "image_height"));
        server.on("api/multichat.Message/sendVoice", call ->
                send(server, call, "voice", "[语音]", "voice_url", "voice_time"));
        server.on("api/multichat.Message/clearChat", call -> {
            Db.Member me = member(db, call);
            synchronized (db) {
                for (Db.GroupMessage message : db.groupMessages) {
                    if (message.room.equals(call.param("room_id"))) {
                        me.clearedUpTo = message.id;
                    }
                }
            }
            return null;
        });
        // the room's name, notice or avatar: the owner's and the admins' to change
        server.on("api/multichat.Message/multiInfo", call -> {
            Db.Member me = member(db, call);
            Db.Room room = db.rooms.get(call.param("room_id"));
            if (!"0".equals(me.member_type) && !"1".equals(me.member_type)) {
                throw new LocalServer.ApiError("1", "只有群主和管理员可以修改");
            }
            synchronized (db) {
                if (call.params.containsKey("notice")) {
                    if (call.param("notice").trim().isEmpty()) {
                        throw new LocalServer.ApiError("1", "请输入群公告内容");
                    }
                    room.notice = call.param("notice");
                    room.notice_uid = me.uid;
                    room.notice_at = System.currentTimeMillis();
                }
                if (call.params.containsKey("room_name")) {
                    if (call.param("room_name").trim().isEmpty()) {
                        throw new LocalServer.ApiError("1", "群聊昵称不能为空");
                    }
                    room.room_name = call.param("room_name");
                }
                if (call.params.containsKey("room_avatar")) {
                    room.room_avatar = call.param("room_avatar");
                }
            }
            return null;
        });
        // the caller's own settings in the room: group nickname, do not disturb
        server.on("api/multichat.Message/editMemberUser", call -> {
            Db.Member me = member(db, call);
            synchronized (db) {
                if (call.params.containsKey("member_nickname")) {
                    if (call.param("member_nickname").trim().isEmpty()) {
                        throw new LocalServer.ApiError("1", "本群昵称不能为空");
                    }
                    me.member_nickname = call.param("member_nickname");
                }
                if (call.params.containsKey("dont_disturb")) {
                    me.dont_disturb = "1".equals(call.param("dont_disturb")) ? "1" : "0";
                }
            }
            return null;
        });
        server.on("api/multichat.Message/exitGroup", call -> {
            Db.Member me = member(db, call);
            if ("0".equals(me.member_type)) {
                throw new LocalServer.ApiError("1", "群主不能退出，请解散该群");
            }
            synchronized (db) {
                db.rooms.get(call.param("room_id")).members.remove(me.uid);
            }
            return null;
        });
        // deleting a message from the caller's own view
        server.on("api/multichat.Message/deleteChat", call -> {
            Db.GroupMessage message = message(db, call);
            synchronized (db) {
                db.groupDeletes.computeIfAbsent(call.user().uid, uid -> new java.util.HashSet<>()).add(message.id);
            }
            return null;
        });
        // withdrawing a message for every member: the sender's own, or anyone's for the owner and admins
        server.on("api/multichat.Message/withdraw", call -> {
            Db.GroupMessage message = message(db, call);
            Db.Room room = db.rooms.get(message.room);
            Db.Member me = room.members.get(call.user().uid);
            if (!message.from.equals(me.uid) && !"0".equals(me.member_type) && !"1".equals(me.member_type)) {
                throw new LocalServer.ApiError("1", "只能撤回自己的消息");
            }
            Map<String, Object> data;
            synchronized (db) {
                data = bean(db, room, message);
                db.groupMessages.remove(message);
            }
            push(server, room, "multi_chat.revoke", data);
            return null;
        });
        // muting a member, and lifting it: the owner's and the admins'
        server.on("api/multichat.Message/estoppel", call -> {
            Db.Member other = moderated(db, call);
            synchronized (db) {
                db.muted(db.rooms.get(call.param("room_id"))).add(other.uid);
            }
            return null;
        });
        server.on("api/multichat.Message/removeEstoppel", call -> {
            Db.Member other = moderated(db, call);
            synchronized (db) {
                if (!db.muted(db.rooms.get(call.param("room_id"))).remove(other.uid)) {
                    throw new LocalServer.ApiError("1", "该成员未被禁言");
                }
            }
            return null;
        });
        // removing a member: every member (the removed one too) gets "multi_chat.remove" naming them
        server.on("api/multichat.Message/removeMember", call -> {
            Db.Member other = moderated(db, call);
            Db.Room room = db.rooms.get(call.param("room_id"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("msg", "移出群聊");
            data.put("room_id", room.id);
            data.put("to_uid", java.util.Collections.singletonList(other.uid));
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("data", data);
            bean.put("fromRoomId", room.id);
            push(server, room, "multi_chat.remove", bean);
            synchronized (db) {
                room.members.remove(other.uid);
                db.muted(room).remove(other.uid);
            }
            return null;
        });
        // the room's mute-all switch
        server.on("api/multichat.Message/estoppelGroup", call -> {
            Db.Member me = member(db, call);
            if (!"0".equals(me.member_type) && !"1".equals(me.member_type)) {
                throw new LocalServer.ApiError("1", "只有群主及管理员可以开启群禁言");
            }
            synchronized (db) {
                db.rooms.get(call.param("room_id")).banned_post = "1".equals(call.param("banned_post")) ? "1" : "0";
            }
            return null;
        });
        // GroupUserInfo list of the muted members
        server.on("api/multichat.Message/estoppelList", call -> {
            member(db, call);
            Db.Room room = db.rooms.get(call.param("room_id"));
            List<Map<String, Object>> items = new ArrayList<>();
            synchronized (db) {
                for (String uid : db.muted(room)) {
                    items.add(user(db, room, room.members.get(uid)));
                }
            }
            return list(items);
        });
        // FansBean list of whom I follow or who follow me and are not in the room
        server.on("api/multichat.room/invitation_list", call -> {
            Db.User me = call.user();
            Db.Room room = db.rooms.get(call.param("room_id"));
            member(db, call);
            List<Db.User> candidates = new ArrayList<>();
            synchronized (db) {
                for (Db.User user : db.users.values()) {
                    if ((me.follows.contains(user.uid) || user.follows.contains(me.uid)) && !room.members.containsKey(user.uid)) {
                        candidates.add(user);
                    }
                }
            }
            List<Map<String, Object>> items = ProfileApi.people(db, me, candidates);
            for (Map<String, Object> item : items) {
                item.put("member_id", "0");
            }
            return list(items);
        });
        // inviting the to_uid list ("a,b"): those not in the room join it as members, each told by "multi_chat.invite"
        server.on("api/multichat.room/invite", call -> {
            member(db, call);
            Db.Room room = db.rooms.get(call.param("room_id"));
            List<String> invited = new ArrayList<>();
            synchronized (db) {
                for (String uid : call.param("to_uid").split(",")) {
                    if (db.users.containsKey(uid) && !room.members.containsKey(uid)) {
                        Db.Member member = new Db.Member();
                        member.uid = uid;
                        room.members.put(uid, member);
                        invited.add(uid);
                    }
                }
            }
            if (invited.isEmpty()) {
                throw new LocalServer.ApiError("1", "请选择要邀请的好友");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("room_id", room.id);
            data.put("room_name", room.room_name);
            push(server, invited, "multi_chat.invite", data);
            return null;
        });
        // CoinBean: a gift to each member of the to_uid list ("a,b,"), paid per member, all or none
        server.on("api/multichat.room/sendGift", call -> {
            Db.User me = call.user();
            Db.Room room = db.rooms.get(call.param("room_id"));
            member(db, call);
            int num = call.param("repeat_num").matches("[1-9]\\d{0,3}") ? Integer.parseInt(call.param("repeat_num")) : 1;
            synchronized (db) {
                Db.Gift gift = null;
                for (Db.Gift each : db.gifts) {
                    if (String.valueOf(each.id).equals(call.param("gift_id"))) {
                        gift = each;
                    }
                }
                List<Db.User> to = new ArrayList<>();
                for (String uid : call.param("to_uid").split(",")) {
                    if (room.members.containsKey(uid) && !uid.equals(me.uid)) {
                        to.add(db.users.get(uid));
                    }
                }
                if (gift == null || to.isEmpty()) {
                    throw new LocalServer.ApiError("1", gift == null ? "礼物不存在" : "请先选择礼物对象");
                }
                int coins = Db.coins(me);
                if (coins < gift.coin * num * to.size()) {
                    throw new LocalServer.ApiError("1004", "余额不足");
                }
                me.coin = String.valueOf(coins - gift.coin * num * to.size());
                for (Db.User user : to) {
                    db.addGiftReceived(me, user, gift.icon, num);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("coin", me.coin);
            return data;
        });
        server.on("api/multichat.Message/disbandGroup", call -> {
            if (!"0".equals(member(db, call).member_type)) {
                throw new LocalServer.ApiError("1", "只有群主可以解散该群");
            }
            synchronized (db) {
                db.rooms.remove(call.param("room_id"));
            }
            return null;
        });
    }

    /** The caller's membership of the room named by room_id. */
    private static Db.Member member(Db db, LocalServer.Call call) throws LocalServer.ApiError {
        Db.User user = call.user();
        synchronized (db) {
            Db.Room room = db.rooms.get(call.param("room_id"));
            if (room == null) {
                throw new LocalServer.ApiError("1", "该群不存在");
            }
            Db.Member member = room.members.get(user.uid);
            if (member == null) {
                throw new LocalServer.ApiError("1", "你不是该群成员");
            }
            return member;
        }
    }

    /** The group message named by message_id, in a room of the caller. */
    private static Db.GroupMessage message(Db db, LocalServer.Call call) throws LocalServer.ApiError {
        Db.User user = call.user();
        synchronized (db) {
            for (Db.GroupMessage message : db.groupMessages) {
                Db.Room room = db.rooms.get(message.room);
                if (String.valueOf(message.id).equals(call.param("message_id")) && room != null
                        && room.members.containsKey(user.uid)) {
                    return message;
                }
            }
        }
        throw new LocalServer.ApiError("1", "消息不存在");
    }

    /** The member named by to_uid, whom the caller (the owner or an admin) may moderate. */
    private static Db.Member moderated(Db db, LocalServer.Call call) throws LocalServer.ApiError {
        Db.Member me = member(db, call);
        Db.Member other = db.rooms.get(call.param("room_id")).members.get(call.param("to_uid"));
        if (!"0".equals(me.member_type) && !"1".equals(me.member_type)) {
            throw new LocalServer.ApiError("1", "只有群主和管理员可以操作");
        }
        if (other == null || other == me || "0".equals(other.member_type) || me.member_type.equals(other.member_type)) {
            throw new LocalServer.ApiError("1", other == null ? "该用户不是群成员" : "无权操作该成员");
        }
        return other;
    }

    /** Sends {"type": type, "data": data} to every member of the room. */
    private static void push(LocalServer server, Db.Room room, String type, Object data) {
        List<String> uids;
        synchronized (server.db) {
            uids = new ArrayList<>(room.members.keySet());
        }
        push(server, uids, type, data);
    }

    /** Sends {"type": type, "data": data} to each of the users. */
    private static void push(LocalServer server, List<String> uids, String type, Object data) {
        Map<String, Object> frame = new LinkedHashMap<>();
        frame.put("type", type);
        frame.put("data", data);
        for (String uid : uids) {
            server.im.push(uid, frame);
        }
    }

    /** Stores the message with the named fields of the request as its info and pushes it to the members. */
    private static Object send(LocalServer server, LocalServer.Call call, String type, String msg, String... infoFields)
            throws LocalServer.ApiError {
        Db db = server.db;
        Db.Member me = member(db, call);
        Db.Room room = db.rooms.get(call.param("room_id"));
        if ("1".equals(room.banned_post) && "2".equals(me.member_type)) {
            throw new LocalServer.ApiError("1", "全员禁言中");
        }
        if (db.muted(room).contains(me.uid)) {
            throw new LocalServer.ApiError("1", "你已被禁言");
        }
        if (("image".equals(type) && !"1".equals(room.enabled_image)) || ("voice".equals(type) && !"1".equals(room.enabled_voice))) {
            throw new LocalServer.ApiError("1", "该群不允许发送此类消息");
        }
        Map<String, Object> frame = new LinkedHashMap<>();
        List<String> uids;
        synchronized (db) {
            Db.GroupMessage message = db.addGroupMessage(room, db.users.get(me.uid), type, msg);
            for (String field : infoFields) {
                if (!field.isEmpty()) {
                    message.info.put(field, call.param(field));
                }
            }
            frame.put("type", "multi_chat.send");
            frame.put("data", bean(db, room, message));
            frame.put("_request_id", String.valueOf(message.id));
            uids = new ArrayList<>(room.members.keySet());
        }
        for (String uid : uids) {
            server.im.push(uid, frame);
        }
        return null;
    }

    private static boolean mentions(Db.GroupMessage message, Db.Member member) {
        return !message.from.equals(member.uid) && message.id > member.atSeenUpTo
                && (message.to_uid.contains(member.uid) || message.to_uid.contains("0"));
    }

    /** MessageSocketBean of a group message. */
    private static Map<String, Object> bean(Db db, Db.Room room, Db.GroupMessage message) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("type", message.type);
        data.put("msg", message.msg);
        data.put("info", message.info.isEmpty() ? null : message.info);
        data.put("room_id", room.id);
        data.put("to_uid", message.to_uid);
        data.put("status", "1");
        data.put("create_at", String.valueOf(message.time / 1000));
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("data", data);
        bean.put("fromRoomId", room.id);
        Db.Member sender = room.members.get(message.from);
        Db.User user = db.users.get(message.from);
        Map<String, Object> from = new LinkedHashMap<>();
        from.put("uid", user.uid);
        from.put("nickname", sender != null && !sender.member_nickname.isEmpty() ? sender.member_nickname : user.nickname);
        from.put("avatar", user.avatar);
        from.put("sex", user.sex);
        from.put("age", user.age);
        from.put("level", user.level);
        from.put("is_vip", user.is_vip);
        from.put("user_type", user.user_type);
        from.put("member_type", sender == null ? "2" : sender.member_type);
        from.put("banned_post", db.muted(room).contains(message.from) ? "1" : "0");
        bean.put("fromUser", from);
        bean.put("status", "1");
        bean.put("_request_id", String.valueOf(message.id));
        return bean;
    }

    /** GroupInfo: the room as the member sees it. */
    private static Map<String, Object> info(Db db, Db.Room room, Db.Member me) {
        int atCount = 0;
        for (Db.GroupMessage message : db.roomMessages(room, me)) {
            atCount += mentions(message, me) ? 1 : 0;
        }
        Db.User author = db.users.get(room.notice_uid);
        Db.Member authorMember = room.members.get(room.notice_uid);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("room_name", room.room_name);
        info.put("room_avatar", room.room_avatar);
        info.put("member_num", String.valueOf(room.members.size()));
        info.put("member_type", me.member_type);
        info.put("member_nickname", me.member_nickname);
        info.put("dont_disturb", me.dont_disturb);
        info.put("banned_post", room.banned_post);
        info.put("member_banned_post", db.muted(room).contains(me.uid) ? "1" : "0");
        info.put("banned_msg", "1".equals(room.banned_post) ? "全员禁言中" : db.muted(room).contains(me.uid) ? "你已被禁言" : "");
        info.put("enabled_image", room.enabled_image);
        info.put("enabled_voice", room.enabled_voice);
        info.put("at_count", String.valueOf(atCount));
        info.put("notice", room.notice);
        info.put("notice_at", room.notice_at == 0 ? "" : Db.time(room.notice_at));
        info.put("notice_nickname", author == null ? "" : author.nickname);
        info.put("notice_avatar", author == null ? "" : author.avatar);
        info.put("notice_member_type", authorMember == null ? "" : authorMember.member_type);
        return info;
    }

    /** GroupUserInfo of a member. */
    private static Map<String, Object> user(Db db, Db.Room room, Db.Member member) {
        Db.User user = db.users.get(member.uid);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("uid", user.uid);
        item.put("nickname", user.nickname);
        item.put("avatar", user.avatar);
        item.put("sex", user.sex);
        item.put("age", user.age);
        item.put("level", user.level);
        item.put("text_signature", user.text_signature);
        item.put("member_nickname", member.member_nickname);
        item.put("member_type", member.member_type);
        item.put("is_inroom", member.in_room ? "1" : "0");
        item.put("room_id", room.id);
        return item;
    }

    private static Map<String, Object> list(List<Map<String, Object>> items) {
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("list", items);
        page.put("total", String.valueOf(items.size()));
        return page;
    }

    /** The rooms of the user as rows of the conversation list (FriendGreetBean, address_book_type "4"). */
    static List<Map<String, Object>> conversations(Db db, Db.User me) {
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (db) {
            for (Db.Room room : db.rooms.values()) {
                Db.Member member = room.members.get(me.uid);
                if (member == null) {
                    continue;
                }
                List<Db.GroupMessage> messages = db.roomMessages(room, member);
                int unread = 0;
                boolean at = false;
                for (Db.GroupMessage message : messages) {
                    unread += message.id > member.readUpTo && !message.from.equals(me.uid) ? 1 : 0;
                    at |= mentions(message, member);
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("uid", "");
                row.put("nickname", room.room_name);
                row.put("avatar", room.room_avatar);
                row.put("address_book_type", "4");
                row.put("room_id", room.id);
                row.put("member_num", String.valueOf(room.members.size()));
                row.put("at", at ? "1" : "0");
                row.put("dont_disturb", member.dont_disturb);
                row.put("istop", "0");
                row.put("last_msg", messages.isEmpty() ? "" : messages.get(messages.size() - 1).msg);
                row.put("msg_count", String.valueOf(unread));
                row.put("update_at", messages.isEmpty() ? "" : Db.time(messages.get(messages.size() - 1).time));
                row.put("_request_id", "room" + room.id);
                rows.add(row);
            }
        }
        return rows;
    }
}
