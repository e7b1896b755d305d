/*
 * Runs the gov registration and login as a chain of steps that share state in memory. The code
 * issued by pictureCode is taken by sendSms, which issues the SMS code. preCheck takes that code
 * and stores a validateCode2 ticket in tickets. faceConfirm records the ID and name in
 * faceChecked, and register needs both the ticket and that entry before it removes the ticket and
 * adds the gov user. login answers state 302 until faceConfirmLogin sets the user's faceChecked
 * flag. Any gov call without a signed-in consumer gets its fixed failure reply instead of reaching
 * these steps.
 */
package stubs.backend;

import static stubs.backend.BackendServer.object;
import static stubs.backend.BackendServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import stubs.backend.BackendServer.Handler;
import stubs.backend.BackendServer.Request;

/**
 * Stands in for the gov-portal (政务网) part of the app's backend: registration (phone check,
 * picture code, SMS code, pre-check, face check, register), login with its first-login face
 * check, and the districts with their themes and departments. Each reply keeps the shape its
 * screen reads (code/result, state/result, result/msg).
 */
final class GovRoutes {
    private static final String GOV = "/LLGSIP/appAuth/govRegistAndLogin/";
    private static final String SIGN_IN = "请先登录";
    private final Store store;
    /** validateCode2 -> the phone, ID number and name it was issued for. */
    private final Map<String, JSONObject> tickets = new HashMap<>();
    /** "ID|name" of everyone whose face check passed. */
    private final Set<String> faceChecked = new HashSet<>();

    private GovRoutes(Store store) {
        this.store = store;
    }

    static void register(BackendServer server) {
        GovRoutes routes = new GovRoutes(server.store);
        routes.on(server, "phoneCheck", object("code", "401", "result", SIGN_IN), routes::phoneCheck);
        routes.on(server, "imgCheck", object("state", "", "result", SIGN_IN), routes::pictureCode);
        routes.on(server, "sendCode", object("code", "401", "result", SIGN_IN), routes::sendSms);
        routes.on(server, "beforeRegist", object("state", "", "result", SIGN_IN), routes::preCheck);
        routes.on(server, "faceConfirm", object("result", "false", "msg", SIGN_IN), routes::faceConfirm);
        routes.on(server, "register", object("state", "0", "code", "401", "result", SIGN_IN), routes::register);
        routes.on(server, "login", object("state", "0", "result", SIGN_IN), routes::login);
        routes.on(server, "faceConfirmLogin", object("result", "false", "msg", SIGN_IN), routes::faceConfirmLogin);
        server.onAuth("/LLGSIP/interfaces/govBusiness/getOid", request -> ok(server.store.data.getJSONObject("area")));
        server.onAuth("/LLGSIP/interfaces/govBusiness/theme", routes::themes);
    }

    /** Every gov call needs a signed-in consumer; without one it gets its own failure reply. */
    private void on(BackendServer server, String path, JSONObject anonymous, Handler handler) {
        server.on(GOV + path, request -> request.user == null ? anonymous : handler.handle(request));
    }

    private Object phoneCheck(Request request) {
        JSONObject body = request.json();
        String phone = body.getString("phone");
        if (!Store.isPhone(phone)) return object("code", "1", "result", "手机号不正确");
        if (store.find("govUsers", "phone", phone) != null) return object("code", "1", "result", "该手机号已注册，请直接登录");
        return object("code", "0", "result", "手机号可以注册");
    }

    private Object pictureCode(Request request) {
        JSONObject body = request.json();
        String phone = body.getString("phone");
        if (!Store.isPhone(phone)) return object("state", "", "result", "手机号不正确");
        String code = store.issueCode("img", phone, 4);
        return object("state", "1", "result", "获取成功",
                "imageData", "data:image/png;base64," + Base64.getEncoder().encodeToString(Files.captcha(code)));
    }

    private Object sendSms(Request request) {
        JSONObject body = request.json();
        String phone = body.getString("phone");
        if (!store.takeCode("img", phone, body.getString("code"))) return object("code", "1", "result", "图形验证码错误或已过期");
        store.issueCode("gov", phone, 6);
        return object("code", "0", "result", "发送成功");
    }

    /** Checks name, ID and SMS code, and issues the validateCode2 ticket the registration needs. */
    private Object preCheck(Request request) {
        JSONObject body = request.json();
        String name = body.getString("lxrName"), id = body.getString("lxrCardno"), phone = body.getString("phone");
        String error = name == null || name.trim().isEmpty() ? "请输入姓名" : !validId(id) ? "身份证号码不正确"
                : store.find("govUsers", "phone", phone) != null ? "该手机号已注册"
                : !store.takeCode("gov", phone, body.getString("phoneCode")) ? "短信验证码错误或已过期" : null;
        if (error != null) return object("state", "", "result", error);
        String ticket = UUID.randomUUID().toString().replace("-", "");
        tickets.put(ticket, object("phone", phone, "cardNo", id.toUpperCase(), "name", name.trim()));
        return object("state", "1", "result", "校验成功", "validateCode2", ticket, "lxrName", name.trim());
    }

