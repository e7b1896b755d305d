/*
 * Robolectric tests of HomeActivity's 我的 tab (tab 3): the profile header and verification status,
 * the personal entries, the settings page's events and the latest-message cards. Each test starts
 * a new session, logs in or stays a guest, opens the tab with Screens.openTab, taps entries and
 * reads the args JSON that Screens.page returns. Backend fields a test changes through
 * BackendStarter are put back in a finally block. Two helpers poll the 申请政务端账号 row until the
 * user's status has arrived. Tags collects the push service's tag listing.
 */
package com.minerex.sannan.main;

import static com.minerex.sannan.main.Screens.assertOpened;
import static com.minerex.sannan.main.Screens.next;
import static com.minerex.sannan.main.Screens.openTab;
import static com.minerex.sannan.main.Screens.page;
import static com.minerex.sannan.main.Screens.stored;
import static com.minerex.sannan.main.Screens.tap;
import static com.minerex.sannan.main.Screens.tapItem;
import static com.minerex.sannan.main.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.minerex.sannan.Await;
import com.minerex.sannan.HomeActivity;
import com.minerex.sannan.LoginActivity;
import com.minerex.sannan.R;
import com.minerex.sannan.Session;
import com.minerex.sannan.entity.LoginEntity;
import com.minerex.sannan.main.center.AboutActivity;
import com.minerex.sannan.main.menu.TabRecyclerActivity;
import com.minerex.sannan.main.workLogin.WorkLoginActivity;
import com.minerex.sannan.utils.Constants;
import com.minerex.sannan.utils.JsonBinder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import io.dcloud.feature.sdk.DCUniMPSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStarter;

import java.util.HashMap;
import java.util.Map;

