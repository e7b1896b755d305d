/*
 * Robolectric tests that drive the app's login screens against the stub backend and check what the
 * app shows and stores. Each test starts from the statics and settings a fresh process has, and
 * ends the app's threads afterwards. Helpers open the login the way a guest reaches it from the
 * home tab, follow each started intent to the next screen, tap views, wait for toasts and check
 * the stored login. Several checks share state: the static Constants.Authorization token and the
 * stored values read with Screens.stored.
 */
package com.minerex.sannan;

import static com.minerex.sannan.main.Screens.stored;
import static com.minerex.sannan.main.Screens.text;
import static com.minerex.sannan.main.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.minerex.sannan.entity.LoginEntity;
import com.minerex.sannan.main.Screens;
import com.minerex.sannan.utils.Constants;
import com.minerex.sannan.utils.JsonBinder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStarter;

/** The silent re-login, the three ways to log in, registration, agreement and policy. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * The account the stub backend accepts. A test that changes its password on the backend sets
     * it back to PASSWORD in a finally block, so the later tests can still log in with it.
     */
    private static final String PHONE = "13800000000", PASSWORD = "Abc12345";

    @Before
    public void setUp() {
        // Statics such as Constants.Authorization and the EventBus default instance live as long
        // as the JVM. Without this reset, one test's login or subscribed screens would carry over
        // into the next test.
        Session.newProcess();
        // The one-key login takes its phone number from this property. Clearing it gives every
        // test the "no SIM number" case, which the first half of oneKeyLogin relies on.
        System.clearProperty("sannan.phone_number");
    }

    @After
    public void endAppThreads() {
        Screens.endAppThreads();
    }

    /** The user's path: the 办事 tab of the started app asks for a login. */
    private static LoginActivity openLogin() {
        // A full HomeActivity, created through to visible, so the tab click goes through
        // HomeActivity's own tab listener.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabHost) home.findViewById(R.id.tab_host)).getTabWidget().getChildTabViewAt(1).performClick();
        return next(home, LoginActivity.class);
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Robolectric hands out each started intent once, so successive calls walk through the
        // screens in the order they were opened.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from the captured intent, so it gets the same extras and component
        // the app asked for.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static void awaitToast(String text) {
        // The wait also ends at once if the latest toast already has this text, even if an earlier
        // step showed it.
        Await.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Ended with result 300 after storing the user's phone, the password (only in the encrypted form the login sends), the profile and the token. */
    private static void assertLoggedIn(Activity screen) {
        // The login reply comes in asynchronously, so the screen only finishes some time after the
        // commit.
        Await.until(screen::isFinishing);
        assertEquals(300, shadowOf(screen).getResultCode());
        assertEquals(PHONE, stored("phone"));
        LoginEntity profile = JsonBinder.paseJsonToObj(stored("userInfo"), LoginEntity.class);
        // The stored pwd is compared with the profile's appPassword, not with PASSWORD.
        assertEquals(profile.data.userInfo.appPassword, stored("pwd"));
        assertEquals(Constants.Authorization, stored("token"));
        assertEquals(Constants.Authorization, profile.data.access_token);
    }

    @Test
    public void resumeLogsInAgainWithTheStoredPassword() {
        // The token from this first login. Opening HomeActivity re-logs in with the stored phone
        // and password, and that re-login must yield a different token.
        String old = Session.login(PHONE, PASSWORD).data.access_token;
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // HomeActivity keeps the new token; the 首页 tab's fragment (BaseFragment.onNext) the profile
        Await.until(() -> !old.equals(Constants.Authorization)
                && !old.equals(JsonBinder.paseJsonToObj(stored("userInfo"), LoginEntity.class).data.access_token));

        // The resume re-login still sends the old stored password, so the backend refuses it.
        BackendStarter.changeUser(PHONE, "password", "Abc54321"); // changed on another phone: the server's refusal is shown
        try {
            // Pausing and resuming runs the resume path again, which is where the re-login is
            // sent.
            home.pause().resume();
            awaitToast("用户名或密码错误");
        } finally {
            BackendStarter.changeUser(PHONE, "password", PASSWORD);
        }
    }

    @Test
    public void loginScreensLeaveTheReLoginReplyToTheBase() {
        Session.login(PHONE, PASSWORD);
        // Each of these screens is opened with a login already stored, so it sends the silent
        // re-login as soon as it opens.
        for (Class<? extends Activity> screen : new Class[]{PwdLoginActivity.class, LoginActivity.class, RegisterActivity.class}) {
            // The token is read before the screen opens. The wait below then ends only when this
            // screen's own re-login has replaced it.
            String old = Constants.Authorization;
            Activity open = Robolectric.buildActivity(screen).setup().get();
            Await.until(() -> !old.equals(Constants.Authorization));
            // The screen got the re-login reply but must not finish: that reply must not count as
            // the screen's own login.
            assertFalse(screen.getSimpleName(), open.isFinishing());
        }
    }

    @Test
    public void smsCodeLogin() {
        LoginActivity login = openLogin();
        type(login, R.id.et_phone, PHONE);
        tap(login, R.id.ll_code);
        awaitToast("验证码已发送");
        // After a request the code button shows a countdown ending in 秒 and takes no taps until
        // the countdown ends.
        assertTrue(text(login, R.id.tv_code).endsWith("秒"));
        assertFalse(login.findViewById(R.id.ll_code).isClickable());
        String code = BackendStarter.issuedCode("sms", PHONE); // read from the SMS: the reply does not carry it
        tap(login, R.id.cb_xy);
        // A code that surely differs from the issued one: "111111" if the backend issued "000000",
        // otherwise "000000".
        type(login, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        tap(login, R.id.bt_commit);
        awaitToast("验证码错误或已过期"); // the server checks the code
        // A refused code leaves the screen open for another try.
        assertFalse(login.isFinishing());

        // The agreement box is still ticked from the first attempt, so only the code changes here.
        type(login, R.id.et_code, code);
        tap(login, R.id.bt_commit);
        assertLoggedIn(login);
        // A one-element array, so the anonymous callback can hand its reply out of the lambda
        // scope.
        String[] tags = new String[1];
        PushServiceFactory.getCloudPushService().listTags(CloudPushService.DEVICE_TARGET, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                tags[0] = response;
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
            }
        });
        // tags[0] is read right after listTags returns, so the callback must already have run. If
        // onFailed ran instead, tags[0] is null and the assertion fails with that as its message.
        assertTrue(tags[0], tags[0].contains("tag0") && tags[0].contains("tag1"));
    }

    @Test
    public void smsCodeLoginOfAnUnregisteredPhoneShowsTheServersMessage() {
        LoginActivity login = openLogin();
        type(login, R.id.et_phone, "19900000000"); // a 19x number is a valid one
        tap(login, R.id.ll_code);
        awaitToast("验证码已发送");
        // The backend issues a code even for an unregistered number; the refusal only comes with
        // the commit.
        type(login, R.id.et_code, BackendStarter.issuedCode("sms", "19900000000"));
        tap(login, R.id.cb_xy);
        tap(login, R.id.bt_commit);
        awaitToast("该手机号未注册");
        assertFalse(login.isFinishing());
    }

    @Test
    public void passwordLogin() {
        LoginActivity login = openLogin();
        tap(login, R.id.ll_pwd_login);
        PwdLoginActivity passwordLogin = next(login, PwdLoginActivity.class);
        type(passwordLogin, R.id.et_phone, PHONE);
        type(passwordLogin, R.id.et_pwd, PASSWORD);
        // This first commit is made without ticking the agreement box.
        tap(passwordLogin, R.id.bt_commit);
        // The toast is checked without waiting, so the refusal has to be shown during the click
        // itself.
        assertEquals("请先阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());

        tap(passwordLogin, R.id.cb_xy);
        tap(passwordLogin, R.id.bt_commit);
        assertLoggedIn(passwordLogin);
    }

    @Test
    public void oneKeyLogin() {
        LoginActivity login = openLogin();
        tap(login, R.id.ll_phone_login);
        // The intent is kept so that the same OneKeyLoginActivity can be built a second time
        // below.
        Intent intent = shadowOf(login).getNextStartedActivity();
        OneKeyLoginActivity noNumber = Robolectric.buildActivity(OneKeyLoginActivity.class, intent).setup().get();
        Await.until(noNumber::isFinishing); // no SIM number: on to the SMS login
        assertEquals("一键登录失败切换到其他登录方式", ShadowToast.getTextOfLatestToast());
        // After the failure toast, the one-key screen sends the user on to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(noNumber).getNextStartedActivity().getComponent().getClassName());

        // With a number now available, a second screen built from the same intent logs in.
        System.setProperty("sannan.phone_number", PHONE);
        assertLoggedIn(Robolectric.buildActivity(OneKeyLoginActivity.class, intent).setup().get());
    }

    @Test
    public void oneKeyLoginThatTheBackendFailsEndsWithAMessage() {
        LoginActivity login = openLogin();
        tap(login, R.id.ll_phone_login);
        System.setProperty("sannan.phone_number", PHONE);
        // cutOff makes the backend fail this path; passing null at the end undoes it.
        BackendStarter.cutOff("/LLGSIP/appAuth/getMobile");
        try {
            OneKeyLoginActivity oneKey = Robolectric.buildActivity(OneKeyLoginActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
            Await.until(oneKey::isFinishing);
        } finally {
            BackendStarter.cutOff(null);
        }
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        // No token was stored, so the stored value is still the empty string.
        assertEquals("", stored("token"));
    }

    @Test
    public void registerANewPhoneThatThenLogsIn() {
        // "158" followed by nanoTime mod 10^8 padded to eight digits gives an 11-digit number that
        // is most likely new on each run. For example, a remainder of 42 gives "15800000042".
        String phone = String.format("158%08d", System.nanoTime() % 100000000L);
        LoginActivity login = openLogin();
        tap(login, R.id.tv_register);
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.et_phone, phone);
        tap(register, R.id.tv_code);
        awaitToast("验证码已发送");
        type(register, R.id.et_code, BackendStarter.issuedCode("sms", phone));
        // An all-lowercase password is refused on the screen, and the toast is read at once.
        type(register, R.id.et_pwd, "abc12345");
        tap(register, R.id.cb_xy);
        tap(register, R.id.bt_commit);
        assertEquals("密码须包含大写字母", ShadowToast.getTextOfLatestToast());

        // Only the password is retyped; the phone, the code and the ticked box are kept.
        type(register, R.id.et_pwd, PASSWORD);
        tap(register, R.id.bt_commit);
        Await.until(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The new account works with the password login, which returns a non-empty token.
        assertNotEquals("", Session.login(phone, PASSWORD).data.access_token);
    }

    @Test
    public void agreementAndPolicyShowTheChosenVersion() {
        LoginActivity login = openLogin();
        TextView links = login.findViewById(R.id.tv_xy);
        // The spans come in the order of the text: the agreement link first, then the policy link.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        Class<?>[] screens = {UserAgreementActivity.class, UserPolicytActivity.class};
        // For each page, the first entry is the version shown on opening and the second is the one
        // picked from the version dialog.
        String[][] versions = {{"用户协议 v2.0", "用户协议 v1.0"}, {"隐私政策 v1.1", "隐私政策 v1.0"}};
        for (int i = 0; i < 2; i++) {
            spans[i].onClick(links);
            Activity page = next(login, screens[i].asSubclass(Activity.class));
            WebView web = page.findViewById(R.id.webview);
            // The page loads its HTML with loadDataWithBaseURL once the text has arrived, so the
            // test waits for that call.
            Await.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
            assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(versions[i][0]));
            tap(page, R.id.right_text); // 版本切换
            // Item 1 of the dialog is picked. The check below does not wait, so the new version
            // must load during this click.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(versions[i][1]));
        }
    }
}
