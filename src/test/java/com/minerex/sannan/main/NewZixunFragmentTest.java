/*
 * Robolectric tests of HomeActivity's 互动 tab (tab 2): the search field, the publish, related-to-me
 * and responses entries, the five channel rows, the followed-issues list and the customer-service
 * panel. Each test starts a new session, logs in or stays a guest, opens the tab with
 * Screens.openTab and checks what a tap opens through Screens.page, which returns the page's args
 * JSON, or through next() for a plain activity. Logged-out runs check which entries are gated
 * behind LoginActivity. The customer-service page's URL is fetched with OkHttp to check that it
 * answers.
 */
package com.minerex.sannan.main;

import static com.minerex.sannan.main.Screens.assertOpened;
import static com.minerex.sannan.main.Screens.next;
import static com.minerex.sannan.main.Screens.openTab;
import static com.minerex.sannan.main.Screens.page;
import static com.minerex.sannan.main.Screens.tap;
import static com.minerex.sannan.main.Screens.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TabWidget;

import androidx.recyclerview.widget.RecyclerView;

import com.minerex.sannan.Await;
import com.minerex.sannan.HomeActivity;
import com.minerex.sannan.LoginActivity;
import com.minerex.sannan.R;
import com.minerex.sannan.Session;
import com.minerex.sannan.utils.Constants;
import com.minerex.sannan.utils.SPUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import io.dcloud.feature.sdk.DCUniMPSDK;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The 互动 tab: search, publish, related to me, responses, the five channels, followed issues, help. */
@RunWith(RobolectricTestRunner.class)
public class NewZixunFragmentTest {
    /**
     * Expected paths of the channel rows in rcy_title, in adapter order; index 0 is the mayor's
     * mailbox and index 4 the questionnaire list.
     */
    private static final String[] CHANNELS = {"pages/index/interaction/mayor_mailboxlist?&action=redirect",
            "pages/index/advice/advicelist?&action=redirect", "pages/index/interaction/interaction_hudong_list?&action=redirect",
            "pages/index/opinion-collect/opinion_collect_mylist?&action=redirect", "pages/index/questionnaire/questionnaire_list?&action=redirect"};

    @Before
    public void setUp() throws Exception {
        Session.newProcess();
        Screens.uninitialiseMiniPrograms();
    }

    @After
    public void endAppThreads() {
        Screens.endAppThreads();
    }

    @Test
    public void entriesOpenTheirPagesWithTheTokenThemeAndTheUsersData() throws Exception {
        Session.login("13800000000", "Abc12345");
        HomeActivity home = openTab(2);
        // the theme that came before the tab was made reached it once its views and requests were there
        assertEquals("[]", Screens.eventBusErrors().toString());
        String avatar = Constants.URLHEAD2 + "/files/img/avatar-1.png";

        EditText search = home.findViewById(R.id.et_search);
        search.setText("路灯");
        // The search runs from the keyboard's search action. The typed text goes into the path as
        // title and into args, and the field is cleared afterwards.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        JSONObject args = page("pages/index/search/hudong_search?action=redirect&title=路灯");
        assertEquals(Constants.Authorization, args.getString("token"));
        assertEquals("#096DD9", args.getString("themeColor"));
        assertEquals("扎西|路灯|" + avatar, args.getString("name") + "|" + args.getString("title") + "|" + args.getString("headImg"));
        assertEquals("", search.getText().toString());

        tap(home, R.id.ll_woyaofabu);
        assertEquals(1, page("pages/index/interaction/addofficials?action=redirect").getInt("userId"));
        tap(home, R.id.ll_yuwoxiangguan);
        args = page("pages/interaction/interaction?action=redirect");
        assertEquals("13800000000|" + avatar, args.getString("phone") + "|" + args.getString("headImg"));
        tap(home, R.id.rl_huiying);
        assertEquals(Constants.Authorization, page("pages/index/interaction/interaction_response?action=redirect").getString("token"));

        RecyclerView channels = home.findViewById(R.id.rcy_title);
        // Every channel gets the token and the theme colour.
        for (int i = 0; i < CHANNELS.length; i++) {
            tapItem(channels, i, R.id.ll_root);
            args = page(CHANNELS[i]);
            assertEquals(Constants.Authorization + "|#096DD9", args.getString("token") + "|" + args.getString("themeColor"));
        }
        // the mayor's mailbox gets the decrypted real name and phone
        tapItem(channels, 0, R.id.ll_root);
        args = page(CHANNELS[0]);
        assertEquals("扎西|13800000000", args.getString("name") + "|" + args.getString("phone"));
    }

