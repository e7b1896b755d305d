/*
 * Robolectric tests of HomeActivity's 办事 tab for a user logged in to both the app and the gov net.
 * The @Before step resets the session, logs in twice, builds HomeActivity and switches to the
 * second tab. It then waits for the fragment tagged 办事 to exist with a filled department list and
 * keeps that fragment's root view in tab. Tests click entries and check the mini-program intents
 * through page(), read list sizes through count() and pick districts in the picker dialog found
 * with row(). @After ends the app's threads.
 */
package com.minerex.sannan.main;

import static com.minerex.sannan.main.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.minerex.sannan.Await;
import com.minerex.sannan.HomeActivity;
import com.minerex.sannan.R;
import com.minerex.sannan.Session;
import com.minerex.sannan.entity.WorkFirstLoginEntity;
import com.minerex.sannan.utils.Constants;
import com.minerex.sannan.utils.JsonBinder;

import io.dcloud.feature.sdk.DCUniMPActivity;
import io.dcloud.feature.sdk.DCUniMPSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStarter;

/** The 办事 tab of a user logged in to the app and the gov net. */
@RunWith(RobolectricTestRunner.class)
public class ContactMainFramentTest {
    /**
     * Built fresh in openTab for every test; page() reads the activities it started from here.
     */
    private HomeActivity home;
    /**
     * Root view of the 办事 fragment, taken once the fragment exists; lookups go through it because
     * the home tab reuses the same list ids.
     */
    private View tab;

    @Before
    public void openTab() {
        Session.newProcess();
        // Both logins come before the activity is built, so HomeActivity starts already holding
        // the app and gov-net sessions.
        Session.login("13900000001", "Test@2024");
        Session.govLogin("Gov@12345");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The tab click only happens after home.toValue() has turned non-null.
        Await.until(() -> home.toValue() != null);
        ((TabHost) home.findViewById(R.id.tab_host)).getTabWidget().getChildAt(1).performClick();
        // The fragment is looked up by tag only after the tab click. count() returns 0 while the
        // fragment, its view or the adapter is still missing, so polling this condition cannot
        // throw while the tab is still being built.
        Await.until(() -> home.getSupportFragmentManager().findFragmentByTag("办事") != null
                && count(R.id.rcy_department) > 0);
        // Read once the wait has passed; earlier the tag lookup could still return null.
        tab = home.getSupportFragmentManager().findFragmentByTag("办事").getView();
    }

    @After
    public void endAppThreads() {
        // JUnit runs this after every test, including a failed one.
        Screens.endAppThreads();
    }

