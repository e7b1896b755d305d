package stubs.backend;

import static stubs.backend.BackendServer.obj;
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
import stubs.backend.BackendServer.Req;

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

    static void register(BackendServer s) {
        GovRoutes g = new GovRoutes(s.store);
        g.on(s, "phoneCheck", obj("code", "401", "result", SIGN_IN), g::phoneCheck);
        g.on(s, "imgCheck", obj("state", "", "result", SIGN_IN), g::pictureCode);
        g.on(s, "sendCode", obj("code", "401", "result", SIGN_IN), g::sendSms);
        g.on(s, "beforeRegist", obj("state", "", "result", SIGN_IN), g::preCheck);
        g.on(s, "faceConfirm", obj("result", "false", "msg", SIGN_IN), g::faceConfirm);
        g.on(s, "register", obj("state", "0", "code", "401", "result", SIGN_IN), g::register);
        g.on(s, "login", obj("state", "0", "result", SIGN_IN), g::login);
        g.on(s, "faceConfirmLogin", obj("result", "false", "msg", SIGN_IN), g::faceConfirmLogin);
        s.onAuth("/LLGSIP/interfaces/govBusiness/getOid", r -> ok(s.store.data.getJSONObject("area")));
        s.onAuth("/LLGSIP/interfaces/govBusiness/theme", g::themes);
    }

    /** Every gov call needs a signed-in consumer; without one it gets its own failure reply. */
    private void on(BackendServer s, String path, JSONObject anonymous, Handler h) {
        s.on(GOV + path, r -> r.user == null ? anonymous : h.handle(r));
    }

    private Object phoneCheck(Req r) {
        JSONObject b = r.json();
        String phone = b.getString("phone");
        if (!Store.isPhone(phone)) return obj("code", "1", "result", "手机号不正确");
        if (store.find("govUsers", "phone", phone) != null) return obj("code", "1", "result", "该手机号已注册，请直接登录");
        return obj("code", "0", "result", "手机号可以注册");
    }

    private Object pictureCode(Req r) {
        JSONObject b = r.json();
        String phone = b.getString("phone");
        if (!Store.isPhone(phone)) return obj("state", "", "result", "手机号不正确");
        String code = store.issueCode("img", phone, 4);
        return obj("state", "1", "result", "获取成功",
                "imageData", "data:image/png;base64," + Base64.getEncoder().encodeToString(Files.captcha(code)));
    }

    private Object sendSms(Req r) {
        JSONObject b = r.json();
        String phone = b.getString("phone");
        if (!store.takeCode("img", phone, b.getString("code"))) return obj("code", "1", "result", "图形验证码错误或已过期");
        store.issueCode("gov", phone, 6);
        return obj("code", "0", "result", "发送成功");
    }

    /** Checks name, ID and SMS code, and issues the validateCode2 ticket the registration needs. */
    private Object preCheck(Req r) {
        JSONObject b = r.json();
        String name = b.getString("lxrName"), id = b.getString("lxrCardno"), phone = b.getString("phone");
        String error = name == null || name.trim().isEmpty() ? "请输入姓名" : !validId(id) ? "身份证号码不正确"
                : store.find("govUsers", "phone", phone) != null ? "该手机号已注册"
                : !store.takeCode("gov", phone, b.getString("phoneCode")) ? "短信验证码错误或已过期" : null;
        if (error != null) return obj("state", "", "result", error);
        String ticket = UUID.randomUUID().toString().replace("-", "");
        tickets.put(ticket, obj("phone", phone, "cardNo", id.toUpperCase(), "name", name.trim()));
        return obj("state", "1", "result", "校验成功", "validateCode2", ticket, "lxrName", name.trim());
    }

    /** A JPEG photo and an ID card valid today (effDate <= today <= expDate, yyyyMMdd). */
    private Object faceConfirm(Req r) {
        JSONObject b = r.json();
        String id = b.getString("certNo"), name = b.getString("userName");
        Date eff = day(b.getString("effDate")), exp = day(b.getString("expDate")), today = day(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        String error = !validId(id) || name == null || name.isEmpty() ? "身份信息不正确"
                : eff == null || exp == null || !eff.before(exp) ? "证件有效期不正确"
                : eff.after(today) || exp.before(today) ? "证件不在有效期内"
                : !isJpeg(b.getString("pictureFile")) ? "人脸照片无效" : null;
        if (error != null) return obj("result", "false", "msg", error);
        faceChecked.add(id.toUpperCase() + "|" + name);
        return obj("result", "true", "msg", "认证成功");
    }

    /** Creates the gov user from a ticket whose holder passed the face check. */
    private Object register(Req r) {
        JSONObject b = r.json();
        JSONObject t = tickets.get(b.getString("validateCode2"));
        String phone = b.getString("phone") == null ? t == null ? null : t.getString("phone") : b.getString("phone");
        String psd = b.getString("psd");
        String error = t == null ? "校验已失效，请重新校验"
                : !t.getString("cardNo").equalsIgnoreCase(b.getString("lxrCardno")) || !t.getString("name").equals(b.getString("lxrName"))
                || !t.getString("phone").equals(phone) ? "注册信息与校验信息不一致"
                : !faceChecked.contains(t.getString("cardNo") + "|" + t.getString("name")) ? "请先完成人脸认证"
                : psd == null || psd.length() < 6 ? "密码至少 6 位"
                : store.find("govUsers", "phone", phone) != null ? "该手机号已注册" : null;
        if (error != null) return obj("state", "0", "code", "1", "result", error);
        tickets.remove(b.getString("validateCode2"));
        store.list("govUsers").add(obj("phone", phone, "password", psd, "name", t.get("name"), "cardNo", t.get("cardNo"),
                "oid", "gov-user-" + UUID.randomUUID().toString().substring(0, 8), "faceChecked", true));
        JSONObject consumer = store.find("users", "phone", phone);
        if (consumer != null) consumer.put("govStatus", 1);
        return obj("state", "1", "code", "0", "result", "注册成功");
    }

    private Object login(Req r) {
        JSONObject b = r.json();
        JSONObject g = store.find("govUsers", "phone", b.getString("loginUserName"));
        if (g == null || !g.getString("password").equals(b.getString("loginPword"))) return obj("state", "0", "result", "用户名或密码错误");
        if (!g.getBooleanValue("faceChecked")) {
            return obj("state", "302", "result", "首次登录请先进行人脸认证", "name", g.get("name"), "cardNo", g.get("cardNo"));
        }
        JSONObject result = obj("oid", g.get("oid"), "lxrName", g.get("name"), "lxrCardno", g.get("cardNo"), "lxrPhone", g.get("phone"),
                "tel", g.get("phone"), "userLogin", g.get("phone"), "nickName", g.get("name"), "userType", "1", "userStatus", "1",
                "loginFirst", "0", "firstLoginIsCheckFace", "1");
        return obj("state", "1", "token", "gov-" + UUID.randomUUID().toString().replace("-", ""), "userId", g.get("oid"),
                "userOid", g.get("oid"), "idCard", g.get("cardNo"), "usersGuidUrl", r.base + "/page/usersguide.html", "result", result);
    }

    /** The first-login face check: the photo of the gov user the login answered 302 for. */
    private Object faceConfirmLogin(Req r) {
        JSONObject b = r.json();
        JSONObject g = store.find("govUsers", "phone", b.getString("loginUserName"));
        if (g == null || !g.getString("cardNo").equalsIgnoreCase(b.getString("certNo")) || !g.getString("name").equals(b.getString("userName"))) {
            return obj("result", "false", "msg", "身份信息不正确");
        }
        if (!isJpeg(b.getString("pictureFile"))) return obj("result", "false", "msg", "人脸照片无效");
        g.put("faceChecked", true);
        return obj("result", "true", "msg", "认证成功");
    }

    /** The themes, and the departments of the district and the districts under it. */
    private Object themes(Req r) {
        JSONObject node = find(store.data.getJSONObject("area"), r.json().getString("districtOid"));
        if (node == null) return obj("status", "0", "message", "区划不存在");
        Set<String> ids = new HashSet<>();
        collect(node, ids);
        JSONObject themes = store.data.getJSONObject("govThemes");
        List<Object> orgs = store.list("orgs").stream().filter(o -> ids.contains(((JSONObject) o).getString("districtOid")))
                .collect(Collectors.toList());
        return obj("status", "1", "message", "查询成功", "picUrl", r.base + "/files/img/gov",
                "data", obj("gr_ztfl", themes.get("gr_ztfl"), "fr_ztfl", themes.get("fr_ztfl"), "gr_bsqt", themes.get("gr_bsqt"), "orgList", orgs));
    }

    private static JSONObject find(JSONObject node, String id) {
        if (node.getString("id").equals(id)) return node;
        for (JSONArray children : children(node)) {
            for (Object c : children) {
                JSONObject found = find((JSONObject) c, id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collect(JSONObject node, Set<String> ids) {
        ids.add(node.getString("id"));
        for (JSONArray children : children(node)) {
            for (Object c : children) collect((JSONObject) c, ids);
        }
    }

    private static JSONArray[] children(JSONObject node) {
        return node.values().stream().filter(v -> v instanceof JSONArray).toArray(JSONArray[]::new);
    }

    static boolean validId(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static boolean isJpeg(String base64) {
        try {
            byte[] b = Base64.getMimeDecoder().decode(base64);
            return b.length > 3 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8 && (b[2] & 0xFF) == 0xFF;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static Date day(String yyyyMMdd) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        f.setLenient(false);
        try {
            return yyyyMMdd == null || !yyyyMMdd.matches("\\d{8}") ? null : f.parse(yyyyMMdd);
        } catch (ParseException e) {
            return null;
        }
    }
}
