// Stand-in for the app's backend (not served here): a small HTTP server on this machine that answers the
// app's ApiService paths (/client/... of BASE_URL and /api/v2/... of BASE_URL3) from an in-memory store
// loaded from stubs/server/seed.json. What the app changes is changed in that store for real; nothing is
// written back to the seed. SMS codes are printed on the console; carrier one-key login and the ID-card /
// bank-card OCR give plain answers (see UserRoutes). It also serves the stored files (/files/...) and the
// simple H5 pages the app opens (/h5/...).
// Start: see stubs/server/README.md. In tests: int port = StubServer.start(0); ... StubServer.stop();
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** A route answers with the value of `data`; business errors are thrown as Fail. */
    interface Route {
        Object handle(Req r) throws Exception;
    }

    /** A business error: HTTP 200 with this non-zero code and a readable message. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A whole envelope: an answer with its own code or message. */
    static final class Env {
        final JsonObject json;

        Env(JsonObject json) {
            this.json = json;
        }
    }

    /** A route's answer that is a whole HTTP body (page, file) rather than JSON. */
    static final class Raw {
        final int status;
        final String type;
        final byte[] bytes;

        Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static HttpServer server;
    private static ExecutorService workers;
    static Store store;
    private static final Map<String, Route> ROUTES = new HashMap<>();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("port", 8089);
        port = start(port);
        System.out.println("[stub-server] app backend stand-in on http://localhost:" + port
                + "/  (run the app with -Dapp.server=http://localhost:" + port + ")");
    }

    /** Loads the seed and serves on localhost:port (0 = any free port); returns the port. */
    public static synchronized int start(int port) throws IOException {
        if (server != null) return server.getAddress().getPort();
        store = new Store(System.getProperty("stub.seed", "stubs/server/seed.json"));
        ROUTES.clear();
        JobRoutes.register();
        UserRoutes.register();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StubServer::serve);
        workers = Executors.newFixedThreadPool(4);
        server.setExecutor(workers);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            workers.shutdown();
        }
        server = null;
    }

    static void route(String method, String path, Route r) {
        ROUTES.put(method + " " + path, r);
    }

    private static void serve(HttpExchange ex) throws IOException {
        Raw out;
        try {
            Req r = new Req(ex);
            Route route = ROUTES.get(ex.getRequestMethod() + " " + r.path);
            if (route == null) route = Pages.route(ex.getRequestMethod(), r.path);
            Object result;
            if (route == null) {
                result = r.path.startsWith("/client/") || r.path.startsWith("/api/")
                        ? env(404, "接口不存在: " + r.path, null)
                        : new Raw(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                synchronized (store) {
                    try {
                        result = route.handle(r);
                        if (!(result instanceof Raw) && !(result instanceof Env)) result = env(0, "成功", result);
                    } catch (Fail f) {
                        result = env(f.code, f.getMessage(), null);
                    }
                }
            }
            if (result instanceof Env) {
                JsonElement body = absolute(((Env) result).json, r.base);
                out = new Raw(200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
            } else {
                out = (Raw) result;
            }
            System.out.println("[stub-server] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> "
                    + (result instanceof Env ? "code " + ((Env) result).json.get("code") : out.status));
        } catch (Exception e) {
            e.printStackTrace();
            out = new Raw(200, "application/json; charset=utf-8",
                    GSON.toJson(env(500, "服务器错误: " + e, null).json).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(out.status, out.bytes.length == 0 ? -1 : out.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out.bytes);
        }
    }

    /** The raw envelope {code, message, data} that ApiResult, Common, VCodeBean... all read. */
    static Env env(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", GSON.toJsonTree(data));
        return new Env(o);
    }

    /** A success with its own message and no data (the Common answers the app toasts). */
    static Env done(String message) {
        return env(0, message, null);
    }

    /** Stored links are kept as paths ("/files/..", "/h5/.."); answers carry them as absolute URLs. */
    private static JsonElement absolute(JsonElement e, String base) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(absolute(en.getValue(), base));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, absolute(a.get(i), base));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("/files/") || s.startsWith("/h5/")) return new JsonPrimitive(base + s);
        }
        return e;
    }

    /** Builds a JSON object from key/value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    /** One page of `all` in the shape of the app's *Data page beans, from the request's pageIndex/pageSize. */
    static JsonObject page(Req r, List<? extends JsonElement> all) {
        int size = r.num("pageSize", 10);
        if (size < 1) size = 10;
        int current = Math.max(1, r.num("pageIndex", 1));
        JsonArray records = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(all.size(), current * size); i++) records.add(all.get(i));
        return obj("current", current, "size", size, "total", all.size(), "pages", (all.size() + size - 1) / size,
                "records", records, "searchCount", true, "orders", new JsonArray(), "filterList", null,
                "orderList", null, "isAutoDataScope", false, "summary", null);
    }

    /** The request: path, query, JSON body (empty object when there is none) and the caller. */
    static final class Req {
        final HttpExchange ex;
        final String path;
        final Map<String, String> query = new HashMap<>();
        final byte[] raw;
        final JsonObject body;
        final String base;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            this.path = ex.getRequestURI().getPath();
            parseForm(ex.getRequestURI().getRawQuery(), query);
            this.raw = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            JsonObject b = new JsonObject();
            if (type == null || !type.startsWith("multipart/")) {
                try {
                    JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                    if (e.isJsonObject()) b = e.getAsJsonObject();
                } catch (RuntimeException ignored) {
                    // not JSON (form post, empty body): fields are read from the query / form instead
                }
            }
            this.body = b;
            String host = ex.getRequestHeaders().getFirst("Host");
            this.base = "http://" + (host != null ? host : "localhost:" + ex.getLocalAddress().getPort());
        }

        static void parseForm(String s, Map<String, String> into) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                String k = i < 0 ? kv : kv.substring(0, i);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }

        /** A string from the body, else from the query; null when absent. */
        String str(String k) {
            JsonElement e = body.get(k);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            return query.get(k);
        }

        String str(String k, String def) {
            String s = str(k);
            return s == null ? def : s;
        }

        int num(String k, int def) {
            try {
                return (int) Double.parseDouble(str(k));
            } catch (RuntimeException e) {
                return def;
            }
        }

        double dbl(String k, double def) {
            try {
                return Double.parseDouble(str(k));
            } catch (RuntimeException e) {
                return def;
            }
        }

        String required(String k) {
            String s = str(k);
            if (s == null || s.trim().isEmpty()) throw new Fail(400, "缺少参数 " + k);
            return s.trim();
        }

        /** The caller named by the `token` header, or null. */
        JsonObject userOrNull() {
            String token = ex.getRequestHeaders().getFirst("token");
            return token == null ? null : store.userByToken(token);
        }

        JsonObject user() {
            JsonObject u = userOrNull();
            if (u == null) throw new Fail(401, "请先登录");
            return u;
        }
    }
}
