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
 * The IM websocket: JSON frames routed by "type"; a connection belongs to the user that logs in
 * on it, and frames for a user go to each of that user's connections.
 */
public class ImSocket {
    private final LocalServer server;
    private final Gson gson = new Gson();
    private final Map<String, List<WebSocket>> byUid = new ConcurrentHashMap<>();
    /** Every frame that reached the server, oldest first. */
    public final List<JsonObject> received = new CopyOnWriteArrayList<>();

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
                if (type.endsWith("login")) {
                    Db.User user = server.db.userByToken(string(frame, "token"));
                    if (user == null) {
                        socket.send("{\"type\":\"connect.login_error\",\"code\":400}");
                        return;
                    }
                    uid = user.uid;
                    byUid.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>()).add(socket);
                } else if (type.endsWith("ping")) {
                    socket.send("{\"type\":\"pong\"}");
                }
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
