package localserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;

/**
 * What the vest app (com.welverex.majiabao) calls beside the paths it shares with the full app
 * (follows and fans: ProfileApi; likes and deleting moments: MomentApi; log out and cancelling the
 * account: SettingsApi): its H5 home page and the avatars to choose from.
 */
class VestApi {

    void register(final LocalServer server) {
        final Db db = server.db;
        // the home tab's H5 page (VestHomeFragment): one kite per other user with a complete
        // profile, each a link the app opens as the user's card, and a link to fly a new kite
        server.on("game/fengzheng/index.html", call -> {
            Db.User me = call.user();
            StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<title>Kites</title></head><body><h1>Kites</h1><ul>");
            synchronized (db) {
                for (Db.User user : db.users.values()) {
                    if (user != me && user.complete()) {
                        page.append("<li><a href=\"welverex://pdd/open?uid=").append(user.uid).append("\">")
                                .append(html(user.nickname)).append("</a></li>");
                    }
                }
            }
            page.append("</ul><p><a href=\"welverex://pdd/add\">Fly a kite</a></p></body></html>");
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(page.toString());
        });
        // UserAvatarBean: the pictures the server holds (avatars and album photos), the newest first
        server.on("api/Third.Moments/getAvatars", call -> {
            call.user();
            Set<String> avatars = new LinkedHashSet<>();
            synchronized (db) {
                for (int i = db.photos.size() - 1; i >= 0; i--) {
                    avatars.add(db.photos.get(i).image_url);
                }
                List<Db.User> users = new ArrayList<>(db.users.values());
                for (int i = users.size() - 1; i >= 0; i--) {
                    if (!users.get(i).avatar.isEmpty()) {
                        avatars.add(users.get(i).avatar);
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", new ArrayList<>(avatars));
            return data;
        });
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
