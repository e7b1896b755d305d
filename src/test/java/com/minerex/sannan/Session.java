package com.minerex.sannan;

import static com.minerex.sannan.main.Screens.text;
import static com.minerex.sannan.main.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.minerex.sannan.entity.LoginEntity;
import com.minerex.sannan.main.Screens;
import com.minerex.sannan.main.workLogin.WorkLoginActivity;
import com.minerex.sannan.utils.Constants;
import com.minerex.sannan.utils.JsonBinder;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import stubs.backend.BackendStarter;

/**
 * Logs in on the app's own login screens, which store what they store: the password login (the
 * screen LoginActivity's 密码登录 opens), the SMS login of a LoginActivity the app opened, and the
 * gov-net login (WorkLoginActivity). Statics outlive a test, so {@link #newProcess()} sets them as a fresh
 * process has them.
 */
public final class Session {
    private Session() {
    }

    public static void newProcess() {
        Constants.Authorization = "";
        Constants.themeColor = "#096DD9";
        // without the screens of earlier tests, which stay subscribed and act on the theme event
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** The password login, in an app no one is logged in to; the profile it stored. */
    public static LoginEntity login(String phone, String password) {
        PwdLoginActivity screen = Robolectric.buildActivity(PwdLoginActivity.class).setup().get();
        // with a stored login the screen sends it again on opening, and its reply may pass for the commit's
        assertEquals("someone is logged in", "", text(screen, R.id.et_pwd));
        type(screen, R.id.et_phone, phone);
        type(screen, R.id.et_pwd, password);
        screen.findViewById(R.id.cb_xy).performClick();
        screen.findViewById(R.id.bt_commit).performClick();
        Await.until(screen::isFinishing);
        return JsonBinder.paseJsonToObj(Screens.stored("userInfo"), LoginEntity.class);
    }

    /** The SMS login on the LoginActivity the app opened from this screen, the code read as the user reads it; the result goes back. */
    public static void smsLogin(Activity from, Intent opened, String phone) {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, opened).setup().get();
        type(screen, R.id.et_phone, phone);
        screen.findViewById(R.id.ll_code).performClick();
        Await.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, R.id.et_code, BackendStarter.issuedCode("sms", phone));
        screen.findViewById(R.id.cb_xy).performClick();
        screen.findViewById(R.id.bt_commit).performClick();
        finish(from, opened, screen);
    }

    /** The gov-net login, on a WorkLoginActivity of its own; the phone is the app user's, which the screen fills in. */
    public static void govLogin(String password) {
        govLogin(null, new Intent(RuntimeEnvironment.getApplication(), WorkLoginActivity.class), password);
    }

    /** The gov-net login on the WorkLoginActivity the app opened from this screen; the result goes back. */
    public static void govLogin(Activity from, Intent opened, String password) {
        WorkLoginActivity screen = Robolectric.buildActivity(WorkLoginActivity.class, opened).setup().get();
        type(screen, R.id.et_pwd, password);
        ((CheckBox) screen.findViewById(R.id.cb_xy)).setChecked(true);
        screen.findViewById(R.id.bt_commit).performClick();
        finish(from, opened, screen);
    }

    private static void finish(Activity from, Intent opened, Activity screen) {
        Await.until(screen::isFinishing);
        if (from != null) shadowOf(from).receiveResult(opened, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** A user who registered on the backend (on another phone, say), with the SMS code sent to his phone. */
    public static void register(String phone, String password) {
        post("appAuth/send/" + phone, "{}");
        post("appAuth/appSmsRegister", "{\"username\":\"" + phone + "\",\"password\":\"" + password + "\",\"code\":\"" + BackendStarter.issuedCode("sms", phone) + "\"}");
    }

    private static void post(String path, String json) {
        Request request = new Request.Builder().url(Constants.URLHEAD + path).post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try {
            new OkHttpClient().newCall(request).execute().close();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
