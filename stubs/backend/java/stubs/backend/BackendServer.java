package stubs.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend host (Constants.Base_Ip): the API under /LLGSIP/ that the app
 * calls, the update host (/apiv2/app/check, /appver/version.xml) and the files the app
 * downloads (/files/..., /page/...). Every reply is HTTP 200 with a JSON object, as the screens
 * read it; only unknown paths get 404.
 */
public final class BackendServer {

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A non-JSON reply (a file). */
    static final class Reply {
        final String type;
        final byte[] body;

        Reply(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    /** One request: path, query, body, and the consumer user its Authorization header names. */
    static final class Req {
        String method, path, body, base;
        final Map<String, String> query = new HashMap<>();
        /** The token's user; null for an absent or empty header (anonymous) and for an unknown token. */
        JSONObject user;
        boolean badToken;

        String q(String name) {
            return query.get(name);
        }

        int qi(String name, int def) {
            try {
                return Integer.parseInt(query.get(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The JSON body as an object; an empty one for an empty body or the literal null. */
        JSONObject json() {
            JSONObject o = body.trim().startsWith("{") ? JSON.parseObject(body) : null;
            return o == null ? new JSONObject() : o;
        }

        JSONArray jsonArray() {
            return body.trim().startsWith("[") ? JSON.parseArray(body) : new JSONArray();
        }

        String abs(String path) {
            return path == null || path.isEmpty() || path.startsWith("http") ? path : base + path;
        }
    }

    final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();
    private HttpServer server;

    private BackendServer() throws IOException {
        AppRoutes.register(this);
        GovRoutes.register(this);
        Files.register(this);
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static BackendServer start() throws IOException {
        BackendServer b = new BackendServer();
        b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        b.server.createContext("/", b::serve);
        b.server.start();
        return b;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** See BackendStarter.issuedCode. */
    String issuedCode(String kind, String phone) {
        synchronized (store) {
            return store.issuedCode(kind, phone);
        }
    }

    /** See BackendStarter.changeUser. */
    void changeUser(String phone, String field, Object value) {
        synchronized (store) {
            store.find("users", "phone", phone).put(field, value);
        }
    }

    /** A route for one path, or for every path under it when the path ends with "/". */
    void on(String path, Handler h) {
        (path.endsWith("/") ? prefixes : routes).put(path, h);
    }

    /** A route whose header may be empty (anonymous) but not an unknown token. */
    void onAuth(String path, Handler h) {
        on(path, r -> r.badToken ? unauthorized() : h.handle(r));
    }

    /** A route for a signed-in user only. */
    void onUser(String path, Handler h) {
        on(path, r -> r.user == null ? unauthorized() : h.handle(r));
    }

    static JSONObject obj(Object... keyValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keyValues.length; i += 2) o.put((String) keyValues[i], keyValues[i + 1]);
        return o;
    }

    /** The DATA envelope. */
    static JSONObject ok(Object data) {
        return obj("code", 200, "msg", "操作成功", "data", data);
    }

    /** The ROWS envelope: one page of the list, and the whole list's size. */
    static JSONObject rows(List<?> all, Req r) {
        int size = Math.max(1, r.qi("pageSize", Math.max(1, all.size())));
        int from = Math.min(all.size(), (Math.max(1, r.qi("pageNum", 1)) - 1) * size);
        return obj("code", 200, "msg", "查询成功", "rows", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))), "total", all.size());
    }

    static JSONObject fail(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    static JSONObject unauthorized() {
        return fail(401, "登录状态已过期，请重新登录");
    }

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        String type = "application/json;charset=utf-8";
        int status = 200;
        try {
            Req r = read(ex);
            Handler h = routes.get(r.path);
            for (Map.Entry<String, Handler> p : prefixes.entrySet()) {
                if (h == null && r.path.startsWith(p.getKey())) h = p.getValue();
            }
            synchronized (store) {
                out = h == null ? null : h.handle(r);
            }
        } catch (Exception e) {
            out = fail(500, "服务器错误: " + e);
        }
        if (out == null) {
            status = 404;
            out = fail(404, "not found: " + ex.getRequestURI().getPath());
        }
        byte[] body;
        if (out instanceof Reply) {
            type = ((Reply) out).type;
            body = ((Reply) out).body;
        } else {
            body = JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        r.base = "http://" + ex.getRequestHeaders().getFirst("Host");
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
            r.body = new String(b.toByteArray(), StandardCharsets.UTF_8);
        }
        parse(ex.getRequestURI().getRawQuery(), r.query);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) parse(r.body, r.query);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && !auth.isEmpty()) {
            r.user = store.tokens.get(auth);
            r.badToken = r.user == null;
        }
        return r;
    }

    private static void parse(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
