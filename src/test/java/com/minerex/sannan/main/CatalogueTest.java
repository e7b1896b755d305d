/*
 * Robolectric tests on a phone-sized screen that open the services catalogue the way the home
 * tab's 更多 tile does. They check its tabs and grouped grid, dragging, pull-to-refresh, editing and
 * saving my services, searching and starting services, and the stored recently used list
 * (myServers). Each test starts as a fresh process with storage mounted. The stub backend serves
 * the catalogue; a test that changes it sets the data back in finally. openCatalogue hands a
 * screen over only after both of its first loads have replaced the adapter, so no check sees the
 * first list being swapped out. Small helpers read the tabs' colours and the stored recent names.
 */
package com.minerex.sannan.main;

import static com.minerex.sannan.main.Screens.nextStarted;
import static com.minerex.sannan.main.CatalogueUi.settle;
import static com.minerex.sannan.main.CatalogueUi.tapRow;
import static com.minerex.sannan.main.CatalogueUi.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minerex.sannan.Await;
import com.minerex.sannan.HomeActivity;
import com.minerex.sannan.LoginActivity;
import com.minerex.sannan.R;
import com.minerex.sannan.Session;
import com.minerex.sannan.entity.ServersEntity;
import com.minerex.sannan.main.menu.TabRecyclerActivity;
import com.minerex.sannan.main.menu.TabSearchActivity;
import com.minerex.sannan.utils.Constants;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.filesave.FileSaveManger;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import stubs.backend.BackendStarter;