    /** A JPEG photo and an ID card valid today (effDate <= today <= expDate, yyyyMMdd). */
    private Object faceConfirm(Request request) {
        JSONObject body = request.json();
        String id = body.getString("certNo"), name = body.getString("userName");
        Date effective = day(body.getString("effDate")), expiry = day(body.getString("expDate")), today = day(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        String error = !validId(id) || name == null || name.isEmpty() ? "身份信息不正确"
                : effective == null || expiry == null || !effective.before(expiry) ? "证件有效期不正确"
                : effective.after(today) || expiry.before(today) ? "证件不在有效期内"
                : !isJpeg(body.getString("pictureFile")) ? "人脸照片无效" : null;
        if (error != null) return object("result", "false", "msg", error);
        faceChecked.add(id.toUpperCase() + "|" + name);
        return object("result", "true", "msg", "认证成功");
    }

    /** Creates the gov user from a ticket whose holder passed the face check. */
    private Object register(Request request) {
        JSONObject body = request.json();
        JSONObject ticket = tickets.get(body.getString("validateCode2"));
        String phone = body.getString("phone") == null ? ticket == null ? null : ticket.getString("phone") : body.getString("phone");
        String password = body.getString("psd");
        String error = ticket == null ? "校验已失效，请重新校验"
                : !ticket.getString("cardNo").equalsIgnoreCase(body.getString("lxrCardno")) || !ticket.getString("name").equals(body.getString("lxrName"))
                || !ticket.getString("phone").equals(phone) ? "注册信息与校验信息不一致"
                : !faceChecked.contains(ticket.getString("cardNo") + "|" + ticket.getString("name")) ? "请先完成人脸认证"
                : password == null || password.length() < 6 ? "密码至少 6 位"
                : store.find("govUsers", "phone", phone) != null ? "该手机号已注册" : null;
        if (error != null) return object("state", "0", "code", "1", "result", error);
        tickets.remove(body.getString("validateCode2"));
        store.list("govUsers").add(object("phone", phone, "password", password, "name", ticket.get("name"), "cardNo", ticket.get("cardNo"),
                "oid", "gov-user-" + UUID.randomUUID().toString().substring(0, 8), "faceChecked", true));
        JSONObject consumer = store.find("users", "phone", phone);
        if (consumer != null) consumer.put("govStatus", 1);
        return object("state", "1", "code", "0", "result", "注册成功");
    }

    private Object login(Request request) {
        JSONObject body = request.json();
        JSONObject govUser = store.find("govUsers", "phone", body.getString("loginUserName"));
        if (govUser == null || !govUser.getString("password").equals(body.getString("loginPword"))) return object("state", "0", "result", "用户名或密码错误");
        if (!govUser.getBooleanValue("faceChecked")) {
            return object("state", "302", "result", "首次登录请先进行人脸认证", "name", govUser.get("name"), "cardNo", govUser.get("cardNo"));
        }
        JSONObject result = object("oid", govUser.get("oid"), "lxrName", govUser.get("name"), "lxrCardno", govUser.get("cardNo"), "lxrPhone", govUser.get("phone"),
                "tel", govUser.get("phone"), "userLogin", govUser.get("phone"), "nickName", govUser.get("name"), "userType", "1", "userStatus", "1",
                "loginFirst", "0", "firstLoginIsCheckFace", "1");
        return object("state", "1", "token", "gov-" + UUID.randomUUID().toString().replace("-", ""), "userId", govUser.get("oid"),
                "userOid", govUser.get("oid"), "idCard", govUser.get("cardNo"), "usersGuidUrl", request.base + "/page/usersguide.html", "result", result);
    }

    /** The first-login face check: the photo of the gov user the login answered 302 for. */
    private Object faceConfirmLogin(Request request) {
        JSONObject body = request.json();
        JSONObject govUser = store.find("govUsers", "phone", body.getString("loginUserName"));
        if (govUser == null || !govUser.getString("cardNo").equalsIgnoreCase(body.getString("certNo")) || !govUser.getString("name").equals(body.getString("userName"))) {
            return object("result", "false", "msg", "身份信息不正确");
        }
        if (!isJpeg(body.getString("pictureFile"))) return object("result", "false", "msg", "人脸照片无效");
        govUser.put("faceChecked", true);
        return object("result", "true", "msg", "认证成功");
    }

    /** The themes (the district's own where it has some), and the departments of the district and the districts under it. */
    private Object themes(Request request) {
        JSONObject node = find(store.data.getJSONObject("area"), request.json().getString("districtOid"));
        if (node == null) return object("status", "0", "message", "区划不存在");
        Set<String> ids = new HashSet<>();
        collect(node, ids);
        JSONObject themes = store.data.getJSONObject("govThemes").getJSONObject("districts").getJSONObject(node.getString("id"));
        if (themes == null) themes = store.data.getJSONObject("govThemes");
        List<Object> orgs = store.list("orgs").stream().filter(org -> ids.contains(((JSONObject) org).getString("districtOid")))
                .collect(Collectors.toList());
        return object("status", "1", "message", "查询成功", "picUrl", request.base + "/files/img/gov",
                "data", object("gr_ztfl", themes.get("gr_ztfl"), "fr_ztfl", themes.get("fr_ztfl"), "gr_bsqt", themes.get("gr_bsqt"), "orgList", orgs));
    }

    private static JSONObject find(JSONObject node, String id) {
        if (node.getString("id").equals(id)) return node;
        for (JSONArray children : children(node)) {
            for (Object child : children) {
                JSONObject found = find((JSONObject) child, id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collect(JSONObject node, Set<String> ids) {
        ids.add(node.getString("id"));
        for (JSONArray children : children(node)) {
            for (Object child : children) collect((JSONObject) child, ids);
        }
    }

    private static JSONArray[] children(JSONObject node) {
        return node.values().stream().filter(value -> value instanceof JSONArray).toArray(JSONArray[]::new);
    }

    static boolean validId(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return false;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static boolean isJpeg(String base64) {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64);
            return bytes.length > 3 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xD8 && (bytes[2] & 0xFF) == 0xFF;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static Date day(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            return yyyyMMdd == null || !yyyyMMdd.matches("\\d{8}") ? null : format.parse(yyyyMMdd);
        } catch (ParseException e) {
            return null;
        }
    }
}
