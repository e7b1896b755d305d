/*
 * Drives HomeActivity under Robolectric the way a user would, by tab clicks, banner and ad item
 * clicks, "fuwu" broadcasts and back keys, and checks the activities it starts, the stored
 * preference values and the tab and fragment state. Replies reach the activity on the main looper,
 * so tests wait with Await.until, which idles it. Each test begins with Session.newProcess and
 * ends with Screens.endAppThreads. Logins go through Session, and account changes on the server
 * side through BackendStarter.
 */
package com.minerex.sannan;

import static com.minerex.sannan.main.Screens.nextStarted;
import static com.minerex.sannan.main.Screens.storageMounted;
import static com.minerex.sannan.main.Screens.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.minerex.sannan.main.ContactMainFrament;
import com.minerex.sannan.main.Screens;
import com.minerex.sannan.main.WebViewActivity;
import com.minerex.sannan.main.WorkFragment;
import com.minerex.sannan.main.workLogin.WorkLoginActivity;
import com.minerex.sannan.utils.SPUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStarter;

import java.time.Duration;

import io.dcloud.feature.sdk.DCUniMPActivity;

/** The app's start screen, its tabs, theme, daily ad, services by id and exit. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Expected colour of the selected tab's text once the theme has come; the same value is passed
     * on as the "#096DD9" applyColor and themeColor strings.
     */
    private static final int THEME = Color.parseColor("#096DD9");
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Session.newProcess();
    }

    @After
    public void endAppThreads() {
        // @After runs after every test, failed ones included.
        Screens.endAppThreads();
    }

    /** A mounted shared storage the app may write to, as the themed icons and mini-programs need. */
    private void storage() {
        storageMounted();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Besides the runtime permission, the all-files-access app op is set to allowed for the
        // app's uid and package.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    private static HomeActivity start() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static View tab(HomeActivity home, int index) {
        // Tab order is 首页, 办事, 互动, 我的, as the first test asserts, so index 1 is the gated work
        // tab.
        return home.tabHost.getTabWidget().getChildTabViewAt(index);
    }

    private static int textColour(HomeActivity home, int index) {
        return ((TextView) tab(home, index).findViewById(R.id.tab_tv)).getCurrentTextColor();
    }

    private PopupWindow awaitPopup(HomeActivity home) {
        // The popup's content must belong to this activity, so after a second start the popup left
        // showing by the first is not taken for the new one.
        Await.until(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing()
                && shadowOf(app).getLatestPopupWindow().getContentView().getContext() == home);
        return shadowOf(app).getLatestPopupWindow();
    }

    private Object checkTime(String key, Object defaultValue) {
        // getInstance with the "isCheckTime" file is called before the static get, so the read
        // comes from that store.
        SPUtils.getInstance(app, "isCheckTime");
        return SPUtils.get(key, defaultValue);
    }

    @Test
    public void eachTabShowsItsChineseAndTibetanNames() {
        HomeActivity home = start();
        // A non-null toValue is the condition these tests wait on before acting on the started
        // screen; it is still null after the theme request with an expired token failed, as the
        // theme test shows.
        Await.until(() -> home.toValue() != null);
        StringBuilder names = new StringBuilder();
        for (int index = 0; index < home.tabHost.getTabWidget().getTabCount(); index++) {
            names.append(((TextView) tab(home, index).findViewById(R.id.tab_tv)).getText())
                    .append(((TextView) tab(home, index).findViewById(R.id.tab_name_zw)).getText()).append(' ');
        }
        // No storage-write permission: the theme's names are not used.
        assertEquals("首页དཀར་ཆག 办事ལས་དོན། 互动ཕན་ཚུན། 我的ངའི། ", names.toString());
        // The first tab's fragment is found under the tab's Chinese name, the tag FragmentTabHost
        // gives each tab fragment.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("首页") instanceof WorkFragment);
    }

    @Test
    public void workTabGateLeadsThroughBothLoginsIntoTheTab() {
        HomeActivity home = start();
        tab(home, 1).performClick();
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(300, login.requestCode);
        // Without a login the tap starts LoginActivity for request 300 and the tab does not
        // change.
        assertEquals(0, home.tabHost.getCurrentTab());

        // Back from the login the user taps the tab again.
        Session.smsLogin(home, login.intent, "13900000001");
        // A finished login alone does not switch tabs; the second tap is what moves on, here to
        // the gov-net login with request 3001.
        assertEquals(0, home.tabHost.getCurrentTab());
        tab(home, 1).performClick();
        ShadowActivity.IntentForResult work = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(WorkLoginActivity.class.getName(), work.intent.getComponent().getClassName());
        assertEquals(3001, work.requestCode);
        assertEquals(0, home.tabHost.getCurrentTab());

        Session.govLogin(home, work.intent, "Gov@12345");
        // Idling runs the posted work that follows the gov login, after which tab 1 is current,
        // its fragment visible, and nothing else has been started for a result.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, home.tabHost.getCurrentTab());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("办事") instanceof ContactMainFrament);
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("办事").isVisible());
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }

    @Test
    public void themeRecoloursTheTabsAndShowsTheDownloadedIcons() {
        storage();
        // The expired token is kept so the wait below can tell when the re-login has stored a new
        // one.
        String expired = Session.login("13900000001", "Test@2024").data.access_token;
        Session.govLogin("Gov@12345");
        String govLogin = stored("workEntity");
        BackendStarter.expireTokens("13900000001");
        HomeActivity first = start();
        // The theme asked with the stored token fails; the silent re-login brings a new token.
        Await.until(() -> !expired.equals(stored("token")));
        assertNull(first.toValue());

        // Opened again, the app asks the theme with the new token. A tap once it has come enters
        // the tab, which stays shown when the tabs are rebuilt with the downloaded icons.
        HomeActivity home = start();
        Await.until(() -> home.toValue() != null);
        tab(home, 1).performClick();
        assertEquals(1, home.tabHost.getCurrentTab());
        // The wait is for the tab-0 icon becoming a bitmap; the next assertion checks that
        // rebuilding the tabs kept tab 1 current.
        Await.until(() -> ((ImageView) tab(home, 0).findViewById(R.id.tab_img)).getDrawable() instanceof BitmapDrawable);
        assertEquals(1, home.tabHost.getCurrentTab());
        assertEquals(THEME, textColour(home, 1));

        tab(home, 0).performClick();
        assertEquals(0, home.tabHost.getCurrentTab());
        assertEquals(THEME, textColour(home, 0));
        // The unselected tab falls back to color999 while the selected one takes the theme colour.
        assertEquals(home.getResources().getColor(R.color.color999), textColour(home, 1));
        for (int index = 0; index < 4; index++) {
            assertTrue(((ImageView) tab(home, index).findViewById(R.id.tab_img)).getDrawable() instanceof BitmapDrawable);
        }
        // Entering the tab sent the stored gov-net login again and stored its reply (a new gov
        // token); entering it once more does so again.
        Await.until(() -> !govLogin.equals(stored("workEntity")));
        String entered = stored("workEntity");
        tab(home, 1).performClick();
        assertEquals(1, home.tabHost.getCurrentTab());
        // Waits for a reply different from the previous one and carrying "state":"1" in the stored
        // JSON.
        Await.until(() -> !entered.equals(stored("workEntity")) && stored("workEntity").contains("\"state\":\"1\""));
    }

    @Test
    public void aRejectedStoredGovLoginIsWipedAndAskedForAgain() {
        storage();
        Session.login("13900000001", "Test@2024");
        Session.govLogin("Gov@12345");
        BackendStarter.changeGovUser("13900000001", "password", "Gov@54321"); // on the gov net's own site
        try {
            HomeActivity home = start();
            Await.until(() -> home.toValue() != null);
            tab(home, 1).performClick();
            // Rejected, the stored login and name are both set to the empty string, the tab stays
            // on 0 and the gov-net login is asked for again with request 3001.
            Await.until(() -> "".equals(stored("workEntity")));
            assertEquals("", stored("workName"));
            assertEquals(0, home.tabHost.getCurrentTab());
            assertEquals(3001, shadowOf(home).getNextStartedActivityForResult().requestCode);
        } finally {
            // finally puts the password back, so later tests logging in with Gov@12345 still
            // succeed even if this one fails.
            BackendStarter.changeGovUser("13900000001", "password", "Gov@12345");
        }
    }

    @Test
    public void theDailyAdPopsUpAndEachBannerActionOpensItsPage() throws Exception {
        storage();
        String token = Session.login("13800000000", "Abc12345").data.access_token;
        HomeActivity home = start();
        // The silent re-login's reply reaches HomeActivity, which keeps its entity and new token.
        Await.until(() -> !token.equals(stored("token")));
        PopupWindow popup = awaitPopup(home);
        // The banner's first child is the ViewPager; its adapter count is the number of ad pages,
        // 8 here.
        ViewPager pager = (ViewPager) ((ViewGroup) popup.getContentView().findViewById(R.id.convenientBanner)).getChildAt(0);
        assertEquals(8, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("山南文旅节", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").endsWith("/page/ad-1.html"));
        assertEquals("#096DD9", web.getStringExtra("applyColor"));

        // Entry i is the expected path prefix for onItemClick(i + 1); the null entry marks item 2,
        // which opens a separate mini-program checked in its own branch.
        String[] paths = {"pages/index/homepolicydetail?detailDate=3&action=redirect", null,
                "pages/index/advice/advicelist?&action=redirect", "pages/index/interaction/interaction_hudong_list?&action=redirect",
                "pages/index/questionnaire/questionnaire_detail?id=0&action=redirect", "pages/index/opinion-collect/opinion_collect_detail?opId=0&nickName=扎西&headImg=",
                "pages/index/interaction/interaction_responsedetail?token="};
        for (int i = 0; i < paths.length; i++) {
            home.onItemClick(i + 1);
            Intent page = nextStarted();
            assertEquals(DCUniMPActivity.class.getName(), page.getComponent().getClassName());
            String args = page.getStringExtra("args");
            if (paths[i] == null) {
                // Radio 3: the service (id 4, a mini-program asking for the real name) is fetched,
                // downloaded, released and started.
                assertEquals("__UNI__5A00004", page.getStringExtra("appid"));
                assertEquals("pages/pay/index?action=redirect", page.getStringExtra("path"));
                assertEquals("扎西", new JSONObject(args).getString("chineseName"));
                continue;
            }
            assertEquals("__UNI__46340D6", page.getStringExtra("appid"));
            // Only the prefix is compared, so values appended after it, such as the token in the
            // last entry, are not pinned.
            assertTrue(page.getStringExtra("path"), page.getStringExtra("path").startsWith(paths[i]));
            // JSONObject.getString throws when the key is missing, so for i 6 args must be null,
            // while every other entry checked here must carry themeColor "#096DD9".
            assertEquals(i == 6 ? null : "#096DD9", args == null ? null : new JSONObject(args).getString("themeColor"));
            if (i == 2) {
                // Item 3 also passes the user's id, 1 for this account.
                assertEquals(1, new JSONObject(args).getInt("userId"));
            }
        }
    }

    /** The app reads the date off System.currentTimeMillis: instrumented, HomeActivity reads the device clock Robolectric keeps. */
    @Test
    @Config(instrumentedPackages = "com.minerex.sannan.HomeActivity")
    public void theAdShowsAtMostTheDailyNumberOfTimesAndCountsAnewEachDay() {
        // Two starts each show the ad; shown ends as the second one's popup, dismissed, and the
        // stored day is read after it.
        PopupWindow shown = null;
        for (int start = 0; start < 2; start++) {
            shown = awaitPopup(start());
            shown.dismiss();
        }
        String day = (String) checkTime("getSPtime", "");
        HomeActivity third = start();
        Await.until(() -> third.toValue() != null);
        // The test's own clock is not instrumented, so this waits 2.5 real seconds while Await
        // keeps idling the looper, giving a third popup time to appear; the latest popup still
        // being the second one shows none did and the count stays 2.
        long until = System.currentTimeMillis() + 2500;
        Await.until(() -> System.currentTimeMillis() > until);
        assertSame(shown, shadowOf(app).getLatestPopupWindow());
        assertEquals(2, checkTime("getNumber", 0));

        // With a day added to the clock HomeActivity reads, the ad shows again, the count restarts
        // at 1 and a different day is stored.
        ShadowSystemClock.advanceBy(Duration.ofDays(1)); // the next day
        awaitPopup(start());
        assertEquals(1, checkTime("getNumber", 0));
        assertNotEquals(day, checkTime("getSPtime", ""));
    }

    @Test
    public void theFuwuBroadcastOpensAServiceAsAWebPageOrAMiniProgram() throws Exception {
        storage();
        HomeActivity home = start();
        Await.until(() -> home.toValue() != null);
        // setPackage limits the broadcast to the app's own receivers; id 3 opens a web page, id 6
        // a mini-program, and id 1 without a login the login screen.
        app.sendBroadcast(new Intent("fuwu").setPackage(app.getPackageName()).putExtra("id", "3"));
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("天气预报", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").endsWith("/page/app-3.html"));

        app.sendBroadcast(new Intent("fuwu").setPackage(app.getPackageName()).putExtra("id", "6"));
        Intent mini = nextStarted();
        assertEquals(DCUniMPActivity.class.getName(), mini.getComponent().getClassName());
        assertEquals("__UNI__5A00006", mini.getStringExtra("appid"));
        assertEquals("pages/bus/index?action=redirect", mini.getStringExtra("path"));

        // A service that needs the user asks for the login.
        app.sendBroadcast(new Intent("fuwu").setPackage(app.getPackageName()).putExtra("id", "1"));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aUserWhoLoggedInSinceTheStartOpensAServiceAskingForTheNameAndTheAdsOfTheUser() throws Exception {
        storage();
        HomeActivity home = start();
        Await.until(() -> home.toValue() != null);
        tab(home, 1).performClick();
        Session.smsLogin(home, shadowOf(home).getNextStartedActivityForResult().intent, "13800000000");
        // Clears the activities recorded so far, so the next started intent read below is the
        // service's and not one from the login.
        shadowOf(app).clearNextStartedActivities();

        // 社保缴费 asks for the name: the user is verified, so it opens with it
        app.sendBroadcast(new Intent("fuwu").setPackage(app.getPackageName()).putExtra("id", "4"));
        Intent service = nextStarted();
        assertEquals("__UNI__5A00004", service.getStringExtra("appid"));
        assertEquals("扎西", new JSONObject(service.getStringExtra("args")).getString("chineseName"));

        // the ad of action 4 opens the advice list of the user
        home.onItemClick(3);
        Intent advice = nextStarted();
        assertEquals("pages/index/advice/advicelist?&action=redirect", advice.getStringExtra("path"));
        assertEquals(1, new JSONObject(advice.getStringExtra("args")).getInt("userId"));
    }

    @Test
    public void twoBackPressesWithinTwoSecondsExit() {
        HomeActivity home = start();
        // Both presses are dispatched with no clock change in between, so the second falls within
        // two seconds: the first only toasts, the second finishes the activity.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出应用!", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }
}
