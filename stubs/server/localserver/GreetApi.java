package localserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The greeting presets (issue 9): the caller's own text greetings (room.greet/custom_lists, add,
 * del) and picture greetings (listsImage, addImage, delImage), kept in Db.greets.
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
