/*
 * Serves the app's consumer-side API from the in-memory records of the shared Store instead of a
 * real backend: register maps each path to a handler through on, onAuth or onUser. The handlers
 * read and change the Store's lists directly, and sign-in checks SMS codes and tokens only against
 * those the Store itself issued.
 */
package stubs.backend;

import static stubs.backend.BackendServer.fail;
import static stubs.backend.BackendServer.object;
import static stubs.backend.BackendServer.ok;
import static stubs.backend.BackendServer.rows;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import stubs.backend.BackendServer.Request;

/**
 * Stands in for the app's backend (LLGSIP) on the consumer side: sign-in, registration, profile,
 * theme, ads, agreements, services, search, messages and the content lists.
 */
final class AppRoutes {
    private static final String API = "/LLGSIP/";
    private final Store store;

    private AppRoutes(Store store) {
        this.store = store;
    }

    static void register(BackendServer server) {
        AppRoutes routes = new AppRoutes(server.store);
        server.on(API + "appAuth/appLogin", routes::passwordLogin);
        server.on(API + "appAuth/send/", routes::sendSms);
        server.on(API + "appAuth/appSmsLogin", routes::smsLogin);
        server.on(API + "appAuth/appSmsRegister", routes::register);
        server.on(API + "appAuth/getMobile", routes::oneKeyLogin);
        server.onUser(API + "appAuth/userInfoApi/userInfo", request -> request.intParameter("userId", -1) == request.user.getIntValue("id")
                ? ok(routes.userInfo(request.user, 1, 0)) : fail(403, "无权查看该用户"));
        server.onAuth(API + "setup/appSysSettings/getAppTheme", request -> ok(routes.theme(request)));
        server.on(API + "setup/app/settings/list", routes::ads);
        server.on(API + "news/app/agreement/list", request -> rows(routes.published("agreements"), request));
        server.on(API + "news/app/policy/list", request -> rows(routes.published("policies"), request));
        server.onAuth(API + "es/es/news/selectNewsList", routes::search);
        server.onUser(API + "spk/app/serviceApp/list", request -> ok(routes.serviceGroups(request, request.user)));
        server.on(API + "spk/app/serviceApp/listNoAuth", request -> ok(routes.serviceGroups(request, null)));
        server.onUser(API + "spk/app/serviceApp/addUserApp", routes::saveMyApps);
        server.onAuth(API + "spk/app/serviceApp/", routes::appDetail);
        server.onAuth(API + "app/app/counselApi/currentData", routes::counselCounts);
        server.onAuth(API + "app/app/counselApi/newCounsel", request -> ok(routes.replies()));
        server.onAuth(API + "message/appMessage/list", request -> rows(routes.messages(), request));
        server.onAuth(API + "interact/appConcerns/list", request -> rows(routes.select("concerns",
                concern -> request.user != null && concern.getIntValue("userId") == request.user.getIntValue("id"), "releaseTime", true), request));
        server.onAuth(API + "spk/app/entrance/list", request -> rows(routes.select("homeTop",
                entry -> request.parameter("auditSwitch") == null || request.parameter("auditSwitch").equals(entry.getString("auditSwitch")), "topSort", false)
                .stream().map(entry -> routes.entrance(request, entry)).collect(Collectors.toList()), request));
        server.onAuth(API + "news/app/news/getNewsList", request -> rows(routes.select("news",
                article -> request.intParameter("typeId", 0) <= 0 || article.getIntValue("typeId") == request.intParameter("typeId", 0), "releaseTime", true)
                .stream().map(routes::withFiles).collect(Collectors.toList()), request));
        server.onAuth(API + "news/app/newsType/getNewsTypeList", request -> rows(routes.select("newsTypes", type -> true, "sortNum", false), request));
    }

    // ---------------------------------------------------------------- sign-in and users

    private Object passwordLogin(Request request) {
        JSONObject body = request.json();
        JSONObject user = store.find("users", "phone", Store.decrypt(body.getString("username")));
        String password = Store.decrypt(body.getString("password"));
        return user != null && user.getString("password").equals(password) ? loginReply(user, loginData(user)) : loginFailure("用户名或密码错误");
    }

    private Object sendSms(Request request) {
        String phone = request.path.substring(request.path.lastIndexOf('/') + 1);
        if (!Store.isPhone(phone)) return loginFailure("手机号格式不正确");
        store.issueCode("sms", phone, 6); // sent to the phone only: the reply does not carry it
        return object("code", 200, "msg", "验证码已发送", "success", true, "error", false, "data", object("phone", phone));
    }

