/*
 * Drives the home tab's search screen and its results screen in Robolectric against the backend
 * that BackendStarter controls, and judges each tap by the intent it puts on the app's queue of
 * started screens. Every test starts from Session.newProcess with mounted storage, and the @After
 * step waits out HomeActivity's threads so nothing runs on into the next test. openSearch builds
 * HomeActivity at most once per test, and each call opens a new search screen from its search box.
 * results goes one step further and builds the results screen once its service list has an
 * adapter. Tests that change backend data or cut off a path put it back in a finally block, so the
 * tests after them see the default data.
 */
package com.minerex.sannan.main;

import static com.minerex.sannan.main.Screens.nextStarted;
import static com.minerex.sannan.main.CatalogueUi.settle;
import static com.minerex.sannan.main.CatalogueUi.tapRow;
import static com.minerex.sannan.main.CatalogueUi.texts;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.minerex.sannan.Await;
import com.minerex.sannan.HomeActivity;
import com.minerex.sannan.LoginActivity;
import com.minerex.sannan.R;
import com.minerex.sannan.Session;
import com.minerex.sannan.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStarter;

/** The home tab's search box and its history (HomeSearhActivity), and its results (SearchDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * JUnit makes a new instance for every test, so this is null when each test starts. Only the
     * first openSearch call of a test builds HomeActivity; later calls tap the same one.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        Session.newProcess();
        // The screens check storage before a download, so it is mounted for every test here.
        Screens.storageMounted();
    }

    @After
    public void endAppThreads() {
        Screens.endAppThreads();
    }

    /** The search as the home tab's search box opens it, in the app started once per test. */
    private HomeSearhActivity openSearch() {
        if (home == null) home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The queue is shared by the whole app, so without this nextStarted below could return an
        // intent that an earlier tap in the test started, instead of this search-box tap.
        shadowOf(home).clearNextStartedActivities(); // what the search's own taps opened
        home.findViewById(R.id.tv_search).performClick();
        // The search screen is built from the exact intent the tap started, so it receives the
        // same extras it would get on a device.
        return Robolectric.buildActivity(HomeSearhActivity.class, nextStarted()).setup().get();
    }

    @Test
    public void searchStartsFromTheKeyboardAndFromAHistoryChip() {
        HomeSearhActivity search = openSearch();
        EditText box = search.findViewById(R.id.et_search);
        box.setText("医保");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the soft keyboard's search key, no KeyEvent
        // The results screen is only checked through its intent here; it is never built.
        Intent detail = nextStarted();
        assertEquals(SearchDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("医保", detail.getStringExtra("title"));
        // The theme colour is passed on from the home tab to the results screen.
        assertEquals("#096DD9", detail.getStringExtra("applyColor"));

        // Row 0 of the history holds the term just searched, so tapping that chip starts the same
        // search again.
        tapRow(search.findViewById(R.id.rcv_history), 0, R.id.rl_root);
        assertEquals("医保", nextStarted().getStringExtra("title"));
    }

    @Test
    public void historyKeepsTheEightLatestTermsNewestFirstUntilDeleted() {
        HomeSearhActivity search = openSearch();
        EditText box = search.findViewById(R.id.et_search);
        // Ten searches over nine distinct terms, with 词5 again at the end. After 词9 only the eight
        // newest remain, 词9 down to 词2, so 词1 drops out. The second 词5 then moves to the front
        // without being repeated, which gives the order asserted below.
        for (String term : new String[]{"词1", "词2", "词3", "词4", "词5", "词6", "词7", "词8", "词9", "词5"}) {
            box.setText(term);
            search.findViewById(R.id.tv_search).performClick();
        }
        // The history is read from a newly built search screen, so the assertion checks what was
        // kept, not rows already on the first screen.
        RecyclerView chips = openSearch().findViewById(R.id.rcv_history);
        settle();
        assertEquals(asList("词5", "词9", "词8", "词7", "词6", "词4", "词3", "词2"), texts(chips, R.id.tv_content));

        // The delete is tapped on the first screen and checked on a new one, so the clearing has
        // to outlast the screen it was done on.
        search.findViewById(R.id.iv_delete).performClick();
        chips = openSearch().findViewById(R.id.rcv_history);
        settle();
        assertEquals(emptyList(), texts(chips, R.id.tv_content));
    }

    @Test
    public void resultsCountServicesAndNewsAndOpenEither() {
        // Logged in, the service that asks for the name opens directly; the guest test below gets
        // the login screen instead.
        Session.login("13800000000", "Abc12345");
        HomeSearhActivity search = openSearch();
        EditText box = search.findViewById(R.id.et_search);
        box.setText("社保");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchDetailActivity detail = Robolectric.buildActivity(SearchDetailActivity.class, nextStarted()).setup().get();
        TextView services = detail.findViewById(R.id.tv_number_fw);
        // Results come back asynchronously, so only the service count is waited on. The news count
        // is then asserted at once, with no wait.
        Await.until(() -> "1".equals(services.getText().toString()));
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_number_zx)).getText().toString());

        tapRow(detail.findViewById(R.id.rcv_history), 0, R.id.rl_root); // 社保缴费: a mini-program asking for the name
        Intent app = nextStarted();
        assertEquals("__UNI__5A00004", app.getStringExtra("appid"));
        JSONObject args = JSON.parseObject(app.getStringExtra("args"));
        // The token passed to the mini-program is the one the app holds in Constants.Authorization
        // after logging in.
        assertEquals(Constants.Authorization, args.getString("token"));
        assertEquals("扎西", args.getString("chineseName"));

        tapRow(detail.findViewById(R.id.rcv_zx), 0, R.id.rl_root); // 社保卡集中换发公告
        assertEquals("pages/index/homepolicydetail?detailDate=6&action=redirect", nextStarted().getStringExtra("path"));
    }

    /** The results of the search on the home tab's search box, once they came. */
    private SearchDetailActivity results(String term) {
        EditText box = openSearch().findViewById(R.id.et_search);
        box.setText(term);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchDetailActivity detail = Robolectric.buildActivity(SearchDetailActivity.class, nextStarted()).setup().get();
        // An adapter on the service list means the search reply has been handled. A tap before
        // that would find no row to click.
        Await.until(() -> ((RecyclerView) detail.findViewById(R.id.rcv_history)).getAdapter() != null);
        return detail;
    }

    @Test
    public void aGuestLogsInOnTheLoginAServiceAskedForAndThenOpensItWithHisName() {
        SearchDetailActivity detail = results("社保");
        tapRow(detail.findViewById(R.id.rcv_history), 0, R.id.rl_root); // 社保缴费 needs a login
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Session.smsLogin is handed the results screen and the login intent that the tap started.
        Session.smsLogin(detail, login, "13800000000");

        // With the session now logged in, the same row opens the mini-program and fills in the
        // name argument.
        tapRow(detail.findViewById(R.id.rcv_history), 0, R.id.rl_root);
        Intent app = nextStarted();
        assertEquals("__UNI__5A00004", app.getStringExtra("appid"));
        assertEquals("扎西", JSON.parseObject(app.getStringExtra("args")).getString("chineseName"));
    }

    @Test
    public void aGuestTappingAServiceOpenToAllThatAsksForTheNameIsToldToVerifyHisName() {
        BackendStarter.changeApp(4, "isLogin", "0"); // 社保缴费 opened to guests
        try {
            SearchDetailActivity detail = results("社保");
            tapRow(detail.findViewById(R.id.rcv_history), 0, R.id.rl_root);
            // The service is open to guests, but a guest has no verified name, so a toast is shown
            // instead of the mini-program.
            Await.until(() -> "请先实名认证成功！".equals(ShadowToast.getTextOfLatestToast()));
            // The results screen stays as it was, still counting one service.
            assertEquals("1", ((TextView) detail.findViewById(R.id.tv_number_fw)).getText().toString());
        } finally {
            // Restores the login requirement, so later tests see the service as needing a login.
            BackendStarter.changeApp(4, "isLogin", "1");
        }
    }

    @Test
    public void afterAFailedFirstSearchTheResultsOfTheNextOneStillOpen() {
        Session.login("13800000000", "Abc12345");
        // Only the news search path is cut off, and only for the first search, so that search
        // fails partway.
        BackendStarter.cutOff("/LLGSIP/es/es/news/selectNewsList");
        SearchDetailActivity detail;
        try {
            detail = results("社");
        } finally {
            BackendStarter.cutOff(null);
        }
        ((EditText) detail.findViewById(R.id.et_search)).setText("社保");
        Await.until(() -> "1".equals(((TextView) detail.findViewById(R.id.tv_number_fw)).getText().toString()));

        // Both lists' first rows must still open their targets after the earlier failed search.
        tapRow(detail.findViewById(R.id.rcv_history), 0, R.id.rl_root);
        assertEquals("__UNI__5A00004", nextStarted().getStringExtra("appid"));
        tapRow(detail.findViewById(R.id.rcv_zx), 0, R.id.rl_root);
        assertEquals("pages/index/homepolicydetail?detailDate=6&action=redirect", nextStarted().getStringExtra("path"));
    }
}