    @Test
    public void loggedOutTheGatedEntriesOpenLoginAndResponsesAskForConsentFirst() throws Exception {
        // As a guest, search, publish and the questionnaire channel each open LoginActivity.
        HomeActivity home = openTab(2);
        EditText search = home.findViewById(R.id.et_search);
        search.setText("路灯");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertOpened(LoginActivity.class);
        tap(home, R.id.ll_woyaofabu);
        assertOpened(LoginActivity.class);
        tapItem(home.findViewById(R.id.rcy_title), 4, R.id.ll_root);
        assertOpened(LoginActivity.class);

        tap(home, R.id.rl_huiying);
        JSONObject args = page("pages/index/interaction/interaction_response?action=redirect");
        // Responses open even for a guest, with nothing in args but the theme colour.
        assertEquals("{\"themeColor\":\"#096DD9\"}", args.toString());
        // The consent dialog then shows; agreeing stores isPolicy and initialises the mini-program
        // SDK.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        // getInstance picks the "shannan_setting" file that SPUtils.get reads next.
        SPUtils.getInstance(home, "shannan_setting");
        assertEquals(true, SPUtils.get("isPolicy", false));
        assertTrue(DCUniMPSDK.getInstance().isInitialize());
    }

    @Test
    public void aLoginStartedFromTheTabTurnsTheGuestsEmptyTabIntoTheUsers() throws Exception {
        HomeActivity home = openTab(2);
        Await.until(() -> home.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE); // a guest follows no issues
        assertEquals(View.GONE, home.findViewById(R.id.rcy_concerns).getVisibility());
        tap(home, R.id.ll_woyaofabu);
        // The login starts from the publish entry, so the user returns to this tab.
        Session.smsLogin(home, next(), "13800000000");
        // the followed issues are fetched again with the user's token: the user's two
        RecyclerView concerns = home.findViewById(R.id.rcy_concerns);
        Await.until(() -> concerns.getAdapter() != null && concerns.getAdapter().getItemCount() == 2);
        tap(home, R.id.ll_woyaofabu);
        JSONObject args = page("pages/index/interaction/addofficials?action=redirect");
        // After the login, the page gets the newly stored token and the user's id 1.
        assertEquals(Screens.stored("token") + "|1", args.getString("token") + "|" + args.getInt("userId"));
    }

    @Test
    public void afterALogoutInTheCentreTheNextUsersPagesGetTheirId() throws Exception {
        Session.login("13800000000", "Abc12345");
        HomeActivity home = openTab(2);
        tap(home, R.id.ll_woyaofabu);
        // The first user's pages carry userId 1.
        assertEquals(1, page("pages/index/interaction/addofficials?action=redirect").getInt("userId"));

        ((TabWidget) home.findViewById(android.R.id.tabs)).getChildAt(3).performClick();
        Screens.settle();
        DCUniMPSDK.getInstance().onPageEvent("loginOut", "");   // on the settings page
        tap(home, R.id.img_head);
        Session.smsLogin(home, next(), "13700000002");
        ((TabWidget) home.findViewById(android.R.id.tabs)).getChildAt(2).performClick();
        tap(home, R.id.ll_woyaofabu);
        assertEquals(3, page("pages/index/interaction/addofficials?action=redirect").getInt("userId"));
    }

    @Test
    public void followedIssuesListRefreshAndTap() throws Exception {
        Session.login("13800000000", "Abc12345");
        HomeActivity home = openTab(2);
        RecyclerView concerns = home.findViewById(R.id.rcy_concerns);
        Await.until(() -> concerns.getAdapter() != null);
        assertEquals(2, concerns.getAdapter().getItemCount());
        tapItem(concerns, 0, R.id.rl_root);
        // The first followed issue opens its detail page with id=2.
        page("pages/index/interaction/interaction_responsedetail?action=redirect&id=2");

        // Each refresh sets a new adapter instance, so identity shows the reload.
        RecyclerView.Adapter<?> first = concerns.getAdapter();
        ((RefreshLayout) home.findViewById(R.id.refreshLayout)).autoRefresh();
        // The looper is settled each round so the refresh can run.
        Await.until(() -> {
            Screens.settle();
            return concerns.getAdapter() != first;
        });
        assertNotSame(first, concerns.getAdapter());
    }

    @Test
    public void aTabMadeAgainWhenThePhoneTurnsOpensTheCustomerServicePageInTheThemesColour() {
        // The tab was made again after a rotation; the customer-service page must still get the
        // theme colour.
        HomeActivity home = Screens.turnedOnTab(2);
        tap(home, R.id.img_kefu);
        Intent web = next();
        assertEquals(WebViewActivity.class.getName() + "|#096DD9", web.getComponent().getClassName() + "|" + web.getStringExtra("applyColor"));
    }

    @Test
    public void customerServicePageAndHotline() throws Exception {
        HomeActivity home = openTab(2);
        tap(home, R.id.img_kefu);
        Intent web = next();
        assertEquals(WebViewActivity.class.getName() + "|智能客服|#096DD9",
                web.getComponent().getClassName() + "|" + web.getStringExtra("title") + "|" + web.getStringExtra("applyColor"));
        // the page is one this machine answers
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(web.getStringExtra("url")).build()).execute()) {
            assertEquals(200, page.code());
            assertTrue(page.body().string().contains("<title>智能客服</title>"));
        }

        // With CALL_PHONE granted, the hotline row starts an ACTION_DIAL intent with the tel:
        // number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(home, R.id.ll_call);
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL + " tel:0000-00000", dial.getAction() + " " + dial.getData());
        // img_close hides the customer-service panel.
        tap(home, R.id.img_close);
        assertFalse(home.findViewById(R.id.rl_kefu).isShown());
    }
}