    private Object smsLogin(Request request) {
        JSONObject body = request.json();
        String phone = body.getString("username");
        JSONObject user = store.find("users", "phone", phone);
        if (user == null) return loginFailure("该手机号未注册");
        return store.takeCode("sms", phone, body.getString("code")) ? loginReply(user, loginData(user)) : loginFailure("验证码错误或已过期");
    }

    private Object register(Request request) {
        JSONObject body = request.json();
        String phone = body.getString("username"), password = body.getString("password");
        if (!Store.isPhone(phone) || password == null || password.length() < 6) return loginFailure("手机号或密码格式不正确");
        if (store.find("users", "phone", phone) != null) return loginFailure("该手机号已注册");
        if (!store.takeCode("sms", phone, body.getString("code"))) return loginFailure("验证码错误或已过期");
        JSONArray users = store.list("users");
        int id = users.stream().mapToInt(user -> ((JSONObject) user).getIntValue("id")).max().orElse(0) + 1;
        users.add(object("id", id, "phone", phone, "password", password, "nickName", "用户" + phone.substring(7),
                "isRealName", 0, "govStatus", 0, "registrationTime", Store.now(), "myApps", new JSONArray()));
        return object("code", 200, "msg", "注册成功");
    }

    /** One-key login: the sign-in stand-in's token is "local-gateway:" + the phone's number. */
    private Object oneKeyLogin(Request request) {
        String token = request.json().getString("accessToken");
        String phone = token != null && token.startsWith("local-gateway:") ? token.substring("local-gateway:".length()) : null;
        JSONObject user = Store.isPhone(phone) ? store.find("users", "phone", phone) : null;
        if (user == null) return loginFailure(phone == null ? "一键登录认证失败" : "该手机号未注册");
        JSONObject aliyun = object("body", object("code", "OK", "message", "OK", "requestId", java.util.UUID.randomUUID().toString(),
                "getMobileResultDTO", object("mobile", phone)));
        return loginReply(user, object("aliyun", aliyun, "user", loginData(user)));
    }

    private JSONObject loginData(JSONObject user) {
        return object("access_token", store.issueToken(user), "expires_in", 720, "userType", 1, "userInfo", userInfo(user, "1", "0"));
    }

    private static JSONObject loginReply(JSONObject user, JSONObject data) {
        return object("code", 200, "msg", "登录成功", "success", true, "error", false, "data", data);
    }

    private static JSONObject loginFailure(String msg) {
        return object("code", 500, "msg", msg, "success", false, "error", true);
    }

    /** The profile as the app reads it; the private fields AES-encrypted (single-line Base64). */
    private JSONObject userInfo(JSONObject user, Object appStatus, Object delFlag) {
        JSONObject info = object("id", user.get("id"), "nickName", user.get("nickName"), "appUsername", user.get("phone"),
                "appPassword", Store.encrypt(user.getString("password")), "mobile", Store.encrypt(user.getString("phone")));
        for (String field : new String[]{"name", "chineseName", "tibetanName", "cardNumber", "address", "tar"}) {
            info.put(field, Store.encrypt(user.getString(field)));
        }
        info.putAll(object("appStatus", appStatus, "appType", 0, "isRealName", user.getIntValue("isRealName"), "govStatus", user.getIntValue("govStatus"),
                "shielding", 0, "useStatus", 0, "registrationTime", user.get("registrationTime"), "createTime", user.get("registrationTime"),
                "delFlag", delFlag, "params", new JSONObject()));
        return info;
    }

    // ---------------------------------------------------------------- theme, ads, agreements

    private JSONObject theme(Request request) {
        return absolute(request, store.data.getJSONObject("theme"), "workTopBackgroup");
    }

    /** Ads that are on (status "0") and running now; at most adNumber pop-ups a day. */
    private Object ads(Request request) {
        String now = Store.now();
        List<JSONObject> rows = select("ads", ad -> "0".equals(ad.getString("status"))
                && ad.getString("startTime").compareTo(now) <= 0 && now.compareTo(ad.getString("endTime")) <= 0, "id", false)
                .stream().map(ad -> {
                    JSONObject copy = withFiles(ad);
                    copy.put("contentSource", request.absolute(ad.getString("contentSource")));
                    return copy;
                }).collect(Collectors.toList());
        return object("advertisingNumber", object("id", 1, "number", store.data.getString("adNumber"), "delFlag", "0", "params", new JSONObject()),
                "data", object("code", 200, "msg", "查询成功", "total", rows.size(), "rows", rows));
    }

