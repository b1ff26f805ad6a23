package localserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the splash asks for: the server's flags and the list of hosts to use.
 */
class StartApi {

    void register(final LocalServer server) {
        server.on("api/User.Info/getAndroidState", call -> new LinkedHashMap<>(server.db.flags));
        server.on("api/Home.Domain/lists", call -> {
            Map<String, String> domains = new LinkedHashMap<>();
            domains.put("api_domain", server.apiHost());
            domains.put("im_domain", "127.0.0.1");
            domains.put("im_port", String.valueOf(server.port()));
            return domains;
        });
    }
}
