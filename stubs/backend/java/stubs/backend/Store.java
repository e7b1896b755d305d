package stubs.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the database behind the app's backend: the seeded records of data.json, and what
 * the backend keeps while it runs (users, tokens, issued codes, gov tickets).
 */
final class Store {
    /** The key of the server's AES fields (the app's AESUtils: AES/ECB/PKCS5, Base64). */
    static final String AES_KEY = "YOUR_AES_KEY_16B";
    static final long CODE_TTL = 5 * 60 * 1000L;

    final JSONObject data;
    /** access token -> consumer user; a user keeps every token issued to him. */
    final Map<String, JSONObject> tokens = new HashMap<>();
    /** "kind:phone" -> {code, expiry millis}. */
    private final Map<String, Object[]> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Store() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("data.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int count; (count = in.read(buffer)) > 0; ) out.write(buffer, 0, count);
            data = JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
    }

    JSONArray list(String name) {
        return data.getJSONArray(name);
    }

    /** The first record of a list whose field equals the value (compared as text), or null. */
    JSONObject find(String list, String field, Object value) {
        for (int i = 0; value != null && i < list(list).size(); i++) {
            JSONObject record = list(list).getJSONObject(i);
            if (String.valueOf(value).equals(record.getString(field))) return record;
        }
        return null;
    }

    String issueToken(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    /** A fresh numeric code for this kind and phone, replacing the one issued before. */
    String issueCode(String kind, String phone, int digits) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < digits; i++) code.append(random.nextInt(10));
        codes.put(kind + ":" + phone, new Object[]{code.toString(), System.currentTimeMillis() + CODE_TTL});
        return code.toString();
    }

    /** The live code of this kind and phone, or null. */
    String issuedCode(String kind, String phone) {
        Object[] issued = codes.get(kind + ":" + phone);
        return issued == null || (Long) issued[1] < System.currentTimeMillis() ? null : (String) issued[0];
    }

    /** True when the code matches the live one of this kind and phone, which is then used up. */
    boolean takeCode(String kind, String phone, String code) {
        Object[] issued = codes.get(kind + ":" + phone);
        if (issued == null || code == null || (Long) issued[1] < System.currentTimeMillis() || !issued[0].equals(code.trim())) return false;
        codes.remove(kind + ":" + phone);
        return true;
    }

    static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String encrypt(String text) {
        if (text == null || text.isEmpty()) return null;
        try {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Accepts the app's MIME Base64 (CRLF every 76 chars); null when it does not decrypt. */
    static String decrypt(String text) {
        if (text == null || text.isEmpty()) return null;
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
