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
        Object handle(Request request) throws Exception;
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
    static final class Request {
        String method, path, body, base;
        final Map<String, String> query = new HashMap<>();
        /** The token's user; null for an absent or empty header (anonymous) and for an unknown token. */
        JSONObject user;
        boolean badToken;

        String parameter(String name) {
            return query.get(name);
        }

        int intParameter(String name, int fallback) {
            try {
                return Integer.parseInt(query.get(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The JSON body as an object; an empty one for an empty body or the literal null. */
        JSONObject json() {
            JSONObject object = body.trim().startsWith("{") ? JSON.parseObject(body) : null;
            return object == null ? new JSONObject() : object;
        }

        JSONArray jsonArray() {
            return body.trim().startsWith("[") ? JSON.parseArray(body) : new JSONArray();
        }

        String absolute(String path) {
            return path == null || path.isEmpty() || path.startsWith("http") ? path : base + path;
        }
    }

    final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();
    private HttpServer server;
    private volatile String cutOff;

    private BackendServer() throws IOException {
        AppRoutes.register(this);
        GovRoutes.register(this);
        Files.register(this);
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static BackendServer start() throws IOException {
        BackendServer backend = new BackendServer();
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backend.server.createContext("/", backend::serve);
        backend.server.start();
        return backend;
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

    /** See BackendStarter.changeUser, changeGovUser and changeApp. */
    void change(String list, String key, Object keyValue, String field, Object value) {
        synchronized (store) {
            store.find(list, key, keyValue).put(field, value);
        }
    }

    /** See BackendStarter.changeUpdate. */
    void changeUpdate(String field, Object value) {
        synchronized (store) {
            store.data.getJSONObject("update").put(field, value);
        }
    }

    /** See BackendStarter.expireTokens. */
    void expireTokens(String phone) {
        synchronized (store) {
            store.tokens.values().removeIf(user -> phone.equals(user.getString("phone")));
        }
    }

    /** See BackendStarter.cutOff. */
    void cutOff(String pathPrefix) {
        cutOff = pathPrefix;
    }

    /** A route for one path, or for every path under it when the path ends with "/". */
    void on(String path, Handler handler) {
        (path.endsWith("/") ? prefixes : routes).put(path, handler);
    }

    /** A route whose header may be empty (anonymous) but not an unknown token. */
    void onAuth(String path, Handler handler) {
        on(path, request -> request.badToken ? unauthorized() : handler.handle(request));
    }

    /** A route for a signed-in user only. */
    void onUser(String path, Handler handler) {
        on(path, request -> request.user == null ? unauthorized() : handler.handle(request));
    }

    static JSONObject object(Object... keyValues) {
        JSONObject object = new JSONObject(true);
        for (int i = 0; i < keyValues.length; i += 2) object.put((String) keyValues[i], keyValues[i + 1]);
        return object;
    }

    /** The DATA envelope. */
    static JSONObject ok(Object data) {
        return object("code", 200, "msg", "操作成功", "data", data);
    }

    /** The ROWS envelope: one page of the list, and the whole list's size. */
    static JSONObject rows(List<?> all, Request request) {
        int size = Math.max(1, request.intParameter("pageSize", Math.max(1, all.size())));
        int from = Math.min(all.size(), (Math.max(1, request.intParameter("pageNum", 1)) - 1) * size);
        return object("code", 200, "msg", "查询成功", "rows", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))), "total", all.size());
    }

    static JSONObject fail(int code, String msg) {
        return object("code", code, "msg", msg);
    }

    static JSONObject unauthorized() {
        return fail(401, "登录状态已过期，请重新登录");
    }

    private void serve(HttpExchange exchange) throws IOException {
        String cut = cutOff;
        if (cut != null && exchange.getRequestURI().getPath().startsWith(cut)) {
            exchange.close();   // no reply: the connection ends
            return;
        }
        Object out;
        String type = "application/json;charset=utf-8";
        int status = 200;
        try {
            Request request = read(exchange);
            Handler handler = routes.get(request.path);
            for (Map.Entry<String, Handler> prefix : prefixes.entrySet()) {
                if (handler == null && request.path.startsWith(prefix.getKey())) handler = prefix.getValue();
            }
            synchronized (store) {
                out = handler == null ? null : handler.handle(request);
            }
        } catch (Exception e) {
            out = fail(500, "服务器错误: " + e);
        }
        if (out == null) {
            status = 404;
            out = fail(404, "not found: " + exchange.getRequestURI().getPath());
        }
        byte[] body;
        if (out instanceof Reply) {
            type = ((Reply) out).type;
            body = ((Reply) out).body;
        } else {
            body = JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream responseBody = exchange.getResponseBody()) {
            responseBody.write(body);
        }
    }

    private Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        request.base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int count; (count = in.read(buffer)) > 0; ) bytes.write(buffer, 0, count);
            request.body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
        parse(exchange.getRequestURI().getRawQuery(), request.query);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) parse(request.body, request.query);
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization != null && !authorization.isEmpty()) {
            request.user = store.tokens.get(authorization);
            request.badToken = request.user == null;
        }
        return request;
    }

    private static void parse(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int equalsSign = pair.indexOf('=');
            String key = equalsSign < 0 ? pair : pair.substring(0, equalsSign);
            into.put(URLDecoder.decode(key, "UTF-8"), equalsSign < 0 ? "" : URLDecoder.decode(pair.substring(equalsSign + 1), "UTF-8"));
        }
    }
}