    /** The published versions, newest first. */
    private List<JSONObject> published(String list) {
        return select(list, version -> "1".equals(version.getString("publish")), "releaseTime", true);
    }

    // ---------------------------------------------------------------- services

    /** Group 0 is the caller's own "my services"; then every category. zhName filters the apps. */
    private JSONArray serviceGroups(Request request, JSONObject user) {
        String name = request.parameter("zhName") == null ? "" : request.parameter("zhName");
        JSONArray groups = new JSONArray();
        JSONArray mine = new JSONArray();
        for (Object id : user == null ? new JSONArray() : user.getJSONArray("myApps")) {
            JSONObject app = store.find("apps", "id", id);
            if (app.getString("zhName").contains(name)) mine.add(app(request, app));
        }
        groups.add(object("typeId", 0, "zhName", "我的服务", "tlName", "ངའི་ཞབས་ཞུ།", "apps", mine));
        for (Object listed : store.list("serviceGroups")) {
            JSONObject group = ((JSONObject) listed).clone();
            group.put("apps", select("apps", app -> app.getIntValue("typeId") == group.getIntValue("typeId")
                    && app.getString("zhName").contains(name), "sort", false).stream().map(app -> app(request, app)).collect(Collectors.toList()));
            groups.add(group);
        }
        return groups;
    }

    private Object appDetail(Request request) {
        JSONObject app = store.find("apps", "id", request.path.substring(request.path.lastIndexOf('/') + 1));
        return app == null ? fail(500, "服务不存在") : ok(app(request, app));
    }

    /** Replaces the caller's "my services" with the given apps, in their sort order. */
    private Object saveMyApps(Request request) {
        List<JSONObject> items = request.jsonArray().stream().map(item -> (JSONObject) item)
                .sorted(Comparator.comparingInt(item -> item.getIntValue("sort"))).collect(Collectors.toList());
        JSONArray ids = new JSONArray();
        List<JSONObject> apps = new ArrayList<>();
        for (JSONObject item : items) {
            JSONObject app = store.find("apps", "id", item.get("appId"));
            if (app == null) return fail(500, "服务不存在: " + item.get("appId"));
            ids.add(app.getIntValue("id"));
            apps.add(app(request, app));
        }
        request.user.put("myApps", ids);
        return rows(apps, request);
    }

    /** An app as the screens read it: absolute icon and address; a mini-program's address is its
     *  .wgt package, "/files/wgt/app/typeId/id/version/mp_id_UNI_pkg_X" for the id "__UNI__X". */
    private JSONObject app(Request request, JSONObject app) {
        JSONObject copy = absolute(request, app, "icon");
        copy.remove("uniId");
        copy.put("appAddress", "1".equals(app.getString("appType")) ? request.base + Files.wgtPath(app) : request.absolute(app.getString("appAddress")));
        return copy;
    }

    /** A top entry of the home tab: the id, kind and names of the service it opens (appId, in apps). */
    private JSONObject entrance(Request request, JSONObject entry) {
        JSONObject app = store.find("apps", "id", entry.get("appId"));
        JSONObject copy = absolute(request, entry, "icon");
        copy.remove("appId");
        copy.putAll(object("id", app.get("id"), "appType", app.getIntValue("appType"), "zhName", app.get("zhName"), "tlName", app.get("tlName")));
        return copy;
    }

    // ---------------------------------------------------------------- search, counsel, lists

