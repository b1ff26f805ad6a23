package localserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The greeting presets: the caller's own text greetings (room.greet/custom_lists, add,
 * del) and picture greetings (listsImage, addImage, delImage), kept in Db.greets; in the chat, the
 * greetings a user may start with (Room.Greet/lists: Db.phrases, then their own), and the anchor's greeting popup
 * (listsv2) whose pick is sent to the other side (greetv2) while the two have not talked yet.
 */
public class GreetApi {
    void register(final LocalServer server) {
        final Db db = server.db;
        // OftenLanguageBean: the caller's text greetings, oldest first
        server.on("api/room.greet/custom_lists", call -> call.page(list(db, call.user(), "text")));
        server.on("api/room.greet/add", call -> {
            if (call.param("content").trim().isEmpty()) {
                throw new LocalServer.ApiError("1", "内容不能为空");
            }
            add(db, call.user(), "text", call.param("content"), "", "");
            return null;
        });
        server.on("api/room.greet/del", call -> del(db, call.user(), "text", call.param("id")));
        // OftenPicBean: the caller's picture greetings, oldest first
        server.on("api/room.greet/listsImage", call -> call.page(list(db, call.user(), "image")));
        server.on("api/room.greet/addImage", call -> {
            if (call.param("url").isEmpty()) {
                throw new LocalServer.ApiError("1", "图片不能为空");
            }
            Db.Greet greet = add(db, call.user(), "image", call.param("url"), call.param("width"), call.param("height"));
            return item(greet);
        });
        server.on("api/room.greet/delImage", call -> del(db, call.user(), "image", call.param("id")));
        server.on("api/Room.Greet/lists", call -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Db.Greet phrase : db.phrases) {
                items.add(item(phrase));
            }
            items.addAll(list(db, call.user(), "text"));
            return call.page(items);
        });
        // the popup's OftenLanguageBean: the caller's text greetings, typed "1" (the app sends the type back as a number)
        server.on("api/room.greet/listsv2", call -> {
            List<Map<String, Object>> items = list(db, call.user(), "text");
            for (Map<String, Object> item : items) {
                item.put("type", "1");
            }
            return call.page(items);
        });
        server.on("api/room.greet/greetv2", call -> greet(server, call));
        server.on("api/Room.Greet/greet", call -> greet(server, call));
    }

    /**
     * The caller's greeting named by id (of the type asked, "1" text, "2" picture, when asked) goes
     * to to_uid as a message, only as the first one between the two.
     */
    private static Object greet(LocalServer server, LocalServer.Call call) throws LocalServer.ApiError {
        Db db = server.db;
        Db.User me = call.user();
        Db.User to = db.users.get(call.param("to_uid"));
        Db.Greet greet = null;
        synchronized (db) {
            List<Db.Greet> offered = new ArrayList<>(db.greets);
            offered.addAll(db.phrases);
            for (Db.Greet g : offered) {
                if (String.valueOf(g.id).equals(call.param("id")) && (g.uid.equals(me.uid) || g.uid.isEmpty())
                        && (call.param("type").isEmpty() || g.type.equals("2".equals(call.param("type")) ? "image" : "text"))) {
                    greet = g;
                }
            }
            if (greet == null || to == null) {
                throw new LocalServer.ApiError("1", "招呼语不存在");
            }
            if (!db.conversation(me, to.uid).isEmpty()) {
                throw new LocalServer.ApiError("1", "已经打过招呼了");
            }
        }
        Map<String, String> info = new LinkedHashMap<>();
        if ("image".equals(greet.type)) {
            info.put("image_url", greet.content);
            info.put("image_width", greet.width);
            info.put("image_height", greet.height);
        }
        ChatApi.send(server, me, to, greet.type, info, "image".equals(greet.type) ? "[图片]" : greet.content);
        return null;
    }

    private static Db.Greet add(Db db, Db.User me, String type, String content, String width, String height) {
        Db.Greet greet = new Db.Greet();
        greet.id = db.nextId();
        greet.uid = me.uid;
        greet.type = type;
        greet.content = content;
        greet.width = width;
        greet.height = height;
        synchronized (db) {
            db.greets.add(greet);
        }
        return greet;
    }

    private static Object del(Db db, Db.User me, String type, String id) throws LocalServer.ApiError {
        synchronized (db) {
            for (Db.Greet greet : db.greets) {
                if (String.valueOf(greet.id).equals(id) && greet.uid.equals(me.uid) && greet.type.equals(type)) {
                    db.greets.remove(greet);
                    return null;
                }
            }
        }
        throw new LocalServer.ApiError("1", "招呼语不存在");
    }

    private static List<Map<String, Object>> list(Db db, Db.User me, String type) {
        List<Map<String, Object>> items = new ArrayList<>();
        synchronized (db) {
            for (Db.Greet greet : db.greets) {
                if (greet.uid.equals(me.uid) && greet.type.equals(type)) {
                    items.add(item(greet));
                }
            }
        }
        return items;
    }

    private static Map<String, Object> item(Db.Greet greet) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", String.valueOf(greet.id));
        item.put("_request_id", String.valueOf(greet.id));
        item.put("type", greet.type);
        item.put("status", "1");
        if ("image".equals(greet.type)) {
            item.put("url", greet.content);
            item.put("width", greet.width);
            item.put("height", greet.height);
        } else {
            item.put("content", greet.content);
        }
        return item;
    }
}
