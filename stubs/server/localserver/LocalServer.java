package localserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

/**
 * Local replacement of the app's server (the real one can't be had): HTTP form API and the IM
 * websocket on one loopback port, the websocket over TLS (wss) on a second one, all state in
 * memory (see Db). Answers are built from that state, as {"code": "0", "msg": "", "data": ...} on
 * success. Placeholder hosts (http://api.example ...) reach it through the JVM's
 * http.proxyHost/http.proxyPort, which start() sets.
 */
public class LocalServer {
    public final Db db = new Db();
    public final ImSocket im = new ImSocket(this);
    private final MockWebServer server = new MockWebServer();
    /** Takes the tunnels (CONNECT) of https URLs with a placeholder host, then speaks TLS. */
    private final MockWebServer tunnel = new MockWebServer();
    /** The same routes and websocket over TLS, for the app's wss URL of the IM host. */
    private final MockWebServer secure = new MockWebServer();
    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new Gson();
    /**
     * The ports that the servers of this run have taken. The app's websocket library keeps the
     * stream of each URL while the screen that opened it lives, and a test leaves its screens open:
     * a server on an earlier server's port would be handed that dead stream, and no socket comes.
     */
    private static final java.util.Set<Integer> taken = new java.util.HashSet<>();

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

    /**
     * One request: its form, multipart or query fields, its uploaded files, its cookies, and
     * whether it came over TLS.
     */
    public class Call {
        public final String path;
        public final Map<String, String> params;
        public final Map<String, Db.Upload> files;
        public final Map<String, String> cookies;
        public final boolean secure;

        Call(String path, Map<String, String> params, Map<String, Db.Upload> files, Map<String, String> cookies, boolean secure) {
            this.path = path;
            this.params = params;
            this.files = files;
            this.cookies = cookies;
            this.secure = secure;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /** The token of the request: the token cookie, else a "token" field (the uploader sends one). */
        public String token() {
            String token = cookies.get("token");
            return token != null ? token : params.get("token");
        }

        /** The logged-in user named by the token; code 401 when there is none. */
        public Db.User user() throws ApiError {
            Db.User user = db.userByToken(token());
            if (user == null) {
                throw new ApiError("401", "请重新登录");
            }
            return user;
        }

        /**
         * One page of the items, as the app's ListBean reads it ({"list": [...], "total": "n"}):
         * "_request_id" is the cursor (the "_request_id" of the last item the app holds, "0" for
         * the first page), "_rows" the page size (20 when not sent).
         */
        public Map<String, Object> page(List<Map<String, Object>> items) {
            String cursor = param("_request_id");
            int start = 0;
            if (!cursor.isEmpty() && !"0".equals(cursor)) {
                for (int i = 0; i < items.size(); i++) {
                    if (cursor.equals(items.get(i).get("_request_id"))) {
                        start = i + 1;
                    }
                }
            }
            int rows = param("_rows").matches("\\d+") ? Integer.parseInt(param("_rows")) : 20;
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("list", new ArrayList<>(items.subList(start, Math.min(items.size(), start + rows))));
            page.put("total", String.valueOf(items.size()));
            return page;
        }
    }

    public LocalServer() {
        new StartApi().register(this);
        new AccountApi().register(this);
        new UserApi().register(this);
        new ListApi().register(this);
        new ProfileApi().register(this);
        new ChatApi().register(this);
        new GroupApi().register(this);
        new MomentApi().register(this);
        new MediaApi().register(this);
        new MoneyApi().register(this);
        new CallApi().register(this);
        new VestApi().register(this);
        new SettingsApi().register(this);
        new DiscoveryApi().register(this);
        new GreetApi().register(this);
    }

    /** The route registered for the path, or null (a later route may wrap it). */
    public Route route(String path) {
        return routes.get(path.toLowerCase());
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
        server.start(java.net.InetAddress.getByName("127.0.0.1"), newPort());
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
        secure.setDispatcher(dispatcher);
        secure.useHttps(Tls.serverCertificates().sslSocketFactory(), false);
        secure.start(java.net.InetAddress.getByName("127.0.0.1"), newPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getPort()));
        Tls.trustLocalCertificate();
        return this;
    }

    /** A free loopback port that no server of this run has had. */
    private static synchronized int newPort() throws IOException {
        while (true) {
            try (java.net.ServerSocket probe = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
                if (taken.add(probe.getLocalPort())) {
                    return probe.getLocalPort();
                }
            }
        }
    }

    public void stop() throws IOException {
        for (String name : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(name);
        }
        server.shutdown();
        tunnel.shutdown();
        secure.shutdown();
    }

    public int port() {
        return server.getPort();
    }

    /** The value for the app's backUpPort setting: the websocket over TLS. */
    public int imPort() {
        return secure.getPort();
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
        Map<String, Db.Upload> files = new LinkedHashMap<>();
        byte[] body = request.getBody().readByteArray();
        String contentType = request.getHeader("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(body, contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"), params, files);
        } else {
            params.putAll(parsePairs(new String(body, StandardCharsets.UTF_8), "&", true));
        }
        Map<String, String> cookies = new HashMap<>();
        String cookieHeader = request.getHeader("Cookie");
        if (cookieHeader != null) {
            cookies.putAll(parsePairs(cookieHeader.replace(" ", ""), ";", false));
        }
        String path = url.encodedPath().replaceFirst("^/+", "").toLowerCase(); // "//api/..." as a web server merges slashes
        if (path.startsWith(UPLOADS)) {
            return serveUpload(path.substring(UPLOADS.length()));
        }
        Route route = routes.get(path);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (route == null) {
            return new MockResponse().setResponseCode(404);
        }
        try {
            Object data = route.handle(new Call(path, params, files, cookies, request.getHandshake() != null));
            if (data instanceof MockResponse) {
                return (MockResponse) data; // an answer that is not JSON: a stream, or a page (VestApi's H5 home)
            }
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

    /** Where uploaded files are served: the API host + this + the file's id. */
    static final String UPLOADS = "uploads/";

    /** The URL at which the server serves an uploaded file back. */
    public String uploadUrl(String id) {
        return apiHost() + "/" + UPLOADS + id;
    }

    private MockResponse serveUpload(String id) {
        Db.Upload upload;
        synchronized (db) {
            upload = db.files.get(id);
        }
        if (upload == null) {
            return new MockResponse().setResponseCode(404);
        }
        return new MockResponse().setHeader("Content-Type", upload.contentType)
                .setBody(new Buffer().write(upload.bytes));
    }

    /**
     * Splits a multipart/form-data body: text fields go to params, file fields (those with a
     * filename) to files, with their bytes as sent.
     */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, Db.Upload> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int partStart = at + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break;
            }
            partStart += 2; // the CRLF after the delimiter
            int next = indexOf(body, delimiter, partStart);
            int headerEnd = indexOf(body, headEnd, partStart);
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + headEnd.length, next - 2); // minus the CRLF
            String name = null;
            String filename = null;
            String type = "application/octet-stream";
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = headerParam(line, "name");
                    filename = headerParam(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (name != null && filename != null) {
                Db.Upload upload = new Db.Upload();
                upload.name = filename;
                String guessed = URLConnection.guessContentTypeFromName(filename);
                upload.contentType = "application/octet-stream".equals(type) && guessed != null ? guessed : type;
                upload.bytes = content;
                files.put(name, upload);
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String headerParam(String line, String name) {
        for (String piece : line.split(";")) {
            String[] pair = piece.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equalsIgnoreCase(name)) {
                return pair[1].replaceAll("^\"|\"$", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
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