/** The 我的 tab: profile and status, the personal pages, the settings page's events, the latest-message cards. */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterFragmentTest {
    /**
     * Joined to URLHEAD2 to give the headerUrl the profile page receives.
     */
    private static final String AVATAR = "/files/img/avatar-1.png";

    @Before
    public void setUp() throws Exception {
        Session.newProcess();
        Screens.uninitialiseMiniPrograms();
    }

    @After
    public void endAppThreads() {
        Screens.endAppThreads();
    }

    /** Taps 申请政务端账号 until the user's status from UserInfoApi has arrived and the tap opens something. */
    private static Intent applyForGovAccount(HomeActivity home) {
        // A tap made before the status arrives opens nothing, so each round taps again. peek
        // leaves the intent in place, so next() below still returns it.
        Await.until(() -> {
            tap(home, R.id.ll_zhengwu);
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        return next();
    }

    @Test
    public void profileAndStatusRefreshedFromTheServer() {
        Session.login("13700000002", "Test@2024");
        HomeActivity home = openTab(3);
        // A user not yet verified sees the 去实名认证 label.
        assertEquals("次仁|ཚེ་རིང་།|去实名认证", text(home, R.id.tv_cnname) + "|" + text(home, R.id.tv_tlname) + "|" + text(home, R.id.shiming_cn));
        // the theme's labels, applied by the sticky theme event the tab receives when it is made
        assertEquals("ངའི་ལས་དོན།", text(home, R.id.tv_wdbs_zw));
        assertEquals("[]", Screens.eventBusErrors().toString());
        // The card list's first adapter is kept, because each refresh sets a new adapter instance
        // and the identity change shows the refresh landed.
        RecyclerView cards = home.findViewById(R.id.rcv_card);
        awaitUnverifiedRefusal(home);   // the refresh of the tab's creation is in
        Await.until(() -> cards.getAdapter() != null);
        RecyclerView.Adapter<?> first = cards.getAdapter();
        BackendStarter.changeUser("13700000002", "isRealName", 1);   // verified meanwhile, on the backend
        try {
            ((RefreshLayout) home.findViewById(R.id.refreshLayout)).autoRefresh();
            Await.until(() -> {
                Screens.settle();
                return cards.getAdapter() != first && "已通过实名认证".equals(text(home, R.id.shiming_cn))
                        && JsonBinder.paseJsonToObj(stored("userInfo"), LoginEntity.class).data.userInfo.isRealName == 1;
            });
        } finally {
            // Puts the user back as unverified for the other tests.
            BackendStarter.changeUser("13700000002", "isRealName", 0);
        }
    }

    @Test
    public void loggedOutTheCentreOffersLoginAndFillsInOnceLoggedIn() {
        HomeActivity home = openTab(3);
        assertEquals("去登录", text(home, R.id.tv_cnname));
        assertEquals(View.GONE, home.findViewById(R.id.shiming_cn).getVisibility());
        Intent login = null;
        // Each of the five entries sends a guest to LoginActivity; the intent from the last one,
        // ll_zhengwu, is kept for the login.
        for (int id : new int[]{R.id.img_head, R.id.iv_setting, R.id.rl_wdbs, R.id.rl_wdfk, R.id.ll_zhengwu}) {
            tap(home, id);
            login = next();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        }
        // logged in on the last of them: back in the app, the centre fills in
        Session.smsLogin(home, login, "13800000000");
        Await.until(() -> "扎西".equals(text(home, R.id.tv_cnname)));
    }

    @Test
    public void personalPagesOpenWithTheArgumentsTheirCodeBuilds() throws Exception {
        Session.login("13800000000", "Abc12345");
        HomeActivity home = openTab(3);
        // A verified user without a gov account gets the application page, with the profile's name
        // and phone in args.
        Intent gov = applyForGovAccount(home);
        assertEquals("pages/index/certify/certify_government?action=redirect", gov.getStringExtra("path"));
        assertEquals("扎西|13800000000", new JSONObject(gov.getStringExtra("args")).getString("name") + "|"
                + new JSONObject(gov.getStringExtra("args")).getString("phone"));

        tap(home, R.id.img_head);
        JSONObject me = page("pages/index/center/me_main/me_main?action=redirect");
        // This page's themeColor comes without the leading '#' that the other pages get.
        assertEquals("096DD9", me.getString("themeColor"));
        assertEquals(Constants.Authorization, me.getString("token"));
        assertEquals("13800000000|1|1|扎西|扎西|540202199001011239|13800000000|山南市乃东区泽当镇|" + Constants.URLHEAD2 + AVATAR,
                me.getString("phone") + "|" + me.getInt("isRealName") + "|" + me.getInt("userId") + "|" + me.getString("nickName")
                        + "|" + me.getString("name") + "|" + me.getString("idcard") + "|" + me.getString("mobile")
                        + "|" + me.getString("address") + "|" + me.getString("headerUrl"));

        tap(home, R.id.ll_shiming);
        // A verified user tapping ll_shiming gets a toast instead of the verification page.
        assertEquals("您已实名，无需再认证", ShadowToast.getTextOfLatestToast());
        tap(home, R.id.rl_wdbs);
        // Without a gov-net login, 我的办事 opens WorkLoginActivity instead of a page.
        assertOpened(WorkLoginActivity.class);
        tap(home, R.id.rl_wdfk);
        assertEquals(1, page("pages/index/opinion-get/opinionList?action=redirect").getInt("userId"));
        tap(home, R.id.rl_wdsc);
        assertEquals(Constants.Authorization, page("pages/index/collection/collection_list?action=redirect").getString("token"));
        tap(home, R.id.rl_messagelist);
        assertEquals("#096DD9", page("pages/index/center/message/messagecenters?&action=redirect").getString("themeColor"));
        tap(home, R.id.ll_bangzhu);
        assertEquals(Constants.Authorization, page("pages/index/center/help-center/helpcenter?&action=redirect").getString("token"));
    }

    @Test
    public void myAffairsAndAppointmentsAfterTheGovNetLogin() throws Exception {
        Session.login("13900000001", "Test@2024");
        Session.govLogin("Gov@12345");
        // The gov session token is read from the stored "workEntity" to compare with the pages'
        // govToken.
        String govToken = new JSONObject(stored("workEntity")).getString("token");
        HomeActivity home = openTab(3);
        // After the gov login the same row opens the affairs page with the gov user's oid.
        tap(home, R.id.rl_wdbs);
        JSONObject affairs = page("pages/index/center/banshi-me/banshiMemain?token=" + Constants.Authorization + "&action=redirect");
        assertEquals("gov-user-0001|" + govToken, affairs.getString("oid") + "|" + affairs.getString("govToken"));
        tap(home, R.id.rl_wdyy);
        JSONObject appointments = page("pages/zixun/subscribe/mysubscribe?token=" + Constants.Authorization + "&action=redirect");
        assertEquals("卓玛|54022119850615204X|" + govToken, appointments.getString("lxrName") + "|"
                + appointments.getString("lxrCardno") + "|" + appointments.getString("govToken"));
        // verified, with a gov-side account already: the row to apply for one goes away
        Await.until(() -> home.findViewById(R.id.ll_zhengwu).getVisibility() == View.GONE);
    }

    @Test
    public void anUnverifiedUserIsSentToVerificationFirst() throws Exception {
        Session.login("13700000002", "Test@2024");
        HomeActivity home = openTab(3);
        assertEquals("去实名认证", text(home, R.id.shiming_cn));
        tap(home, R.id.ll_shiming);
        // An unverified user is sent to the owner-verification page.
        page("pages/index/certify/certify_owner?action=redirect");
        // The status must be in before the backend changes, or the first fetch could already see
        // the verified user.
        awaitUnverifiedRefusal(home);
        BackendStarter.changeUser("13700000002", "isRealName", 1);   // the page verifies the user through the backend
        try {
            // This page event makes the tab fetch the user again; the label then turns to
            // verified.
            DCUniMPSDK.getInstance().onPageEvent("certifyOwnerSuccess", "");
            Await.until(() -> "已通过实名认证".equals(text(home, R.id.shiming_cn)));
        } finally {
            BackendStarter.changeUser("13700000002", "isRealName", 0);
        }
    }

    @Test
    public void afterALogoutTheNextUserGetsTheirOwnProfileAndAffairs() throws Exception {
        Session.login("13900000001", "Test@2024");
        Session.govLogin("Gov@12345");
        HomeActivity home = openTab(3);
        tap(home, R.id.rl_wdbs);
        assertEquals("gov-user-0001", page("pages/index/center/banshi-me/banshiMemain?token=" + Constants.Authorization + "&action=redirect").getString("oid"));
        // The affairs page opened, so the logout below happens on a logged-in centre with its
        // refresh done.
        Await.until(() -> home.findViewById(R.id.ll_zhengwu).getVisibility() == View.GONE);   // the profile's refresh is in
        DCUniMPSDK.getInstance().onPageEvent("loginOut", "");   // on the settings page

        tap(home, R.id.img_head);
        Session.smsLogin(home, next(), "13700000002");
        // The name leaves 去登录 once the new user's profile has been fetched.
        Await.until(() -> !"去登录".equals(text(home, R.id.tv_cnname)));
        assertEquals("次仁", text(home, R.id.tv_cnname));
        // The stored userInfo is replaced as well, not just the header.
        assertEquals("次仁", JsonBinder.paseJsonToObj(stored("userInfo"), LoginEntity.class).data.userInfo.nickName);
        BackendStarter.changeGovUser("13700000002", "faceChecked", true);   // face checked on an earlier login
        try {
            // The first tap opens the gov login for the new user; the second, after it, opens the
            // affairs page.
            tap(home, R.id.rl_wdbs);
            Session.govLogin(home, next(), "Gov@12345");
            tap(home, R.id.rl_wdbs);
            // The oid now belongs to the second gov user, not the first.
            assertEquals("gov-user-0002", page("pages/index/center/banshi-me/banshiMemain?token=" + Constants.Authorization + "&action=redirect").getString("oid"));
        } finally {
            BackendStarter.changeGovUser("13700000002", "faceChecked", false);
        }
    }

    @Test
    public void aCentreMadeAgainWhenThePhoneTurnsOpensAboutUsInTheThemesColour() {
        // The tab was made again after a rotation; the theme colour must still reach it.
        HomeActivity home = Screens.turnedOnTab(3);
        tap(home, R.id.ll_guanyu);
        Intent about = next();
        assertEquals(AboutActivity.class.getName() + "|#096DD9", about.getComponent().getClassName() + "|" + about.getStringExtra("applyColor"));
    }

    /** Taps 申请政务端账号 until the user's status from UserInfoApi has arrived and the tap is refused. */
    private static void awaitUnverifiedRefusal(HomeActivity home) {
        // Polls the tap until the refusal toast appears, which proves the unverified status from
        // the server is in.
        Await.until(() -> {
            tap(home, R.id.ll_zhengwu);
            return "请先实名后，再申请政务端账号".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void settingsPageEventsComeBackThroughTheMiniProgramRuntime() throws Exception {
        Session.login("13800000000", "Abc12345");
        HomeActivity home = openTab(3);
        tap(home, R.id.iv_setting);
        assertEquals("13800000000", page("pages/index/center/setting/setting?action=redirect").getString("phone"));
        DCUniMPSDK pages = DCUniMPSDK.getInstance();

        // "2" turns push off and "1" turns it back on, each with its own toast.
        pages.onPageEvent("isPushService", "2");
        assertEquals("智慧山南推送已关闭", ShadowToast.getTextOfLatestToast());
        pages.onPageEvent("isPushService", "1");
        assertEquals("智慧山南推送已打开", ShadowToast.getTextOfLatestToast());
        // needLogin opens LoginActivity even though a user is logged in.
        pages.onPageEvent("needLogin", "");
        assertOpened(LoginActivity.class);

        applyForGovAccount(home);   // the first refresh is in
        // the page changed the user's data through the backend: name, and a gov-side account
        BackendStarter.changeUser("13800000000", "nickName", "扎西德勒");
        BackendStarter.changeUser("13800000000", "govStatus", 1);
        try {
            // changeUserData makes the tab fetch the user again; the wait needs both the new name
            // and the hidden application row.
            pages.onPageEvent("changeUserData", "");
            Await.until(() -> "扎西德勒".equals(text(home, R.id.tv_cnname)) && home.findViewById(R.id.ll_zhengwu).getVisibility() == View.GONE);
        } finally {
            // Restores the name and gov status in finally so a failed wait does not leak them.
            BackendStarter.changeUser("13800000000", "nickName", "扎西");
            BackendStarter.changeUser("13800000000", "govStatus", 0);
        }

        // The loginOut event empties the stored userInfo and token and the in-memory
        // Authorization; all three joined give "||".
        pages.onPageEvent("loginOut", "");   // the tags the login bound go
        assertEquals("已退出，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("||", stored("userInfo") + "|" + stored("token") + "|" + Constants.Authorization);
        assertEquals("去登录", text(home, R.id.tv_cnname));
        Tags tags = new Tags();
        // An empty listing means no tags are left bound to the device. Tags.last stays null if the
        // listing fails, and then the assertion fails.
        PushServiceFactory.getCloudPushService().listTags(CloudPushService.DEVICE_TARGET, tags);
        assertEquals("", tags.last);
    }

    @Test
    public void messageCardsLeadWhereTheirTypeSays() throws Exception {
        // Card title mapped to what its tap should do: a mini-program path, an activity class
        // name, or a toast text.
        Map<String, String> leads = new HashMap<>();
        leads.put("账号安全提醒", "pages/index/center/message/messageCdetails?detailDate=10&action=redirect");
        leads.put("冬季供暖开始", "pages/index/convenient/convenientnews_list?action=redirect");
        leads.put("山南雅砻文化节开幕", "pages/index/homenews?action=redirect");
        leads.put("您的咨询已回复", "pages/index/interaction/interaction_response?action=redirect");
        leads.put("医保电子凭证上线", TabRecyclerActivity.class.getName());
        leads.put("政务服务满意度调查", "pages/index/questionnaire/questionnaire_list?action=redirect");
        leads.put("城市公交线路优化征求意见", "pages/index/opinion-collect/opinion_collect_mylist?action=redirect");
        leads.put("已撤回的新闻", "该条数据已被删除，暂时无法访问！");
        Session.login("13800000000", "Abc12345");
        HomeActivity home = openTab(3);
        RecyclerView cards = home.findViewById(R.id.rcv_card);
        Await.until(() -> cards.getAdapter() != null);
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            // tapItem scrolls the card into view before tapping it; the title is read from the
            // bound holder afterwards.
            tapItem(cards, i, R.id.rl_root);
            String title = text(cards.findViewHolderForAdapterPosition(i).itemView, R.id.tv_title);
            // item_card's 10dp (mdpi) on every card but the first, whichever holder shows it
            assertEquals(i == 0 ? 20 : 10, ((ViewGroup.MarginLayoutParams) cards.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.rl_root).getLayoutParams()).leftMargin);
            // Removing the title lets the final check name every expected card that never came up.
            String lead = leads.remove(title);
            // For a card not in the map, the activity it started is consumed so it cannot be
            // mistaken for the next card's.
            if (lead == null) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            } else if (lead.startsWith("该条")) {
                assertEquals(lead, ShadowToast.getTextOfLatestToast());
            } else if (lead.startsWith("pages/")) {
                assertEquals(Constants.Authorization, page(lead).getString("token"));
            } else {
                // The remaining lead is an activity class: the screen opens with the theme colour
                // in applyColor.
                Intent services = next();
                assertEquals(lead + "|#096DD9", services.getComponent().getClassName() + "|" + services.getStringExtra("applyColor"));
            }
        }
        // The message includes the leftover titles, so a failure names the cards that were not
        // shown.
        assertTrue("cards not shown: " + leads.keySet(), leads.isEmpty());

        tap(home, R.id.iv_setting);   // logged out on the settings page
        DCUniMPSDK.getInstance().onPageEvent("loginOut", "");
        // After the logout, tapping a card sends the user to LoginActivity.
        tapItem(cards, 0, R.id.rl_root);
        assertOpened(LoginActivity.class);
    }

    /**
     * Push-service callback that keeps the last successful response; onFailed leaves last as it
     * was.
     */
    private static final class Tags implements CommonCallback {
        String last;

        @Override
        public void onSuccess(String response) {
            last = response;
        }

        @Override
        public void onFailed(String code, String message) {
        }
    }
}
