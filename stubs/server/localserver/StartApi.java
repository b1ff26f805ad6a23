package localserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the splash and the login screens ask for first: the server's flags, the list of hosts,
 * the system configuration, and the splash ad reports; and the notice bars that some screens show.
 */
class StartApi {

    void register(final LocalServer server) {
        final Db db = server.db;
        // AndroidSataBean: the flags, with the sign-in platforms' ids as {appid, key} objects
        server.on("api/User.Info/getAndroidState", call -> {
            Map<String, Object> state = new LinkedHashMap<>();
            synchronized (db) {
                state.putAll(db.flags);
                state.put("pop_configuration_multistage_listx", db.popConfiguration);
            }
            state.put("qq", platform(db, "qq"));
            state.put("weixin", platform(db, "weixin"));
            return state;
        });
        // DomainBean
        server.on("api/Home.Domain/lists", call -> {
            Map<String, String> domains = new LinkedHashMap<>();
            domains.put("api_domain", server.apiHost());
            domains.put("im_domain", "127.0.0.1");
            domains.put("im_port", String.valueOf(server.imPort()));
            return domains;
        });
        // SystemConfigurationBean; its android_state follows the flags
        server.on("api/User.Info/getConfig", call -> {
            Map<String, Object> config = new LinkedHashMap<>();
            synchronized (db) {
                config.putAll(db.config);
                config.put("android_state", db.flags.get("android_state"));
            }
            return config;
        });
        // NoticeBean: the notices of the cate sent (0 match, 1 chat, 2 recharge, 5 customer service)
        server.on("api/Home.notice/lists", call -> {
            call.user();
            synchronized (db) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, String> notice : db.barNotices) {
                    if (notice.get("cate").equals(call.param("cate"))) {
                        list.add(new LinkedHashMap<String, Object>(notice));
                    }
                }
                Map<String, Object> data = call.page(list);
                data.put("can_off", db.fixedNoticeCates.contains(call.param("cate")) ? "0" : "1");
                return data;
            }
        });
        // the splash ad's load report; the answer's id names the report in the later adshow
        server.on("api/Home.Notice/adinit", call -> {
            Map<String, String> report = new LinkedHashMap<>(call.params);
            report.put("type", "adinit");
            synchronized (db) {
                report.put("id", String.valueOf(db.adReports.size() + 1));
                db.adReports.add(report);
            }
            Map<String, String> answer = new LinkedHashMap<>();
            answer.put("id", report.get("id"));
            return answer;
        });
        server.on("api/Home.Notice/adshow", call -> {
            Map<String, String> report = new LinkedHashMap<>(call.params);
            report.put("type", "adshow");
            synchronized (db) {
                db.adReports.add(report);
            }
            return null;
        });
    }

    private static Map<String, String> platform(Db db, String name) {
        Map<String, String> platform = new LinkedHashMap<>();
        synchronized (db) {
            platform.put("appid", db.flags.getOrDefault(name + "_appid", ""));
            platform.put("key", db.flags.getOrDefault(name + "_key", ""));
        }
        return platform;
    }
}
