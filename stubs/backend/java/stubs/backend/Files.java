package stubs.backend;

import static stubs.backend.BackendServer.obj;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.backend.BackendServer.Reply;
import stubs.backend.BackendServer.Req;

/**
 * Stands in for the backend's file host and the update host: theme SVG icons (/files/icon/),
 * PNG images (/files/img/, one solid colour per name), mini-program .wgt packages (/files/wgt/, a
 * zip with a manifest.json), the app's update check (/apiv2/app/check, /appver/version.xml) and
 * its .apk (/files/apk/), the web pages that links open (/page/), the customer-service page
 * (/demo.html) and the service guide (/usersguide/index.html) of the page host (Constants.Page_Ip),
 * and the picture-code images.
 */
final class Files {
    /** Digits 0-9 as 5x7 bitmaps, two hex digits a row. */
    private static final String[] DIGITS = {"0E11131519110E", "040C040404040E", "0E11010204081F", "1F02040201110E",
            "02060A121F0202", "1F101E0101110E", "0608101E11110E", "1F010204080808", "0E11110E11110E", "0E11110F01020C"};

    private Files() {
    }

    static void register(BackendServer s) {
        s.on("/files/icon/", r -> icon(s.store, r));
        s.on("/files/img/", r -> r.path.endsWith(".png") ? new Reply("image/png", encode(solid(r.path))) : null);
        s.on("/files/wgt/", r -> wgt(s.store, r));
        s.on("/files/apk/", r -> apk(s.store, r));
        s.on("/page/", r -> html(r.path, ""));
        s.on("/demo.html", r -> html("智能客服", "<p>您好，我是智能客服，请问有什么可以帮您？</p>"));
        s.on("/usersguide/index.html", r -> html("办事指南", "<p>选择事项，查看所需材料、办理流程和办理地点。</p>"));
        s.on("/apiv2/app/check", r -> updateCheck(s.store, r));
        s.on("/appver/version.xml", r -> {
            JSONObject u = s.store.data.getJSONObject("update");
            return new Reply("text/xml;charset=utf-8", ("<update><version>" + u.get("versionCode") + "</version><name>" + u.get("versionName")
                    + "</name><url>" + r.base + apkPath(u) + "</url></update>").getBytes(StandardCharsets.UTF_8));
        });
    }

    /** A plain web page: the title as its heading, then the text. */
    private static Reply html(String title, String text) {
        return new Reply("text/html;charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1>" + text + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** The path of an app's .wgt package; its 7th segment (split("/")[9] of the URL) is
     *  "mp_id_UNI_pkg_X" for the mini-program id "__UNI__X", as DownWgtUtils reads it. */
    static String wgtPath(JSONObject app) {
        return "/files/wgt/app/" + app.get("typeId") + "/" + app.get("id") + "/" + app.get("appVersion")
                + "/mp_" + app.get("id") + "_UNI_pkg_" + app.getString("uniId").substring("__UNI__".length());
    }

    private static Object wgt(Store store, Req r) throws IOException {
        String[] seg = r.path.split("/");
        JSONObject app = seg.length == 8 ? store.find("apps", "id", seg[5]) : null;
        if (app == null || !"1".equals(app.getString("appType")) || !wgtPath(app).equals(r.path)) return null;
        JSONObject manifest = obj("id", app.get("uniId"), "name", app.get("zhName"),
                "version", obj("name", app.get("appVersion"), "code", app.getString("appVersion").replace(".", "")),
                "launch_path", app.get("appJumpUrl"));
        return new Reply("application/octet-stream", zip("manifest.json", JSON.toJSONString(manifest, true),
                "index.html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + app.get("zhName") + "</title></head></html>"));
    }

    private static Object updateCheck(Store store, Req r) {
        JSONObject u = store.data.getJSONObject("update");
        if (r.q("_api_key") == null || r.q("_api_key").isEmpty()) return obj("code", 1001, "message", "_api_key 不能为空");
        if (!u.getString("appKey").equals(r.q("appKey"))) return obj("code", 1002, "message", "应用不存在");
        return obj("code", 0, "message", "", "data", obj("buildVersionNo", u.getString("versionCode"), "buildVersion", u.get("versionName"),
                "buildUpdateDescription", u.get("description"), "downloadURL", r.base + apkPath(u)));
    }

    private static String apkPath(JSONObject update) {
        return "/files/apk/sannan-" + update.get("versionName") + ".apk";
    }

    private static Object apk(Store store, Req r) throws IOException {
        JSONObject u = store.data.getJSONObject("update");
        if (!r.path.equals(apkPath(u))) return null;
        return new Reply("application/vnd.android.package-archive", zip("META-INF/MANIFEST.MF", "Manifest-Version: 1.0\r\n",
                "assets/version.json", JSON.toJSONString(obj("versionCode", u.get("versionCode"), "versionName", u.get("versionName")))));
    }

    private static Object icon(Store store, Req r) {
        String name = r.path.substring("/files/icon/".length());
        JSONObject icon = name.endsWith(".svg") ? store.data.getJSONObject("icons").getJSONObject(name.replace(".svg", "")) : null;
        return icon == null ? null : new Reply("image/svg+xml", ("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"48\" height=\"48\" "
                + "viewBox=\"0 0 24 24\"><path fill=\"" + icon.get("fill") + "\" d=\"" + icon.get("d") + "\"/></svg>").getBytes(StandardCharsets.UTF_8));
    }

    /** A 64x64 image in one colour taken from its name. */
    private static int[][] solid(String name) {
        int[][] px = new int[64][64];
        int rgb = 0x404040 + (name.hashCode() & 0x7F7F7F);
        for (int[] row : px) Arrays.fill(row, rgb);
        return px;
    }

    /** The picture code: its digits, dark on light, each a little up or down. */
    static byte[] captcha(String code) {
        int scale = 4, w = 16 + code.length() * 26, h = 52;
        int[][] px = new int[h][w];
        Random random = new Random();
        for (int[] row : px) Arrays.fill(row, 0xEEF3FA);
        for (int i = 0; i < code.length(); i++) {
            String glyph = DIGITS[code.charAt(i) - '0'];
            int x0 = 8 + i * 26, y0 = 6 + random.nextInt(12);
            for (int y = 0; y < 7; y++) {
                int bits = Integer.parseInt(glyph.substring(y * 2, y * 2 + 2), 16);
                for (int x = 0; x < 5; x++) {
                    if ((bits >> (4 - x) & 1) == 0) continue;
                    for (int k = 0; k < scale * scale; k++) px[y0 + y * scale + k / scale][x0 + x * scale + k % scale] = 0x1F3A93;
                }
            }
        }
        return encode(px);
    }

    /** A PNG (8-bit RGB) of the pixels, rows of 0xRRGGBB. */
    private static byte[] encode(int[][] px) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int[] row : px) {
                    z.write(0);
                    for (int p : row) z.write(new byte[]{(byte) (p >> 16), (byte) (p >> 8), (byte) p});
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(header);
            hd.writeInt(px[0].length);
            hd.writeInt(px.length);
            hd.write(new byte[]{8, 2, 0, 0, 0});
            chunk(d, "IHDR", header.toByteArray());
            chunk(d, "IDAT", raw.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        d.writeInt(data.length);
        d.write(type.getBytes(StandardCharsets.US_ASCII));
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    /** A zip of (name, text) pairs. */
    private static byte[] zip(String... namesAndTexts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                z.putNextEntry(new ZipEntry(namesAndTexts[i]));
                z.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
            }
        }
        return out.toByteArray();
    }
}
