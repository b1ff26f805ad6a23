package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The IM websocket, as the app's SocketManager and RxWebSocketUtils speak it: JSON frames routed
 * by "type". The app logs in with {"type":"connect.login","data":{"uid":..,"token":..}}; a good
 * token is answered {"type":"connect.login","data":{"code":"0","msg":"","uid":..}} and the
 * connection then belongs to that user (frames for a user go to each of their connections); a bad
 * one {"type":"connect.login_error","data":{"code":"400","msg":..}}, on which the app drops its
 * login. {"type":"connect.ping"} is answered {"type":"connect.pong"}. The other frames of a
 * logged-in connection go to the handler registered for their type (see on); frames for a user
 * (a chat message: {"type":"message.send","_request_id":id,"data":{...}}) are sent with push.
 */
public class ImSocket {
    private final LocalServer server;
    private final Gson gson = new Gson();
    private final Map<String, List<WebSocket>> byUid = new ConcurrentHashMap<>();
    /** Every frame that reached the server, oldest first. */
    public final List<JsonObject> received = new CopyOnWriteArrayList<>();

    /** What the server does with the other frames of a logged-in connection, by "type". */
    private final Map<String, java.util.function.BiConsumer<String, JsonObject>> handlers = new ConcurrentHashMap<>();

    /** Handles the frames of the type that a logged-in user's app sends (the uid is the sender's). */
    public void on(String type, java.util.function.BiConsumer<String, JsonObject> handler) {
        handlers.put(type, handler);
    }

    ImSocket(LocalServer server) {
        this.server = server;
    }

    WebSocketListener newConnection() {
        return new WebSocketListener() {
            String uid;

            @Override
            public void onMessage(WebSocket socket, String text) {
                JsonObject frame = gson.fromJson(text, JsonObject.class);
                received.add(frame);
                String type = frame.has("type") ? frame.get("type").getAsString() : "";
                if ("connect.login".equals(type)) {
                    Db.User user = server.db.userByToken(string(frame, "token"));
                    String claimed = string(frame, "uid");
                    if (user == null || (claimed != null && !claimed.equals(user.uid))) {
                        socket.send(answer("connect.login_error", "400", "登录已失效，请重新登录", null));
                        return;
                    }
                    forget(socket);
                    uid = user.uid;
                    byUid.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>()).add(socket);
                    socket.send(answer("connect.login", "0", "", uid));
                } else if ("connect.ping".equals(type)) {
                    socket.send("{\"type\":\"connect.pong\"}");
                } else if (uid != null && handlers.containsKey(type)) {
                    handlers.get(type).accept(uid, frame);
                }
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                socket.close(code, null);
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                forget(socket);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                forget(socket);
            }

            private void forget(WebSocket socket) {
                if (uid != null && byUid.containsKey(uid)) {
                    byUid.get(uid).remove(socket);
                }
            }
        };
    }

    /** {"type": type, "data": {"code": code, "msg": msg[, "uid": uid]}}, the data as BaseBean reads it. */
    private String answer(String type, String code, String msg, String uid) {
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        data.addProperty("msg", msg);
        if (uid != null) {
            data.addProperty("uid", uid);
        }
        JsonObject frame = new JsonObject();
        frame.addProperty("type", type);
        frame.add("data", data);
        return gson.toJson(frame);
    }

    private static String string(JsonObject frame, String name) {
        if (frame.has(name)) {
            return frame.get(name).getAsString();
        }
        if (frame.has("data") && frame.get("data").isJsonObject() && frame.getAsJsonObject("data").has(name)) {
            return frame.getAsJsonObject("data").get(name).getAsString();
        }
        return null;
    }

    /** Sends a frame to every connection of the user; false when the user is not connected. */
    public boolean push(String uid, Object frame) {
        List<WebSocket> sockets = byUid.get(uid);
        if (sockets == null || sockets.isEmpty()) {
            return false;
        }
        String text = frame instanceof String ? (String) frame : gson.toJson(frame);
        for (WebSocket socket : sockets) {
            socket.send(text);
        }
        return true;
    }
}
