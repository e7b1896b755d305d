package stubs.backend;

import static stubs.backend.BackendServer.fail;
import static stubs.backend.BackendServer.obj;
import static stubs.backend.BackendServer.ok;
import static stubs.backend.BackendServer.rows;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import stubs.backend.BackendServer.Req;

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

    static void register(BackendServer s) {
        AppRoutes a = new AppRoutes(s.store);
        s.on(API + "appAuth/appLogin", a::passwordLogin);
        s.on(API + "appAuth/send/", a::sendSms);
        s.on(API + "appAuth/appSmsLogin", a::smsLogin);
        s.on(API + "appAuth/appSmsRegister", a::register);
        s.on(API + "appAuth/getMobile", a::oneKeyLogin);
        s.onUser(API + "appAuth/userInfoApi/userInfo", r -> r.qi("userId", -1) == r.user.getIntValue("id")
                ? ok(a.userInfo(r.user, 1, 0)) : fail(403, "无权查看该用户"));
        s.onAuth(API + "setup/appSysSettings/getAppTheme", r -> ok(a.theme(r)));
        s.on(API + "setup/app/settings/list", a::ads);
        s.on(API + "news/app/agreement/list", r -> rows(a.published("agreements"), r));
        s.on(API + "news/app/policy/list", r -> rows(a.published("policies"), r));
        s.onAuth(API + "es/es/news/selectNewsList", a::search);
        s.onUser(API + "spk/app/serviceApp/list", r -> ok(a.serviceGroups(r, r.user)));
        s.on(API + "spk/app/serviceApp/listNoAuth", r -> ok(a.serviceGroups(r, null)));
        s.onUser(API + "spk/app/serviceApp/addUserApp", a::saveMyApps);
        s.onAuth(API + "spk/app/serviceApp/", a::appDetail);
        s.onAuth(API + "app/app/counselApi/currentData", a::counselCounts);
        s.onAuth(API + "app/app/counselApi/newCounsel", r -> ok(a.replies()));
        s.onAuth(API + "message/appMessage/list", r -> rows(a.messages(), r));
        s.onAuth(API + "interact/appConcerns/list", r -> rows(a.select("concerns",
                c -> r.user != null && c.getIntValue("userId") == r.user.getIntValue("id"), "releaseTime", true), r));
        s.onAuth(API + "spk/app/entrance/list", r -> rows(a.select("homeTop",
                e -> r.q("auditSwitch") == null || r.q("auditSwitch").equals(e.getString("auditSwitch")), "topSort", false)
                .stream().map(e -> a.entrance(r, e)).collect(Collectors.toList()), r));
        s.onAuth(API + "news/app/news/getNewsList", r -> rows(a.select("news",
                n -> r.qi("typeId", 0) <= 0 || n.getIntValue("typeId") == r.qi("typeId", 0), "releaseTime", true)
                .stream().map(a::withFiles).collect(Collectors.toList()), r));
        s.onAuth(API + "news/app/newsType/getNewsTypeList", r -> rows(a.select("newsTypes", t -> true, "sortNum", false), r));
    }

    // ---------------------------------------------------------------- sign-in and users

    private Object passwordLogin(Req r) {
        JSONObject b = r.json();
        JSONObject u = store.find("users", "phone", Store.decrypt(b.getString("username")));
        String password = Store.decrypt(b.getString("password"));
        return u != null && u.getString("password").equals(password) ? loginReply(u, loginData(u)) : loginFailure("用户名或密码错误");
    }

    private Object sendSms(Req r) {
        String phone = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (!Store.isPhone(phone)) return loginFailure("手机号格式不正确");
        return obj("code", 200, "msg", "验证码已发送", "success", true, "error", false,
                "data", obj("code", store.issueCode("sms", phone, 6), "phone", phone));
    }

    private Object smsLogin(Req r) {
        JSONObject b = r.json();
        String phone = b.getString("username");
        JSONObject u = store.find("users", "phone", phone);
        if (u == null) return loginFailure("该手机号未注册");
        return store.takeCode("sms", phone, b.getString("code")) ? loginReply(u, loginData(u)) : loginFailure("验证码错误或已过期");
    }

    private Object register(Req r) {
        JSONObject b = r.json();
        String phone = b.getString("username"), password = b.getString("password");
        if (!Store.isPhone(phone) || password == null || password.length() < 6) return loginFailure("手机号或密码格式不正确");
        if (store.find("users", "phone", phone) != null) return loginFailure("该手机号已注册");
        if (!store.takeCode("sms", phone, b.getString("code"))) return loginFailure("验证码错误或已过期");
        JSONArray users = store.list("users");
        int id = users.stream().mapToInt(u -> ((JSONObject) u).getIntValue("id")).max().orElse(0) + 1;
        users.add(obj("id", id, "phone", phone, "password", password, "nickName", "用户" + phone.substring(7),
                "isRealName", 0, "govStatus", 0, "registrationTime", Store.now(), "myApps", new JSONArray()));
        return obj("code", 200, "msg", "注册成功");
    }

    /** One-key login: the sign-in stand-in's token is "local-gateway:" + the phone's number. */
    private Object oneKeyLogin(Req r) {
        String token = r.json().getString("accessToken");
        String phone = token != null && token.startsWith("local-gateway:") ? token.substring("local-gateway:".length()) : null;
        JSONObject u = Store.isPhone(phone) ? store.find("users", "phone", phone) : null;
        if (u == null) return loginFailure(phone == null ? "一键登录认证失败" : "该手机号未注册");
        JSONObject aliyun = obj("body", obj("code", "OK", "message", "OK", "requestId", java.util.UUID.randomUUID().toString(),
                "getMobileResultDTO", obj("mobile", phone)));
        return loginReply(u, obj("aliyun", aliyun, "user", loginData(u)));
    }

    private JSONObject loginData(JSONObject u) {
        return obj("access_token", store.issueToken(u), "expires_in", 720, "userType", 1, "userInfo", userInfo(u, "1", "0"));
    }

    private static JSONObject loginReply(JSONObject u, JSONObject data) {
        return obj("code", 200, "msg", "登录成功", "success", true, "error", false, "data", data);
    }

    private static JSONObject loginFailure(String msg) {
        return obj("code", 500, "msg", msg, "success", false, "error", true);
    }

    /** The profile as the app reads it; the private fields AES-encrypted (single-line Base64). */
    private JSONObject userInfo(JSONObject u, Object appStatus, Object delFlag) {
        JSONObject o = obj("id", u.get("id"), "nickName", u.get("nickName"), "appUsername", u.get("phone"),
                "appPassword", Store.encrypt(u.getString("password")), "mobile", Store.encrypt(u.getString("phone")));
        for (String f : new String[]{"name", "chineseName", "tibetanName", "cardNumber", "address", "tar"}) {
            o.put(f, Store.encrypt(u.getString(f)));
        }
        o.putAll(obj("appStatus", appStatus, "appType", 0, "isRealName", u.getIntValue("isRealName"), "govStatus", u.getIntValue("govStatus"),
                "shielding", 0, "useStatus", 0, "registrationTime", u.get("registrationTime"), "createTime", u.get("registrationTime"),
                "delFlag", delFlag, "params", new JSONObject()));
        return o;
    }

    // ---------------------------------------------------------------- theme, ads, agreements

    private JSONObject theme(Req r) {
        return absolute(r, store.data.getJSONObject("theme"), "workTopBackgroup");
    }

    /** Ads that are on (status "0") and running now; at most adNumber pop-ups a day. */
    private Object ads(Req r) {
        String now = Store.now();
        List<JSONObject> rows = select("ads", a -> "0".equals(a.getString("status"))
                && a.getString("startTime").compareTo(now) <= 0 && now.compareTo(a.getString("endTime")) <= 0, "id", false)
                .stream().map(a -> {
                    JSONObject o = withFiles(a);
                    o.put("contentSource", r.abs(a.getString("contentSource")));
                    return o;
                }).collect(Collectors.toList());
        return obj("advertisingNumber", obj("id", 1, "number", store.data.getString("adNumber"), "delFlag", "0", "params", new JSONObject()),
                "data", obj("code", 200, "msg", "查询成功", "total", rows.size(), "rows", rows));
    }

    /** The published versions, newest first. */
    private List<JSONObject> published(String list) {
        return select(list, v -> "1".equals(v.getString("publish")), "releaseTime", true);
    }

    // ---------------------------------------------------------------- services

    /** Group 0 is the caller's own "my services"; then every category. zhName filters the apps. */
    private JSONArray serviceGroups(Req r, JSONObject user) {
        String name = r.q("zhName") == null ? "" : r.q("zhName");
        JSONArray groups = new JSONArray();
        JSONArray mine = new JSONArray();
        for (Object id : user == null ? new JSONArray() : user.getJSONArray("myApps")) {
            JSONObject app = store.find("apps", "id", id);
            if (app.getString("zhName").contains(name)) mine.add(app(r, app));
        }
        groups.add(obj("typeId", 0, "zhName", "我的服务", "tlName", "ངའི་ཞབས་ཞུ།", "apps", mine));
        for (Object g : store.list("serviceGroups")) {
            JSONObject group = (JSONObject) ((JSONObject) g).clone();
            group.put("apps", select("apps", a -> a.getIntValue("typeId") == group.getIntValue("typeId")
                    && a.getString("zhName").contains(name), "sort", false).stream().map(a -> app(r, a)).collect(Collectors.toList()));
            groups.add(group);
        }
        return groups;
    }

    private Object appDetail(Req r) {
        JSONObject app = store.find("apps", "id", r.path.substring(r.path.lastIndexOf('/') + 1));
        return app == null ? fail(500, "服务不存在") : ok(app(r, app));
    }

    /** Replaces the caller's "my services" with the given apps, in their sort order. */
    private Object saveMyApps(Req r) {
        List<JSONObject> items = r.jsonArray().stream().map(o -> (JSONObject) o)
                .sorted(Comparator.comparingInt(o -> o.getIntValue("sort"))).collect(Collectors.toList());
        JSONArray ids = new JSONArray();
        List<JSONObject> apps = new ArrayList<>();
        for (JSONObject item : items) {
            JSONObject app = store.find("apps", "id", item.get("appId"));
            if (app == null) return fail(500, "服务不存在: " + item.get("appId"));
            ids.add(app.getIntValue("id"));
            apps.add(app(r, app));
        }
        r.user.put("myApps", ids);
        return rows(apps, r);
    }

    /** An app as the screens read it: absolute icon and address; a mini-program's address is its
     *  .wgt package, "/files/wgt/app/typeId/id/version/mp_id_UNI_pkg_X" for the id "__UNI__X". */
    private JSONObject app(Req r, JSONObject app) {
        JSONObject o = absolute(r, app, "icon");
        o.remove("uniId");
        o.put("appAddress", "1".equals(app.getString("appType")) ? r.base + Files.wgtPath(app) : r.abs(app.getString("appAddress")));
        return o;
    }

    /** A top entry of the home tab: the id, kind and names of the service it opens (appId, in apps). */
    private JSONObject entrance(Req r, JSONObject entry) {
        JSONObject app = store.find("apps", "id", entry.get("appId"));
        JSONObject o = absolute(r, entry, "icon");
        o.remove("appId");
        o.putAll(obj("id", app.get("id"), "appType", app.getIntValue("appType"), "zhName", app.get("zhName"), "tlName", app.get("tlName")));
        return o;
    }

    // ---------------------------------------------------------------- search, counsel, lists

    /** News whose title and services whose name contain the words (no words, no hits). */
    private Object search(Req r) {
        String words = r.q("title") == null ? "" : r.q("title").trim().toLowerCase();
        Predicate<String> match = t -> !words.isEmpty() && t.toLowerCase().contains(words);
        List<JSONObject> news = select("news", n -> match.test(n.getString("title")), "releaseTime", true).stream()
                .map(n -> obj("id", n.get("id"), "esId", n.get("id"), "title", n.get("title"), "type", n.get("typeId"),
                        "createTime", n.get("releaseTime"), "status", "0", "deflag", 0)).collect(Collectors.toList());
        List<JSONObject> apps = select("apps", a -> match.test(a.getString("zhName")), "id", false).stream()
                .map(a -> obj("id", a.get("id"), "esId", a.get("id"), "title", a.get("zhName"), "tlName", a.get("tlName"),
                        "icon", a.get("icon"), "appType", a.get("appType"), "appAddress", app(r, a).get("appAddress"),
                        "isLogin", a.get("isLogin"), "isFull", a.get("isFull"), "typeId", a.get("typeId"), "sort", a.get("sort")))
                .collect(Collectors.toList());
        return ok(obj("xinwen", hits(news), "fuwu", hits(apps)));
    }

    private static JSONObject hits(List<JSONObject> found) {
        List<JSONObject> hits = found.stream().map(s -> obj("id", String.valueOf(s.get("id")), "score", 1.0, "sourceAsMap", s))
                .collect(Collectors.toList());
        return obj("hits", hits, "totalHits", obj("value", hits.size(), "relation", "eq"), "maxScore", hits.isEmpty() ? 0.0 : 1.0);
    }

    /** Counts of complaints (ts), suggestions (jy) and consultations (zx) of the last year (state
     *  1), 30 days (2) or today (3), and how many of them have a reply. */
    private Object counselCounts(Req r) {
        int state = r.qi("state", 0);
        if (state < 1 || state > 3) return fail(500, "state 须为 1、2 或 3");
        int days = new int[]{365, 30, 1}[state - 1];
        JSONObject counts = obj("tsNum", 0, "jyNum", 0, "zxNum", 0, "tsReplyNum", 0, "jyReplyNum", 0, "zxReplyNum", 0);
        for (JSONObject c : select("counsel", c -> c.getIntValue("daysAgo") < days, "id", false)) {
            String kind = c.getString("kind");
            counts.put(kind + "Num", counts.getIntValue(kind + "Num") + 1);
            if (c.getString("reply") != null) counts.put(kind + "ReplyNum", counts.getIntValue(kind + "ReplyNum") + 1);
        }
        return ok(counts);
    }

    /** Counsel items that have a reply, newest first; cType as the list reads it: 1 zx 咨询, 2 jy 建议, 3 ts 投诉. */
    private List<JSONObject> replies() {
        return select("counsel", c -> c.getString("reply") != null, "daysAgo", false).stream()
                .map(c -> obj("cId", c.get("id"), "rId", c.get("id"), "title", c.get("title"), "cType", String.valueOf("zxjyts".indexOf(c.getString("kind")) / 2 + 1),
                        "userName", c.get("userName"), "replyUserName", c.get("replyUserName"), "replyContent", c.get("reply")))
                .collect(Collectors.toList());
    }

    private List<JSONObject> messages() {
        return select("messages", m -> true, "createTime", true).stream().map(m -> {
            JSONObject o = (JSONObject) m.clone();
            o.put("pushTime", m.get("createTime"));
            o.put("updateTime", m.get("createTime"));
            return o;
        }).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- helpers

    /** Records of a list that pass the filter, sorted by a field (numbers as numbers). */
    private List<JSONObject> select(String list, Predicate<JSONObject> which, String sortBy, boolean newestFirst) {
        Comparator<JSONObject> by = (a, b) -> {
            Object x = a.get(sortBy), y = b.get(sortBy);
            return x instanceof Number || String.valueOf(x).matches("\\d+")
                    ? Double.compare(Double.parseDouble(String.valueOf(x)), Double.parseDouble(String.valueOf(y)))
                    : String.valueOf(x).compareTo(String.valueOf(y));
        };
        return store.list(list).stream().map(o -> (JSONObject) o).filter(which)
                .sorted(newestFirst ? by.reversed() : by).collect(Collectors.toList());
    }

    /** A copy whose "image" becomes fileList[0].filePath (relative, as the screens prefix it). */
    private JSONObject withFiles(JSONObject o) {
        JSONObject copy = (JSONObject) o.clone();
        copy.put("fileList", new Object[]{obj("filePath", o.getString("image"), "fileType", "png")});
        return copy;
    }

    private JSONObject absolute(Req r, JSONObject o, String field) {
        JSONObject copy = (JSONObject) o.clone();
        copy.put(field, r.abs(o.getString(field)));
        return copy;
    }
}
