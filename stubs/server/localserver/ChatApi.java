package localserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

/**
 * One-to-one chat: the history of a conversation, sending text, pictures, voice and
 * burn-after-read pictures (each stored in Db and pushed over the socket as a "message.send" frame
 * to both sides), burning a read picture ("message.burn"), read receipts ("message.read" from the
 * app), the system notices, the greeting presets and the AI chat, whose answer is streamed as
 * server-sent events.
 */
public class ChatApi {
    /** Request fields that are not part of what a message carries. */
    private static final List<String> NOT_INFO = Arrays.asList("to_uid", "message", "message_id", "token", "uid");

    void register(final LocalServer server) {
        final Db db = server.db;
        // a page of the conversation with to_uid, oldest first, older than the message named by
        // _request_id (the latest page when none); the other side's messages count as read
        server.on("api/Room.message/lists", call -> {
            Db.User me = call.user();
            List<Map<String, Object>> page = new ArrayList<>();
            synchronized (db) {
                List<Db.Message> messages = db.conversation(me, call.param("to_uid"));
                String cursor = call.param("_request_id");
                int end = messages.size();
                for (int i = 0; i < messages.size(); i++) {
                    if (cursor.equals(String.valueOf(messages.get(i).id))) {
                        end = i;
                    }
                }
                int rows = call.param("_rows").matches("\\d+") ? Integer.parseInt(call.param("_rows")) : 20;
                for (Db.Message message : messages.subList(Math.max(0, end - rows), end)) {
                    page.add(frame(db, message));
                    message.read |= message.to.equals(me.uid);
                }
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("list", page);
            answer.put("total", String.valueOf(page.size()));
            return answer;
        });
        server.on("api/Room.message/sendText", call -> {
            if (call.param("message").trim().isEmpty()) {
                throw new LocalServer.ApiError("1", "消息不能为空");
            }
            return send(server, call, "text", call.param("message"));
        });
        server.on("api/Room.message/sendImage", call -> send(server, call, "image", "[图片]"));
        server.on("api/Room.Message/sendPrivateImage", call -> send(server, call, "private_image", "[图片]"));
        server.on("api/Room.message/sendVoice", call -> send(server, call, "voice", "[语音]"));
        server.on("api/Room.message/sendBurnImage", call -> {
            call.params.put("status", "0");
            return send(server, call, "burn", "[阅后即焚]");
        });
        // the receiver opened a burn-after-read picture: it is burnt for both sides
        server.on("api/Room.message/burn", call -> {
            Db.User me = call.user();
            Db.Message message = null;
            synchronized (db) {
                for (Db.Message m : db.messages) {
                    if (String.valueOf(m.id).equals(call.param("id")) && m.to.equals(me.uid) && db.chatExtras.containsKey(m.id)) {
                        message = m;
                    }
                }
                if (message == null) {
                    throw new LocalServer.ApiError("1", "消息不存在");
                }
                db.chatExtras.get(message.id).info.put("status", "1");
            }
            // PictureBurnSocketBean: the frame's data holds the message under "data"
            String frame = "{\"type\":\"message.burn\",\"data\":{\"data\":{\"id\":\"" + message.id + "\",\"status\":\"1\"}}}";
            server.im.push(message.from, frame);
            server.im.push(message.to, frame);
            return null;
        });
        server.im.on("message.read", (uid, frame) -> {
            String from = frame.has("data") ? frame.getAsJsonObject("data").get("from_uid").getAsString() : "";
            synchronized (db) {
                for (Db.Message message : db.messages) {
                    message.read |= message.from.equals(from) && message.to.equals(uid);
                }
            }
        });
        // AnchorChatStatusBean: "0" nothing between the caller and to_uid yet, "1" the other side
        // has written, "2" only the caller has (a greeting waits for its reply)
        server.on("api/Room.Message/getContactStatus", call -> {
            Db.User me = call.user();
            String status = "0";
            for (Db.Message message : db.conversation(me, call.param("to_uid"))) {
                status = message.from.equals(me.uid) && !"1".equals(status) ? "2" : "1";
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("contactStatus", status);
            return answer;
        });
        // ShowMsgCoinTipsBean: the per-message coin tip is for a regular user (who pays for
        // messages) without VIP, until closed
        server.on("api/Room.Message/isTip", call -> {
            Db.User me = call.user();
            boolean tip;
            synchronized (db) {
                tip = "1".equals(me.user_type) && !"1".equals(me.is_vip) && !db.coinTipClosed.contains(me.uid);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("is_tip", tip ? "1" : "0");
            return answer;
        });
        server.on("api/Room.Message/closeTip", call -> {
            Db.User me = call.user();
            synchronized (db) {
                db.coinTipClosed.add(me.uid);
            }
            return null;
        });
        // SystemMessageDetailBean: the caller's notices, the newest first; listing them reads them
        server.on("api/System.Msg/lists", call -> {
            Db.User me = call.user();
            List<Map<String, Object>> items = new ArrayList<>();
            synchronized (db) {
                for (int i = db.notices.size() - 1; i >= 0; i--) {
                    Db.Notice notice = db.notices.get(i);
                    if (notice.uid.equals(me.uid)) {
                        notice.read = true;
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("id", String.valueOf(notice.id));
                        item.put("_request_id", String.valueOf(notice.id));
                        item.put("content", notice.text);
                        item.put("rich_text", "");
                        item.put("avatar", "");
                        item.put("uri", "");
                        item.put("uri_text", "");
                        item.put("create_at", String.valueOf(notice.time / 1000));
                        items.add(item);
                    }
                }
            }
            return call.page(items);
        });
        registerAi(server);
    }

    /** Stores a message from the caller to to_uid and pushes it to both sides. */
    private static Object send(LocalServer server, LocalServer.Call call, String type, String text) throws LocalServer.ApiError {
        Db.User me = call.user();
        Db.User to = server.db.users.get(call.param("to_uid"));
        if (to == null) {
            throw new LocalServer.ApiError("1", "用户不存在");
        }
        charge(server, me, to);
        Map<String, String> info = new LinkedHashMap<>();
        for (Map.Entry<String, String> field : call.params.entrySet()) {
            if (!NOT_INFO.contains(field.getKey())) {
                info.put(field.getKey(), field.getValue());
            }
        }
        Db.Message message = send(server, me, to, type, info, text);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("message_id", String.valueOf(message.id));
        return answer;
    }

    /**
     * A regular user writing to an anchor pays for each message (Db.config's default_message_coin,
     * vip_message_coin for a VIP). Short of coins, nothing is sent, and the sender alone gets a tip
     * in the chat: "viptip" when the VIP price would do, else "cointip".
     */
    private static void charge(LocalServer server, Db.User me, Db.User to) throws LocalServer.ApiError {
        Db db = server.db;
        Map<String, Object> frame;
        synchronized (db) {
            if (!"1".equals(me.user_type) || !"2".equals(to.user_type)) {
                return;
            }
            boolean vip = "1".equals(me.is_vip);
            int vipPrice = Integer.parseInt(String.valueOf(db.config.get("vip_message_coin")));
            int price = vip ? vipPrice : Integer.parseInt(String.valueOf(db.config.get("default_message_coin")));
            int coins = Integer.parseInt(me.coin);
            if (coins >= price) {
                me.coin = String.valueOf(coins - price);
                return;
            }
            boolean vipWouldDo = !vip && coins >= vipPrice;
            Db.Message tip = new Db.Message();
            List<Db.Message> sent = db.conversation(me, to.uid);
            tip.id = sent.isEmpty() ? 0 : sent.get(sent.size() - 1).id;
            tip.from = me.uid;
            tip.to = to.uid;
            tip.time = System.currentTimeMillis();
            tip.text = vipWouldDo ? "开通VIP，每条消息只需" + vipPrice + "金币" : "金币不足，充值后继续聊天";
            frame = frame(db, tip);
            @SuppressWarnings("unchecked")
            Map<String, Object> data = (Map<String, Object>) ((Map<String, Object>) frame.get("data")).get("data");
            data.put("type", vipWouldDo ? "viptip" : "cointip");
            data.put("info", java.util.Collections.singletonMap("link", vipWouldDo ? "开通VIP" : "去充值"));
        }
        server.im.push(me.uid, frame);
        throw new LocalServer.ApiError("1", "金币不足");
    }

    /** A message from one user to another, through the server: stored, then pushed to both. */
    public static Db.Message send(LocalServer server, Db.User from, Db.User to, String type, Map<String, String> info, String text) {
        Db.Message message;
        Map<String, Object> frame;
        synchronized (server.db) {
            message = "text".equals(type) ? server.db.addMessage(from, to, text) : server.db.addMessage(from, to, type, info, text);
            frame = frame(server.db, message);
        }
        server.im.push(to.uid, frame);
        server.im.push(from.uid, frame);
        return message;
    }

    /**
     * The message as the app's SocketBaseBean&lt;MessageSocketBean&gt; (pushed) and
     * SocketBaseBean&lt;MyCustomeChatBean&gt; (history) read it.
     */
    static Map<String, Object> frame(Db db, Db.Message message) {
        Db.ChatExtra extra = db.chatExtras.get(message.id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("type", extra == null ? "text" : extra.type);
        data.put("msg", message.text);
        data.put("info", extra == null ? new HashMap<>() : new LinkedHashMap<>(extra.info));
        data.put("create_at", String.valueOf(message.time / 1000));
        data.put("diamond", "0");
        data.put("status", "1");
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("data", data);
        body.put("fromUser", user(db.users.get(message.from)));
        body.put("toUser", user(db.users.get(message.to)));
        body.put("_request_id", String.valueOf(message.id));
        body.put("status", "1");
        Map<String, Object> frame = new LinkedHashMap<>();
        frame.put("type", "message.send");
        frame.put("_request_id", String.valueOf(message.id));
        frame.put("data", body);
        return frame;
    }

    /** UserBaseBean. */
    private static Map<String, Object> user(Db.User user) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("uid", user.uid);
        map.put("nickname", user.nickname);
        map.put("avatar", user.avatar);
        map.put("sex", user.sex);
        map.put("age", user.age);
        map.put("level", user.level);
        map.put("is_vip", user.is_vip);
        map.put("is_svip", "0");
        map.put("user_type", user.user_type);
        return map;
    }

    /**
     * The AI chat: a question is stored and answered from its own words, streamed word by word as
     * server-sent events ({"content": part}) when the app asks for it, and ended by the data
     * "Connection closed".
     */
    private static void registerAi(final LocalServer server) {
        final Db db = server.db;
        // ChatGptRoomBean: the caller's topic and the question still unanswered, if any
        server.on("api/Chat/createTopic", call -> {
            Db.User me = call.user();
            String waiting = "0";
            synchronized (db) {
                for (Db.AiMessage message : db.aiMessages) {
                    waiting = message.uid.equals(me.uid) && message.answer == null ? String.valueOf(message.id) : waiting;
                }
            }
            Map<String, Object> room = new LinkedHashMap<>();
            room.put("user_topic_id", me.uid);
            room.put("message_id", waiting);
            return room;
        });
        // ChatGptBean: questions (uid of the caller) and answers (uid "10000"), oldest first
        server.on("api/Room.Message/getChatAILog", call -> {
            Db.User me = call.user();
            List<Map<String, Object>> items = new ArrayList<>();
            synchronized (db) {
                for (Db.AiMessage message : db.aiMessages) {
                    if (message.uid.equals(me.uid)) {
                        items.add(aiItem(message.id + "q", message.question, me.uid));
                        if (message.answer != null) {
                            items.add(aiItem(message.id + "a", message.answer, "10000"));
                        }
                    }
                }
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("list", call.param("_request_id").isEmpty() ? items : new ArrayList<>());
            answer.put("total", String.valueOf(items.size()));
            return answer;
        });
        server.on("api/Room.Message/sendChatAI", call -> {
            Db.User me = call.user();
            if (call.param("message").trim().isEmpty()) {
                throw new LocalServer.ApiError("1", "消息不能为空");
            }
            Db.AiMessage message = new Db.AiMessage();
            synchronized (db) {
                message.id = db.nextId();
                message.uid = me.uid;
                message.question = call.param("message");
                db.aiMessages.add(message);
            }
            Map<String, Object> room = new LinkedHashMap<>();
            room.put("user_topic_id", me.uid);
            room.put("message_id", String.valueOf(message.id));
            return room;
        });
        server.on("api/Room.Message/getChatAI", call -> {
            Db.User me = call.user();
            Db.AiMessage question = null;
            synchronized (db) {
                for (Db.AiMessage message : db.aiMessages) {
                    question = message.uid.equals(me.uid) && String.valueOf(message.id).equals(call.param("message_id")) ? message : question;
                }
            }
            if (question == null) {
                throw new LocalServer.ApiError("1", "消息不存在");
            }
            String answer = "You asked: " + question.question;
            StringBuilder events = new StringBuilder();
            for (String part : answer.split("(?<= )")) {
                events.append("data: ").append(new com.google.gson.Gson().toJson(java.util.Collections.singletonMap("content", part))).append("\n\n");
            }
            // the end of the answer, on which the app starts its next answer afresh
            events.append("data: Connection closed\n\n");
            synchronized (db) {
                question.answer = answer;
            }
            return new MockResponse().setHeader("Content-Type", "text/event-stream").setBody(events.toString())
                    .throttleBody(16, 20, java.util.concurrent.TimeUnit.MILLISECONDS);
        });
    }

    private static Map<String, Object> aiItem(String id, String content, String uid) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("_request_id", id);
        item.put("content", content);
        item.put("uid", uid);
        item.put("state", "0");
        return item;
    }
}