/** The services catalogue (TabRecyclerActivity, MyAdapter) as the home tab's 更多 tile opens it,
 *  searching and opening a service (TabSearchActivity, DownWgtUtils) from its search box, and the rules
 *  of the recently used services (SP myServers). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp") // a phone's screen
public class CatalogueTest {
    @Before
    public void setUp() {
        Session.newProcess();
        // Storage must be mounted so the app's file storage, where a downloaded mini program is
        // unpacked, can be used.
        Screens.storageMounted();
    }

    @After
    public void endAppThreads() {
        // Ends the threads the app started in this test.
        Screens.endAppThreads();
    }

    @Test
    public void catalogueShowsMyServicesAndGroupsFollowsADragWithItsTabsAndReloadsOnPull() {
        Session.login("13800000000", "Abc12345");
        TabRecyclerActivity screen = openCatalogue();
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        // The tab titles, in order: the head, the recently used group, then the groups from the
        // backend.
        assertEquals(asList("我的服务", "最近使用", "热门服务", "社保医疗", "交通出行"), texts(screen.findViewById(R.id.magic_indicator), R.id.tab_tv));
        // Row 0 is the head; it lists the user's own services.
        assertEquals(asList("公积金查询", "社保缴费"), texts(grid.findViewHolderForAdapterPosition(0).itemView, R.id.text));
        assertEquals(13, grid.getAdapter().getItemCount()); // head, 4 titles, 7 services, foot

        GridLayoutManager rows = (GridLayoutManager) grid.getLayoutManager();
        View tile = null; // a finger on a service drags the list up to 社保医疗's services (rows 7-8)
        // The loop scans down from the first fully visible row to the first service tile (view
        // type 0), so the finger lands on a service rather than a title.
        for (int row = rows.findFirstCompletelyVisibleItemPosition(); tile == null; row++) {
            if (grid.getAdapter().getItemViewType(row) == 0) tile = rows.findViewByPosition(row);
        }
        // The touch point is the centre of that tile.
        int x = tile.getLeft() + tile.getWidth() / 2, y = tile.getTop() + tile.getHeight() / 2;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        while (rows.findFirstVisibleItemPosition() < 7) {
            y -= 20;
            // Each move goes 20 px up, and its event time is down + 500 - y, so the time grows
            // with every step. For example, starting at y = 300, the moves land at y = 280 (time
            // down + 220), then y = 260 (time down + 240), and so on.
            grid.dispatchTouchEvent(MotionEvent.obtain(down, down + 500 - y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // A cancel rather than an up, so lifting the finger does not count as a tap on the tile.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down + 500 - y, MotionEvent.ACTION_CANCEL, x, y, 0));
        // With row 7 at the top, tab 3, 社保医疗, is the only one in the theme colour.
        assertEquals(asList(false, false, false, true, false), selected(screen));

        // The current adapter object. The refresh sets a new adapter, and the wait below ends only
        // when it has been replaced.
        Object shown = grid.getAdapter();
        ((RefreshLayout) screen.findViewById(R.id.refreshLayout)).autoRefresh();
        settle();
        Await.until(() -> grid.getAdapter() != shown);
    }

    @Test
    public void aTabBringsItsGroupsTitleRowToTheTopOfTheList() {
        Session.login("13800000000", "Abc12345");
        TabRecyclerActivity screen = openCatalogue();
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        GridLayoutManager rows = (GridLayoutManager) grid.getLayoutManager();
        // From the top, tab and title row: 交通出行 (below the screen, the last group), 热门服务 (above),
        // 社保医疗 (on screen), 社保医疗 again (the 20 px scroll after each tap took its title partly
        // past the top), 最近使用, 我的服务 (the head)
        for (int[] tabAndRow : new int[][]{{4, 9}, {2, 2}, {3, 6}, {3, 6}, {1, 1}, {0, 0}}) {
            tab(screen, tabAndRow[0]).performClick();
            settle();
            // The group's title row must be the first visible row and sit exactly at the top edge.
            assertEquals(tabAndRow[1], rows.findFirstVisibleItemPosition());
            assertEquals(0, rows.findViewByPosition(tabAndRow[1]).getTop());
            assertTrue(selected(screen).get(tabAndRow[0]));
            // Scrolling 20 px moves the list before the next tap, so each tap starts from a list
            // that is not already in place.
            grid.scrollBy(0, 20);
        }
    }

    @Test
    public void myServicesAreEditedAndSaved() {
        Session.register("13599000029", "Abc12345"); // a user of its own: the test changes its services
        Session.login("13599000029", "Abc12345");
        TabRecyclerActivity screen = openCatalogue();
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        // The edit button on the head row switches the grid into editing.
        tapRow(grid, 0, R.id.tv_edit);
        for (int row : new int[]{3, 4, 5, 7}) tapRow(grid, row, R.id.btn); // 公积金查询 不动产登记 天气预报 社保缴费
        // Scrolling back to the top brings the head, and its inner list of my services, on screen.
        grid.scrollToPosition(0);
        settle();
        RecyclerView mine = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rcy_my);
        tapRow(mine, 0, R.id.btn); // remove 公积金查询
        tapRow(mine, 0, R.id.btn); // three must stay
        assertEquals("服务应用最少保留3个", ShadowToast.getTextOfLatestToast());
        tapRow(grid, 0, R.id.tv_edit); // 完成: saved
        Await.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        // A new catalogue loads from the backend, so it shows what the 完成 tap saved there.
        RecyclerView again = openCatalogue().findViewById(R.id.recyclerView);
        assertEquals(asList("不动产登记", "天气预报", "社保缴费"), texts(again.findViewHolderForAdapterPosition(0).itemView, R.id.text));
    }

    @Test
    public void searchedMiniProgramIsDownloadedReleasedStartedAndThenStartedWithoutDownload() {
        Session.login("13800000000", "Abc12345"); // the silent re-login's reply reaches the screen too
        TabSearchActivity search = searchServices(openCatalogue(), "公");
        RecyclerView list = search.findViewById(R.id.rcy_tab);
        // The search screen sets its adapter once the results arrive.
        Await.until(() -> list.getAdapter() != null);
        ((EditText) search.findViewById(R.id.et_search)).setText("公交");
        Await.until(() -> list.getAdapter().getItemCount() == 1);
        tapRow(list, 0, R.id.rl_root);
        Intent started = nextStarted();
        // The start intent carries the mini program's appid and its page path as extras.
        assertEquals("__UNI__5A00006", started.getStringExtra("appid"));
        assertEquals("pages/bus/index?action=redirect", started.getStringExtra("path"));
        String root = FileSaveManger.getInstant(search).getCurrentFilePath();
        assertTrue(new File(root + "__UNI__5A00006/__UNI__5A00006/www").isDirectory());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_root).performClick();
        // This intent is read without waiting, so the start must happen during the click itself.
        started = shadowOf(search).getNextStartedActivity(); // at once: no download this time
        assertEquals("__UNI__5A00006", started.getStringExtra("appid"));
    }

    @Test
    public void aGuestWhoLogsInForAServiceGoesOnSearching() {
        TabSearchActivity search = searchServices(openCatalogue(), "公");
        RecyclerView list = search.findViewById(R.id.rcy_tab);
        Await.until(() -> list.getAdapter() != null);
        List<String> found = texts(list, R.id.tv_cnname);
        // The row is looked up by name, since the order of the results is not fixed here.
        tapRow(list, found.indexOf("公积金查询"), R.id.rl_root); // needs a login
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // smsLogin hands the login screen's result back to the search screen through
        // receiveResult.
        Session.smsLogin(search, login, "13800000000");

        ((EditText) search.findViewById(R.id.et_search)).setText("公交");
        // After the login the search screen still filters on the new term.
        Await.until(() -> asList("公交查询").equals(texts(list, R.id.tv_cnname)));
    }

    @Test
    public void theScreenThatOpenedTheCatalogueGetsItsResultByTheBackArrowAndByBack() {
        TabRecyclerActivity screen = openCatalogue();
        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(screen.isFinishing());
        // Both the back arrow and the back key end the catalogue with result 300.
        assertEquals(300, shadowOf(screen).getResultCode());

        screen = openCatalogue();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(300, shadowOf(screen).getResultCode());
    }

    @Test
    public void recentlyUsedKeepsEightByNameAndShowsOnlyServicesThatStillExist() {
        BackendStarter.changeApp(8, "typeId", 1); // 办事指南 and 便民电话 published in 热门服务: nine services
        BackendStarter.changeApp(11, "typeId", 1);
        try {
            TabRecyclerActivity catalogue = openCatalogue();
            TabSearchActivity search = searchServices(catalogue, "天气");
            RecyclerView list = search.findViewById(R.id.rcy_tab);
            Await.until(() -> list.getAdapter() != null);
            // The same service is opened twice; the stored list still holds it only once.
            tapRow(list, 0, R.id.rl_root);
            assertEquals(WebViewActivity.class.getName(), nextStarted().getComponent().getClassName());
            tapRow(list, 0, R.id.rl_root);
            assertEquals(asList("天气预报"), recent());

            RecyclerView grid = catalogue.findViewById(R.id.recyclerView);
            for (int row = 0; row < grid.getAdapter().getItemCount(); row++) {
                if (grid.getAdapter().getItemViewType(row) != 0) continue;
                // Each service tile in the grid is tapped once.
                tapRow(grid, row, R.id.layout); // each opens its page, its app or the login
                // nextStarted takes whatever each tap started, so the next tap's check is not
                // confused by it.
                nextStarted();
            }
            // 天气预报 was there already; the eighth other service put it, the oldest, out
            List<String> others = asList("公积金查询", "办事指南", "不动产登记", "便民电话", "社保缴费", "医保电子凭证", "公交查询", "违章查询");
            // The list keeps eight names in this order, with 天气预报 gone.
            assertEquals(others, recent());

            // Type 4 withdraws the service from the catalogue.
            BackendStarter.changeApp(8, "typeId", 4); // 办事指南 withdrawn
            List<String> shown = texts(openCatalogue().findViewById(R.id.recyclerView), R.id.text);
            // The recently used section, the rows between the 最近使用 and 热门服务 titles, shows the
            // stored names in order but skips the one no longer published.
            assertEquals(others.stream().filter(name -> !name.equals("办事指南")).collect(Collectors.toList()),
                    shown.subList(shown.indexOf("最近使用") + 1, shown.indexOf("热门服务")));
        } finally {
            // Both services are set back to type 4, even when an assertion failed.
            BackendStarter.changeApp(8, "typeId", 4);
            BackendStarter.changeApp(11, "typeId", 4);
        }
    }

    /** The catalogue as the home tab's last tile, 更多, opens it; once both of its first loads (one on
     *  create, one on resume) have come. */
    private static TabRecyclerActivity openCatalogue() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView tiles = home.findViewById(R.id.rcy_menu);
        // The home tiles are only there once the menu's adapter is set.
        Await.until(() -> tiles.getAdapter() != null);
        settle();
        // The last tile must be 更多.
        View more = tiles.findViewHolderForAdapterPosition(tiles.getAdapter().getItemCount() - 1).itemView;
        assertEquals(asList("更多"), texts(more, R.id.tv_menu_hw));
        shadowOf(home).clearNextStartedActivities(); // what the start and earlier screens opened
        more.performClick();
        // The screen is only created here, so the load started on create can be caught before
        // resume starts the second one.
        ActivityController<TabRecyclerActivity> controller = Robolectric.buildActivity(TabRecyclerActivity.class, nextStarted()).create();
        RecyclerView grid = controller.get().findViewById(R.id.recyclerView);
        Await.until(() -> grid.getAdapter() != null);
        Object first = grid.getAdapter();
        controller.start().postCreate(null).resume().visible();
        // The screen is ready only when resume's load has replaced the adapter from the create
        // load.
        Await.until(() -> grid.getAdapter() != first);
        settle();
        return controller.get();
    }

    /** The service search as the catalogue's search box opens it with the keyboard's search key. */
    private static TabSearchActivity searchServices(TabRecyclerActivity catalogue, String term) {
        EditText box = catalogue.findViewById(R.id.et_search);
        box.setText(term);
        // The keyboard's search action starts TabSearchActivity with the typed term.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return Robolectric.buildActivity(TabSearchActivity.class, nextStarted()).setup().get();
    }

    /** The tab's title view, the one that takes the tap. */
    private static View tab(TabRecyclerActivity screen, int index) {
        View tab = CatalogueUi.views(screen.findViewById(R.id.magic_indicator), R.id.tab_tv).get(index);
        while (!tab.hasOnClickListeners()) tab = (View) tab.getParent();
        return tab;
    }

    /** Which tabs show the theme colour (the selected one). */
    private static List<Boolean> selected(TabRecyclerActivity screen) {
        List<Boolean> selected = new ArrayList<>();
        // A tab counts as selected when its text colour equals Constants.themeColor, which
        // newProcess set.
        for (View title : CatalogueUi.views(screen.findViewById(R.id.magic_indicator), R.id.tab_tv)) selected.add(((TextView) title).getCurrentTextColor() == Color.parseColor(Constants.themeColor));
        return selected;
    }

    private static List<String> recent() {
        List<String> names = new ArrayList<>();
        // The stored myServers JSON is parsed as a list of apps, and their Chinese names are
        // returned in the stored order.
        for (ServersEntity.AppsDTO app : JsonBinder.paseJsonToList(Screens.stored("myServers"), ServersEntity.AppsDTO.class)) names.add(app.zhName);
        return names;
    }
}