    @Test
    public void themesAndDepartmentsOfTheChosenDistrict() {
        // the theme that came before the tab was made reached it once its views were there
        assertEquals("[]", Screens.eventBusErrors().toString());
        // Default district: 8 personal theme tiles and 3 departments.
        assertEquals(8, count(R.id.rcy_menu));
        assertEquals(3, count(R.id.rcy_department));
        // banshi_right swaps the grid from rcy_menu to rcy_fr, the legal-person themes, which hold
        // 8 tiles as well.
        tab.findViewById(R.id.banshi_right).performClick();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rcy_fr).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.rcy_menu).getVisibility());
        assertEquals(8, count(R.id.rcy_fr));

        // right_button on the district's row selects it and btn_right confirms it; the department
        // list is then fetched again, so the test waits for the new size of 2.
        Dialog picker = openPicker();
        row(picker.findViewById(R.id.containerView), "乃东区").findViewById(R.id.right_button).performClick();
        picker.findViewById(R.id.btn_right).performClick();
        Await.until(() -> count(R.id.rcy_department) == 2);
        assertEquals("乃东区", text(tab, R.id.city_cnname));
    }

    @Test
    public void aDistrictWithFewerThemesShowsThemAll() {
        Dialog picker = openPicker();
        row(picker.findViewById(R.id.containerView), "扎囊县").findViewById(R.id.right_button).performClick();
        picker.findViewById(R.id.btn_right).performClick();
        Await.until(() -> count(R.id.rcy_department) == 1);
        assertEquals("扎囊县", text(tab, R.id.city_cnname));
        // its three personal and two legal-person themes, each grid with the "more" tile
        assertEquals(4, count(R.id.rcy_menu));
        assertEquals(3, count(R.id.rcy_fr));
    }

    @Test
    public void aChoiceLeftWithBackIsNotConfirmedOnTheNextOpening() {
        // A district is selected, but the dialog is left with Back before btn_right.
        Dialog picker = openPicker();
        row(picker.findViewById(R.id.containerView), "扎囊县").findViewById(R.id.right_button).performClick();
        picker.onBackPressed();
        // Confirming a freshly opened picker without selecting anything has to keep the default
        // city, not the abandoned choice.
        openPicker().findViewById(R.id.btn_right).performClick();
        assertEquals("山南市", text(tab, R.id.city_cnname));
    }

    /**
     * ShadowDialog gives the dialog shown last, so this relies on the rl_area click opening the
     * picker; if it opened none, an older dialog would come back.
     */
    private Dialog openPicker() {
        tab.findViewById(R.id.rl_area).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void entriesOpenTheirPagesWithTheSession() throws Exception {
        // The gov login's entity is stored under "workEntity"; it is read back to compare
        // govToken, oid and the guide URL.
        WorkFirstLoginEntity gov = JsonBinder.paseJsonToObj(Screens.stored("workEntity"), WorkFirstLoginEntity.class);
        // The first theme tile's path carries the app token, its own oid, the district id and
        // currentIndex=0. The "args" JSON also carries the theme colour and the gov session.
        JSONObject args = new JSONObject(page(item(R.id.rcy_menu, 0), "pages/work/xizang/index_detail?token=" + Constants.Authorization
                + "&action=redirect&oid=gr-01&districtId=40280c846b8fb99b016b92fe1cd922f5&currentIndex=0").getStringExtra("args"));
        assertEquals(Constants.Authorization, args.getString("token"));
        assertEquals("#096DD9", args.getString("themeColor"));
        assertEquals(gov.token, args.getString("govToken"));
        assertEquals(gov.result.oid, args.getString("oid"));
        // Position 7 is the last of the 8 tiles, the "more" tile; it opens the list page with
        // districtOid instead of an item oid.
        page(item(R.id.rcy_menu, 7), "pages/work/xizang/index?token=" + Constants.Authorization
                + "&action=redirect&districtOid=40280c846b8fb99b016b92fe1cd922f5&currentIndex=0");
        // Department entries use currentIndex=2, and their path carries no token.
        page(item(R.id.rcy_department, 0), "pages/work/xizang/index_detail?action=redirect&oid=org-01"
                + "&districtId=40280c846b8fb99b016b92fe1cd922f5&currentIndex=2");
        page(tab.findViewById(R.id.bumen_more), "pages/work/xizang/index?token=" + Constants.Authorization
                + "&action=redirect&districtOid=40280c846b8fb99b016b92fe1cd922f5&currentIndex=2");
        page(tab.findViewById(R.id.rl_zwyy), "pages/progresswork/progressworkhome?action=redirect");
        page(tab.findViewById(R.id.rl_rmfw), "pages/work/xizang/remen_detail?token=" + Constants.Authorization
                + "&action=redirect&districtOid=40280c846b8fb99b016b92fe1cd922f5");
        page(tab.findViewById(R.id.rl_zmhd), "pages/index/center/political-civil-interaction/political_civil_interaction?token="
                + Constants.Authorization + "&action=redirect");

        // The guide entry opens WebViewActivity with the gov entity's usersGuidUrl instead of a
        // mini-program.
        tab.findViewById(R.id.rl_bszn).performClick();
        Intent guide = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(gov.usersGuidUrl, guide.getStringExtra("url"));

        // A page's file opens in the browser; a link of another scheme is dropped.
        DCUniMPSDK.getInstance().onPageEvent("toDownloadFile", "{\"msg\":\"ftp://host/guide.pdf\"}");
        // Nothing is started for the ftp link, so the next started activity is null.
        assertNull(shadowOf(home).getNextStartedActivity());
        DCUniMPSDK.getInstance().onPageEvent("toDownloadFile", "{\"msg\":\"" + Constants.URLHEAD + "files/guide.pdf\"}");
        // A link under URLHEAD is handed to an ACTION_VIEW intent carrying that URL as data.
        Intent file = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, file.getAction());
        assertEquals(Constants.URLHEAD + "files/guide.pdf", file.getDataString());
    }

    @Test
    public void afterALogoutInTheCentreTheNextUsersGovLoginIsSent() throws Exception {
        // Before the logout, the progress page's args carry the first user's phone.
        JSONObject args = new JSONObject(page(tab.findViewById(R.id.rl_zwyy), "pages/progresswork/progressworkhome?action=redirect").getStringExtra("args"));
        assertEquals("13900000001", args.getString("phone"));
        TabHost tabs = home.findViewById(R.id.tab_host);
        tabs.getTabWidget().getChildAt(0).performClick();   // the tab shown once more: its first show is over
        tabs.getTabWidget().getChildAt(1).performClick();
        Screens.settle();
        // Tab 3 is the member centre, where the settings page's loginOut event is handled.
        tabs.getTabWidget().getChildAt(3).performClick();
        Screens.settle();
        DCUniMPSDK.getInstance().onPageEvent("loginOut", "");   // on the settings page
        home.findViewById(R.id.img_head).performClick();
        // img_head opens LoginActivity for the logged-out user; smsLogin completes it as the
        // second user.
        Session.smsLogin(home, Screens.next(), "13700000002");
        BackendStarter.changeGovUser("13700000002", "faceChecked", true);   // face checked on an earlier login
        // The finally block puts faceChecked back to false, so later tests see the backend as it
        // was.
        try {
            // Tapping the 办事 tab now starts the gov login for a result; govLogin answers that
            // intent.
            tabs.getTabWidget().getChildAt(1).performClick();
            Session.govLogin(home, shadowOf(home).getNextStartedActivityForResult().intent, "Gov@12345");
            Screens.settle();
            // After the gov login the 办事 tab stays the current tab.
            assertEquals(1, tabs.getCurrentTab());
            args = new JSONObject(page(tab.findViewById(R.id.rl_zwyy), "pages/progresswork/progressworkhome?action=redirect").getStringExtra("args"));
            assertEquals("13700000002", args.getString("phone"));
        } finally {
            BackendStarter.changeGovUser("13700000002", "faceChecked", false);
        }
    }

    /**
     * Clicks the entry and takes the next started activity, which it consumes. It checks that this
     * is the mini-program activity with the fixed appid and the expected path, and returns it so
     * the caller can parse "args". If the click started nothing, intent is null and the assertions
     * throw.
     */
    private Intent page(View entry, String path) {
        entry.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DCUniMPActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("__UNI__46340D6", intent.getStringExtra("appid"));
        assertEquals(path, intent.getStringExtra("path"));
        return intent;
    }

    private int count(int list) {
        // the home tab has lists under the same ids: look inside the 办事 tab
        Fragment work = home.getSupportFragmentManager().findFragmentByTag("办事");
        View view = work == null || work.getView() == null ? null : work.getView().findViewById(list);
        RecyclerView.Adapter<?> adapter = view == null ? null : ((RecyclerView) view).getAdapter();
        // Missing fragment, view or adapter all count as 0 rather than throwing.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private View item(int list, int position) {
        RecyclerView view = tab.findViewById(list);
        // The list has no parent layout in the test, so it is measured and laid out at 1080x4000
        // by hand. Without that, findViewHolderForAdapterPosition returns null; rows below 4000px
        // would also stay unbound.
        view.measure(0, 0);
        view.layout(0, 0, 1080, 4000);
        return view.findViewHolderForAdapterPosition(position).itemView;
    }


    /** The tree row showing this name. */
    private static View row(View view, String name) {
        // Depth-first in child order: the first TextView whose text is exactly the name wins, and
        // its parent is taken as the row holding right_button.
        if (view instanceof TextView && name.equals(((TextView) view).getText().toString())) {
            return (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        // With no match the result is null, and the caller's findViewById on it throws.
        return null;
    }
}
