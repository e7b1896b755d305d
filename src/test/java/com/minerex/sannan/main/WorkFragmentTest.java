/*
 * Runs HomeActivity's home tab against the backend data and reads its four RecyclerViews through
 * count, item and text: entries, services, news types and news. count returns -1 until a list has
 * an adapter, so Await.until keeps polling until the data has come and every list has its expected
 * size. item measures and lays out a list 1080 pixels wide before it looks up a row, because
 * RecyclerView only has view holders for rows that are laid out. The tests cover a guest opening a
 * downloaded mini-program and logging in from a tile, a failed package download, and a logged-in
 * user's news, entry and catalogue taps.
 */
package com.minerex.sannan.main;

import static com.minerex.sannan.main.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minerex.sannan.Await;
import com.minerex.sannan.HomeActivity;
import com.minerex.sannan.LoginActivity;
import com.minerex.sannan.R;
import com.minerex.sannan.Session;
import com.minerex.sannan.main.menu.TabRecyclerActivity;
import com.minerex.sannan.utils.filesave.FileSaveManger;

import io.dcloud.feature.sdk.DCUniMPActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStarter;

/**
 * The home tab (HomeActivity's tab 0) against the backend stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkFragmentTest {
    /**
     * Set by start, and read by count, item and text.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        Session.newProcess();
    }

    @After
    public void endAppThreads() {
        Screens.endAppThreads();
    }

    @Test
    public void guestSeesAllServicesOpensAMiniProgramAndLogsInFromATile() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // as on a phone
        start();
        // 4 entries, the 7 services of all groups + 更多, 3 news types, the 2 news of the first type
        Await.until(() -> count(R.id.rcy_top) == 4 && count(R.id.rcy_menu) == 8 && count(R.id.rcy_type) == 3 && count(R.id.rcy_policy) == 2);
        assertEquals("公交查询", text(R.id.rcy_menu, 5, R.id.tv_menu_hw));
        // The tile's package is not downloaded yet, so the tap downloads and releases it before
        // the mini-program opens.
        item(R.id.rcy_menu, 5).performClick();
        Intent started = nextStarted();
        assertEquals(DCUniMPActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("__UNI__5A00006", started.getStringExtra("appid"));
        // opened once the downloaded package is released
        assertTrue(new File(FileSaveManger.getInstant(home).getCurrentFilePath(), "__UNI__5A00006/__UNI__5A00006/www/manifest.json").exists());

        item(R.id.rcy_menu, 0).performClick();   // 公积金查询 needs a login
        // Read straight from the queue with no wait, so the login screen must be started by the
        // tap itself.
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Session.smsLogin(home, login, "13800000000");
        // my services (apps 1 and 4) + 更多
        Await.until(() -> count(R.id.rcy_menu) == 3);
        assertEquals("社保缴费", text(R.id.rcy_menu, 1, R.id.tv_menu_hw));
    }

    @Test
    public void guestIsToldWhenThePackageDownloadFailsAndTheTileOpensOnceTheNetworkIsBack() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        start();
        Await.until(() -> count(R.id.rcy_menu) == 8);
        // Cuts off the package download path, so the first tap's download fails.
        BackendStarter.cutOff("/files/wgt/");
        try {
            item(R.id.rcy_menu, 5).performClick();   // 公交查询, not downloaded yet
            Await.until(() -> "网络中断，请检查您的网络状态".equals(ShadowToast.getTextOfLatestToast()));
            // Nothing is started, and the app id's stored value is still empty, so the retry below
            // has to download again.
            assertNull(shadowOf(home).getNextStartedActivity());
            assertEquals("", Screens.stored("__UNI__5A00006"));
        } finally {
            BackendStarter.cutOff(null);
        }
        // With the path restored, the same tile now downloads and opens.
        item(R.id.rcy_menu, 5).performClick();
        assertEquals("__UNI__5A00006", nextStarted().getStringExtra("appid"));
    }

    @Test
    public void loggedInUserSwitchesNewsTypeAndOpensEntryNewsAndCatalogue() {
        Session.login("13800000000", "Abc12345");
        start();
        // Logged in, the services list shows only the user's services plus 更多, so it has three
        // rows rather than the guest's eight.
        Await.until(() -> count(R.id.rcy_top) == 4 && count(R.id.rcy_menu) == 3 && count(R.id.rcy_policy) == 2);
        assertEquals("山南新建公交线路开通", text(R.id.rcy_policy, 0, R.id.tv_title));

        item(R.id.rcy_type, 1).performClick();   // 政策解读
        Await.until(() -> "创业补贴申领指南".equals(text(R.id.rcy_policy, 0, R.id.tv_title)));
        item(R.id.rcy_policy, 0).performClick();
        ShadowActivity shadow = shadowOf(home);
        assertEquals("pages/index/homepolicydetail?detailDate=2&action=redirect", shadow.getNextStartedActivity().getStringExtra("path"));

        item(R.id.rcy_top, 1).performClick();   // a page: HomeActivity opens the service of the entry's id
        Intent entry = nextStarted();
        // Class and title are compared as one joined string, so a failing run shows both.
        assertEquals(WebViewActivity.class.getName() + "|" + text(R.id.rcy_top, 1, R.id.tv_top_hw),
                entry.getComponent().getClassName() + "|" + entry.getStringExtra("title"));

        item(R.id.rcy_menu, 2).performClick();   // 更多
        Intent catalogue = shadow.getNextStartedActivity();
        assertEquals(TabRecyclerActivity.class.getName(), catalogue.getComponent().getClassName());
        // The catalogue gets the same theme colour as the other screens opened from home.
        assertEquals("#096DD9", catalogue.getStringExtra("applyColor"));
    }

    private void start() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private int count(int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) home.findViewById(list)).getAdapter();
        // -1 stands for a list with no adapter yet; no count the tests wait for equals it.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    private View item(int list, int position) {
        RecyclerView view = home.findViewById(list);
        // The height is unspecified, so the layout is not cut off at a screen's height. The layout
        // call that follows gives the rows view holders; without it
        // findViewHolderForAdapterPosition returns null.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int list, int position, int id) {
        return ((TextView) item(list, position).findViewById(id)).getText().toString();
    }
}
