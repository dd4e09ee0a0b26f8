/* Stand-in for the school's servers (the platform's login, basic, steward and teaching services), which can't be
 * had: a small HTTP server on 127.0.0.1 (and the steward's WebSocket server, PushService) that keeps one school's data in memory, loaded at start from
 * stubs/server/data/, and answers each call that the app makes by reading and changing that data. */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public final class SchoolServer {
    public static final int DEFAULT_PORT = 18090;
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public interface Route {
        Reply handle(Call call) throws Exception;
    }

    private static SchoolServer running;

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    public final Store store;
    /** The steward's push: device tokens and its WebSocket server. */
    public final PushService push;

    private SchoolServer(int port, Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "school-server");
            t.setDaemon(true);
            return t;
        }));
        LoginService.register(this);
        PlatformService.register(this);
        UserAccountService.register(this);
        LessonPlanService.register(this);
        InfoCenterService.register(this);
        MainframeService.register(this);
        ScheduleService.register(this);
        NoteService.register(this);
        QaonlineService.register(this);
        StudyService.register(this);
        push = PushService.register(this, Integer.getInteger("server.wsport", port + 1));
        HomeTractService.register(this);
        TrackingService.register(this);
        HomeService.register(this);
        http.start();
    }

    /**
     * The server of this JVM, started on first use: port 18090 unless the system property
     * server.port says otherwise, data from stubs/server/data (or server.data).
     */
    public static synchronized SchoolServer start() {
        if (running == null) {
            int port = Integer.getInteger("server.port", DEFAULT_PORT);
            String data = System.getProperty("server.data", "stubs/server/data");
            try {
                running = new SchoolServer(port, new Store(Paths.get(data), "http://127.0.0.1:" + port + "/"));
            } catch (IOException e) {
                throw new IllegalStateException("school server: " + e, e);
            }
        }
        return running;
    }

    public String url() {
        return store.url;
    }

    /**
     * Back to the data of the files, as at the start (each test starts from the same school).
     */
    public void reset() {
        try {
            store.reload();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Answers the path (case-insensitive, without the leading slash) with the route.
     */
    public void route(String path, Route route) {
        routes.put(path.toLowerCase(Locale.ROOT), route);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call(exchange, store);
            Route route = routes.get(call.path.toLowerCase(Locale.ROOT));
            Path file = route == null && call.path.startsWith("res/") ? store.resource(call.path.substring(4)) : null;
            if (file != null) {
                String name = file.getFileName().toString();
                reply = Reply.bytes(name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".mp3") ? "audio/mpeg"
                        : "application/octet-stream", Files.readAllBytes(file));
            } else if (route == null) {
                reply = Reply.status(404, "no such call: " + call.path);
            } else {
                // one call at a time changes or reads the school's data
                synchronized (store) {
                    reply = route.handle(call);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /**
     * One request: its path, its query and form parameters, its token.
     */
    public static final class Call {
        public final String method;
        public final String path;
        private final Map<String, String> params = new HashMap<>();
        private final Map<String, String> headers = new HashMap<>();
        public final byte[] body;
        /** The query as sent, before any decoding (null when there is none). */
        public final String rawQuery;
        private final Store store;

        Call(HttpExchange exchange, Store store) throws IOException {
            this.store = store;
            method = exchange.getRequestMethod();
            String p = exchange.getRequestURI().getPath();
            path = p.startsWith("/") ? p.substring(1) : p;
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), v.get(0)));
            body = readAll(exchange.getRequestBody());
            rawQuery = exchange.getRequestURI().getRawQuery();
            parse(rawQuery);
            String type = headers.getOrDefault("content-type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String query) throws UnsupportedEncodingException {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.putIfAbsent(key, value);
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }

        /**
         * A query or form parameter, matched without case as the .NET servers do; "" when absent.
         */
        public String param(String name) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue();
                }
            }
            return "";
        }

        public String header(String name) {
            return headers.getOrDefault(name.toLowerCase(Locale.ROOT), "");
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /**
         * The token that the call carries: the token parameter or the X-Token authorization.
         */
        public String token() {
            String token = param("token");
            if (token.isEmpty()) {
                String auth = header("Authorization");
                token = auth.startsWith("X-Token=") ? auth.substring("X-Token=".length()) : "";
            }
            return token;
        }

        /**
         * The signed-in user of the call, null when its token is not valid.
         */
        public Store.Row user() {
            return store.userOfToken(token());
        }
    }

    /**
     * An answer: a status and a JSON, XML or text body.
     */
    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        private Reply(int status, String contentType, String body) {
            this(status, contentType, body.getBytes(StandardCharsets.UTF_8));
        }

        private Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(Object value) {
            return new Reply(200, "application/json; charset=utf-8", value instanceof String ? (String) value : GSON.toJson(value));
        }

        public static Reply text(String text) {
            return new Reply(200, "text/plain; charset=utf-8", text);
        }

        public static Reply html(String html) {
            return new Reply(200, "text/html; charset=utf-8", html);
        }

        public static Reply xml(String xml) {
            return new Reply(200, "text/xml; charset=utf-8", xml);
        }

        /** A file's bytes (a picture). */
        public static Reply bytes(String contentType, byte[] body) {
            return new Reply(200, contentType, body);
        }

        public static Reply status(int status, String message) {
            return new Reply(status, "text/plain; charset=utf-8", message);
        }
    }
}