    /** News whose title and services whose name contain the words (no words, no hits). */
    private Object search(Request request) {
        String words = request.parameter("title") == null ? "" : request.parameter("title").trim().toLowerCase();
        Predicate<String> match = text -> !words.isEmpty() && text.toLowerCase().contains(words);
        List<JSONObject> news = select("news", article -> match.test(article.getString("title")), "releaseTime", true).stream()
                .map(article -> object("id", article.get("id"), "esId", article.get("id"), "title", article.get("title"), "type", article.get("typeId"),
                        "createTime", article.get("releaseTime"), "status", "0", "deflag", 0)).collect(Collectors.toList());
        List<JSONObject> apps = select("apps", app -> match.test(app.getString("zhName")), "id", false).stream()
                .map(app -> object("id", app.get("id"), "esId", app.get("id"), "title", app.get("zhName"), "tlName", app.get("tlName"),
                        "icon", app.get("icon"), "appType", app.get("appType"), "appAddress", app(request, app).get("appAddress"),
                        "isLogin", app.get("isLogin"), "isFull", app.get("isFull"), "typeId", app.get("typeId"), "sort", app.get("sort")))
                .collect(Collectors.toList());
        return ok(object("xinwen", hits(news), "fuwu", hits(apps)));
    }

    private static JSONObject hits(List<JSONObject> found) {
        List<JSONObject> hits = found.stream().map(source -> object("id", String.valueOf(source.get("id")), "score", 1.0, "sourceAsMap", source))
                .collect(Collectors.toList());
        return object("hits", hits, "totalHits", object("value", hits.size(), "relation", "eq"), "maxScore", hits.isEmpty() ? 0.0 : 1.0);
    }

    /** Counts of complaints (ts), suggestions (jy) and consultations (zx) of the last year (state
     *  1), 30 days (2) or today (3), and how many of them have a reply. */
    private Object counselCounts(Request request) {
        int state = request.intParameter("state", 0);
        if (state < 1 || state > 3) return fail(500, "state 须为 1、2 或 3");
        int days = new int[]{365, 30, 1}[state - 1];
        JSONObject counts = object("tsNum", 0, "jyNum", 0, "zxNum", 0, "tsReplyNum", 0, "jyReplyNum", 0, "zxReplyNum", 0);
        for (JSONObject counsel : select("counsel", counsel -> counsel.getIntValue("daysAgo") < days, "id", false)) {
            String kind = counsel.getString("kind");
            counts.put(kind + "Num", counts.getIntValue(kind + "Num") + 1);
            if (counsel.getString("reply") != null) counts.put(kind + "ReplyNum", counts.getIntValue(kind + "ReplyNum") + 1);
        }
        return ok(counts);
    }

    /** Counsel items that have a reply, newest first; cType as the list reads it: 1 zx 咨询, 2 jy 建议, 3 ts 投诉. */
    private List<JSONObject> replies() {
        return select("counsel", counsel -> counsel.getString("reply") != null, "daysAgo", false).stream()
                .map(counsel -> object("cId", counsel.get("id"), "rId", counsel.get("id"), "title", counsel.get("title"), "cType", String.valueOf("zxjyts".indexOf(counsel.getString("kind")) / 2 + 1),
                        "userName", counsel.get("userName"), "replyUserName", counsel.get("replyUserName"), "replyContent", counsel.get("reply")))
                .collect(Collectors.toList());
    }

    private List<JSONObject> messages() {
        return select("messages", message -> true, "createTime", true).stream().map(message -> {
            JSONObject copy = message.clone();
            copy.put("pushTime", message.get("createTime"));
            copy.put("updateTime", message.get("createTime"));
            return copy;
        }).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- helpers

    /** Records of a list that pass the filter, sorted by a field (numbers as numbers). */
    private List<JSONObject> select(String list, Predicate<JSONObject> which, String sortBy, boolean newestFirst) {
        Comparator<JSONObject> order = (left, right) -> {
            Object leftValue = left.get(sortBy), rightValue = right.get(sortBy);
            return leftValue instanceof Number || String.valueOf(leftValue).matches("\\d+")
                    ? Double.compare(Double.parseDouble(String.valueOf(leftValue)), Double.parseDouble(String.valueOf(rightValue)))
                    : String.valueOf(leftValue).compareTo(String.valueOf(rightValue));
        };
        return store.list(list).stream().map(record -> (JSONObject) record).filter(which)
                .sorted(newestFirst ? order.reversed() : order).collect(Collectors.toList());
    }

    /** A copy whose "image" becomes fileList[0].filePath (relative, as the screens prefix it). */
    private JSONObject withFiles(JSONObject record) {
        JSONObject copy = record.clone();
        copy.put("fileList", new Object[]{object("filePath", record.getString("image"), "fileType", "png")});
        return copy;
    }

    private JSONObject absolute(Request request, JSONObject record, String field) {
        JSONObject copy = record.clone();
        copy.put(field, request.absolute(record.getString(field)));
        return copy;
    }
}
