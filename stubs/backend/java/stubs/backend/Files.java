/*
 * Serves generated files from the seeded store data: register maps path prefixes to handlers, and
 * each handler builds its body in memory and answers null when the path or record does not match.
 * The PNGs for /files/img/ and for captcha both come from encode, which writes rows of 0xRRGGBB
 * ints as an 8-bit RGB PNG with chunks checksummed by chunk. The .wgt and .apk bodies come from
 * zip. The update check and version.xml build their download URL with apkPath, so that URL is the
 * one path apk accepts.
 */
package stubs.backend;

import static stubs.backend.BackendServer.object;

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
import stubs.backend.BackendServer.Request;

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

    static void register(BackendServer server) {
        server.on("/files/icon/", request -> icon(server.store, request));
        server.on("/files/img/", request -> request.path.endsWith(".png") ? new Reply("image/png", encode(solid(request.path))) : null);
        server.on("/files/wgt/", request -> wgt(server.store, request));
        server.on("/files/apk/", request -> apk(server.store, request));
        server.on("/page/", request -> html(request.path, ""));
        server.on("/demo.html", request -> html("智能客服", "<p>您好，我是智能客服，请问有什么可以帮您？</p>"));
        server.on("/usersguide/index.html", request -> html("办事指南", "<p>选择事项，查看所需材料、办理流程和办理地点。</p>"));
        server.on("/apiv2/app/check", request -> updateCheck(server.store, request));
        server.on("/appver/version.xml", request -> {
            JSONObject update = server.store.data.getJSONObject("update");
            return new Reply("text/xml;charset=utf-8", ("<update><version>" + update.get("versionCode") + "</version><name>" + update.get("versionName")
                    + "</name><url>" + request.base + apkPath(update) + "</url></update>").getBytes(StandardCharsets.UTF_8));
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

    private static Object wgt(Store store, Request request) throws IOException {
        String[] segments = request.path.split("/");
        JSONObject app = segments.length == 8 ? store.find("apps", "id", segments[5]) : null;
        if (app == null || !"1".equals(app.getString("appType")) || !wgtPath(app).equals(request.path)) return null;
        JSONObject manifest = object("id", app.get("uniId"), "name", app.get("zhName"),
                "version", object("name", app.get("appVersion"), "code", app.getString("appVersion").replace(".", "")),
                "launch_path", app.get("appJumpUrl"));
        return new Reply("application/octet-stream", zip("manifest.json", JSON.toJSONString(manifest, true),
                "index.html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + app.get("zhName") + "</title></head></html>"));
    }

    private static Object updateCheck(Store store, Request request) {
        JSONObject update = store.data.getJSONObject("update");
        if (request.parameter("_api_key") == null || request.parameter("_api_key").isEmpty()) return object("code", 1001, "message", "_api_key 不能为空");
        if (!update.getString("appKey").equals(request.parameter("appKey"))) return object("code", 1002, "message", "应用不存在");
        return object("code", 0, "message", "", "data", object("buildVersionNo", update.getString("versionCode"), "buildVersion", update.get("versionName"),
                "buildUpdateDescription", update.get("description"), "downloadURL", request.base + apkPath(update)));
    }

    private static String apkPath(JSONObject update) {
        return "/files/apk/sannan-" + update.get("versionName") + ".apk";
    }

    private static Object apk(Store store, Request request) throws IOException {
        JSONObject update = store.data.getJSONObject("update");
        if (!request.path.equals(apkPath(update))) return null;
        return new Reply("application/vnd.android.package-archive", zip("META-INF/MANIFEST.MF", "Manifest-Version: 1.0\r\n",
                "assets/version.json", JSON.toJSONString(object("versionCode", update.get("versionCode"), "versionName", update.get("versionName")))));
    }

    private static Object icon(Store store, Request request) {
        String name = request.path.substring("/files/icon/".length());
        JSONObject icon = name.endsWith(".svg") ? store.data.getJSONObject("icons").getJSONObject(name.replace(".svg", "")) : null;
        return icon == null ? null : new Reply("image/svg+xml", ("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"48\" height=\"48\" "
                + "viewBox=\"0 0 24 24\"><path fill=\"" + icon.get("fill") + "\" d=\"" + icon.get("d") + "\"/></svg>").getBytes(StandardCharsets.UTF_8));
    }

    /** A 64x64 image in one colour taken from its name. */
    private static int[][] solid(String name) {
        int[][] pixels = new int[64][64];
        int rgb = 0x404040 + (name.hashCode() & 0x7F7F7F);
        for (int[] row : pixels) Arrays.fill(row, rgb);
        return pixels;
    }

    /** The picture code: its digits, dark on light, each a little up or down. */
    static byte[] captcha(String code) {
        int scale = 4, width = 16 + code.length() * 26, height = 52;
        int[][] pixels = new int[height][width];
        Random random = new Random();
        for (int[] row : pixels) Arrays.fill(row, 0xEEF3FA);
        for (int i = 0; i < code.length(); i++) {
            String glyph = DIGITS[code.charAt(i) - '0'];
            int left = 8 + i * 26, top = 6 + random.nextInt(12);
            for (int glyphRow = 0; glyphRow < 7; glyphRow++) {
                int bits = Integer.parseInt(glyph.substring(glyphRow * 2, glyphRow * 2 + 2), 16);
                for (int glyphColumn = 0; glyphColumn < 5; glyphColumn++) {
                    if ((bits >> (4 - glyphColumn) & 1) == 0) continue;
                    for (int dot = 0; dot < scale * scale; dot++) pixels[top + glyphRow * scale + dot / scale][left + glyphColumn * scale + dot % scale] = 0x1F3A93;
                }
            }
        }
        return encode(pixels);
    }

    /** A PNG (8-bit RGB) of the pixels, rows of 0xRRGGBB. */
    private static byte[] encode(int[][] pixels) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflater = new DeflaterOutputStream(raw)) {
                for (int[] row : pixels) {
                    deflater.write(0);
                    for (int pixel : row) deflater.write(new byte[]{(byte) (pixel >> 16), (byte) (pixel >> 8), (byte) pixel});
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream png = new DataOutputStream(out);
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream headerData = new DataOutputStream(header);
            headerData.writeInt(pixels[0].length);
            headerData.writeInt(pixels.length);
            headerData.write(new byte[]{8, 2, 0, 0, 0});
            chunk(png, "IHDR", header.toByteArray());
            chunk(png, "IDAT", raw.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream png, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        png.writeInt(data.length);
        png.write(type.getBytes(StandardCharsets.US_ASCII));
        png.write(data);
        png.writeInt((int) crc.getValue());
    }

    /** A zip of (name, text) pairs. */
    private static byte[] zip(String... namesAndTexts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
                zip.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }
}
