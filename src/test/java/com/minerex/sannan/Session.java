package com.minerex.sannan;

import android.content.Context;

import com.minerex.sannan.entity.LoginEntity;
import com.minerex.sannan.utils.AESUtils;
import com.minerex.sannan.utils.Constants;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.SPUtils;

import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Puts the app in the state its login screens leave it in (SP phone, pwd, userInfo, token and
 * Constants.Authorization), logging in against the backend stand-in; and the gov-net login
 * (SP workEntity, workName, workPwd) as WorkLoginActivity stores it. Statics outlive a test, so
 * {@link #loggedOut()} clears them.
 */
public final class Session {
    private static final String KEY = "YOUR_AES_KEY_16B";

    private Session() {
    }

    public static void loggedOut() {
        Constants.Authorization = "";
        Constants.themeColor = "#096DD9";
    }

    public static LoginEntity login(String phone, String password) {
        String body = post("appAuth/appLogin", null, "{\"username\":\"" + AESUtils.encrypt(phone, KEY).replace("\r\n", "")
                + "\",\"password\":\"" + AESUtils.encrypt(password, KEY).replace("\r\n", "") + "\"}");
        LoginEntity entity = JsonBinder.paseJsonToObj(body, LoginEntity.class);
        if (entity.code != 200) throw new AssertionError(body);
        Constants.Authorization = entity.data.access_token;
        put("phone", phone);
        put("pwd", password);
        put("userInfo", JsonBinder.toJson(entity));
        put("token", entity.data.access_token);
        return entity;
    }

    public static void govLogin(String phone, String govPassword) {
        String body = post("appAuth/govRegistAndLogin/login", Constants.Authorization, "{\"apkVersion\":\"2.5.9\",\"deviceName\":\"Android\",\"isAgent\":\"N\",\"loginPword\":\""
                + govPassword + "\",\"loginUserName\":\"" + phone + "\"}");
        if (!body.contains("\"state\":\"1\"")) throw new AssertionError(body);
        put("workEntity", body);
        put("workName", phone);
        put("workPwd", govPassword);
    }

    private static void put(String key, String value) {
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.getInstance(context, "shannan_setting");
        SPUtils.put(key, value);
    }

    public static String post(String path, String authorization, String json) {
        Request.Builder request = new Request.Builder().url(Constants.URLHEAD + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json));
        if (authorization != null) request.header("Authorization", authorization);
        try {
            return new OkHttpClient().newCall(request.build()).execute().body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
