package localserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * Local replacement of the app's server (the real one can't be had): HTTP form API and the IM
 * websocket on one loopback port, all state in memory (see Db). Answers are built from that state,
 * as {"code": "0", "msg": "", "data": ...} on success. Placeholder hosts (http://api.example ...)
 * reach it through the JVM's http.proxyHost/http.proxyPort, which start() sets.
 */
public class LocalServer {
    public final Db db = new Db();
    public final ImSocket im = new ImSocket(this);
    private final MockWebServer server = new MockWebServer();
    /** Takes the tunnels (CONNECT) of https URLs with a placeholder host, then speaks TLS. */
    private final MockWebServer tunnel = new MockWebServer();
    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new Gson();

    public interface Route {
        Object handle(Call call) throws ApiError;
    }

    /** An answer with a code other than "0". */
    public static class ApiError extends Exception {
        public final String code;

        public ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its form or query fields and its cookies. */
    public class Call {
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> cookies;

        Call(String path, Map<String, String> params, Map<String, String> cookies) {
            this.path = path;
            this.params = params;
            this.cookies = cookies;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /** The logged-in user named by the token cookie; code 401 when there is none. */
        public Db.User user() throws ApiError {
            Db.User user = db.userByToken(cookies.get("token"));
            if (user == null) {
                throw new ApiError("401", "请重新登录");
            }
            return user;
        }
    }

    public LocalServer() {
        new StartApi().register(this);
        new UserApi().register(this);
    }

    public void on(String path, Route route) {
        routes.put(path.toLowerCase(), route);
    }

    public LocalServer start() throws IOException {
        Dispatcher dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return LocalServer.this.dispatch(request);
            }
        };
        server.setDispatcher(dispatcher);
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        tunnel.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return "CONNECT".equals(request.getMethod()) ? peek() : LocalServer.this.dispatch(request);
            }

            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        tunnel.useHttps(Tls.serverCertificates().sslSocketFactory(), true);
        tunnel.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getPort()));
        Tls.trustLocalCertificate();
        return this;
    }

    public void stop() throws IOException {
        for (String name : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(name);
        }
        server.shutdown();
        tunnel.shutdown();
    }

    public int port() {
        return server.getPort();
    }

    /** The value for the app's apiBackUpDomain setting. */
    public String apiHost() {
        return "http://127.0.0.1:" + port();
    }

    private MockResponse dispatch(RecordedRequest request) {
        if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
            return new MockResponse().withWebSocketUpgrade(im.newConnection());
        }
        // through the proxy setting the request line holds the whole URL
        String target = request.getRequestLine().split(" ")[1];
        HttpUrl url = target.startsWith("/") ? HttpUrl.parse("http://local" + target) : HttpUrl.parse(target);
        Map<String, String> params = new LinkedHashMap<>();
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        params.putAll(parsePairs(request.getBody().readUtf8(), "&", true));
        Map<String, String> cookies = new HashMap<>();
        String cookieHeader = request.getHeader("Cookie");
        if (cookieHeader != null) {
            cookies.putAll(parsePairs(cookieHeader.replace(" ", ""), ";", false));
        }
        String path = url.encodedPath().replaceFirst("^/", "").toLowerCase();
        Route route = routes.get(path);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (route == null) {
            return new MockResponse().setResponseCode(404);
        }
        try {
            Object data = route.handle(new Call(path, params, cookies));
            answer.put("code", "0");
            answer.put("msg", "");
            answer.put("data", data);
        } catch (ApiError e) {
            answer.put("code", e.code);
            answer.put("msg", e.getMessage());
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(gson.toJson(answer));
    }

    private static Map<String, String> parsePairs(String text, String separator, boolean urlEncoded) {
        Map<String, String> pairs = new LinkedHashMap<>();
        for (String pair : text.split(separator)) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String value = pair.substring(eq + 1);
                try {
                    pairs.put(pair.substring(0, eq), urlEncoded ? URLDecoder.decode(value, "UTF-8") : value);
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return pairs;
    }
}
