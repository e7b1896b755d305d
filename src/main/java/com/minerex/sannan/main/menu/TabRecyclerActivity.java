/*
 * Shows services as a four-column grid under a tab strip, with one tab per group, and keeps the
 * list and the tabs in step. Data comes from ServerApi when logged in or HomeUserApi otherwise,
 * requested in onCreate, on every resume and on pull-to-refresh. onNext parses the reply into
 * groups and builds the tabs (titleHead) and a flat row list (rowItems): a head row, then a title
 * row and its apps for each group, then a foot row. setData then wires the grid. Tapping a tab
 * scrolls the list through moveToPosition, and scrolling by hand selects the tab whose title is
 * nearest above. isRecyclerScroll, canScroll, scrollToPosition and lastPos carry the state between
 * these two directions.
 */
package com.minerex.sannan.main.menu;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minerex.sannan.R;
import com.minerex.sannan.adapter.menu.MyAdapter;
import com.minerex.sannan.api.HomeUserApi;
import com.minerex.sannan.api.ServerApi;
import com.minerex.sannan.base.BaseActivity;
import com.minerex.sannan.entity.ServersEntity;
import com.minerex.sannan.utils.Constants;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.SPUtils;
import com.minerex.sannan.utils.ScreenUtils;
import com.minerex.sannan.utils.network.http.HttpManager;
import com.minerex.sannan.utils.network.listener.HttpOnNextListener;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import dc.squareup.okhttp3.OkHttpClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 应用列表
 */
public class TabRecyclerActivity extends BaseActivity implements HttpOnNextListener {
    private RecyclerView recyclerView;
    /**
     * Grid with four spans, rebuilt by each setData call; the tab click and the scroll listeners
     * read it.
     */
    private GridLayoutManager manager;
    private MyAdapter adapter;
    private MagicIndicator magicIndicator;
    /**
     * One entry per tab, in tab order. After onNext, each subItemCount holds the rowItems position
     * of that tab's row, and tab 0 keeps 0, the head row.
     */
    private List<ServersEntity> titleHead;
    /**
     * Flat list shown by the grid. viewType 2 is the head, 1 a group title, 3 the foot, and the
     * rest are group apps; the span lookup gives viewType 0 one cell and any other type the full
     * row.
     */
    private List<ServersEntity.AppsDTO> rowItems;
    private EditText et_search;
    /**
     * Target row saved when moveToPosition had to scroll to a row below the screen; it is used
     * once, on the next scroll-state change.
     */
    private int scrollToPosition;
    private ImageView iv_back;
    private RefreshLayout refreshLayout;
    /**
     * Sends the requests and reports back to this activity's onNext or onError.
     */
    private HttpManager httpManager;
    private ServerApi api;
    private OkHttpClient okHttpClient;
    /**
     * Taken from the starting intent, so it may be null; it is passed on to the adapter and to the
     * search screen.
     */
    private String applyColor;
    /**
     * Set on any touch of the list and cleared by a tab click, so only hand scrolling moves the
     * tab strip.
     */
    private boolean isRecyclerScroll;//是否是recyclerView滚动
    /**
     * Parsed groups. Index 0 is the group whose apps mark isSelect elsewhere, and after onNext
     * index 1 is the inserted recent-use group.
     */
    private List<ServersEntity> entity;
    private LinearLayout ll_search;
    private HomeUserApi homeUserApi;
    // 定义其首个可见的item位置
    private int lastPos;
    /**
     * Set by the third case of moveToPosition; the next onScrollStateChanged clears it and runs
     * the second stage of the scroll.
     */
    private boolean canScroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On 5.0 and later the layout runs under a transparent status bar, which is why ll_search
        // gets the status-bar height as top padding further down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0及以上
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_tab_recycler);
        // The caller receives result code 300 with this screen's starting intent, however it is left.
        setResult(300, getIntent());
        // This activity is both the context and the listener, so replies arrive in onNext and
        // onError.
        httpManager = new HttpManager(this, this);
        okHttpClient = new OkHttpClient();
        applyColor = getIntent().getStringExtra("applyColor");
        initData();
        recyclerView = findViewById(R.id.recyclerView);
        iv_back = findViewById(R.id.iv_back);
        et_search = findViewById(R.id.et_search);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Load more is off, so pull-to-refresh is the only gesture that sends a request.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Picks the request by login state and reuses an existing request object;
                // ServerApi gets the current Constants.Authorization each time, so a changed token
                // is sent.
                if (isLogin()) {
                    if (api == null) {
                        api = new ServerApi(Constants.Authorization, "");
                    } else {
                        api.setAuthorization(Constants.Authorization);
                    }
                    httpManager.doHttpDeal(api);
                } else {
                    if (homeUserApi == null) {
                        homeUserApi = new HomeUserApi("");
                    }
                    httpManager.doHttpDeal(homeUserApi);
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(2000);
            }
        });
        // Returning true consumes every editor action, not only search. A non-empty search opens
        // TabSearchActivity with the text and applyColor, then clears the box.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 点击了搜索按钮
                    if (!TextUtils.isEmpty(et_search.getText().toString())) {
                        Intent intent = new Intent(TabRecyclerActivity.this, TabSearchActivity.class);
                        intent.putExtra("title", et_search.getText().toString());
                        intent.putExtra("applyColor", applyColor);
                        startActivity(intent);
                        et_search.setText("");
                    } else {
                        showToast("请输入内容");
                    }
                }
                return true;
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_search = findViewById(R.id.ll_search);
        // The top padding is the status-bar height plus 5 dp, for example a 24 px bar plus 5 dp,
        // so the search row starts below the transparent bar.
        int stateHeight = ScreenUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int height5 = ScreenUtils.dip2px(this, 5);
        ll_search.setPadding(0, stateHeight + height5, 0, ScreenUtils.dip2px(this, 10));
        ll_search.setLayoutParams(params);
        ScreenUtils.setStatusBarColor(this, true);

        // On Android 11 and later all-files access is checked and the settings dialog is offered.
        // Earlier versions offer the runtime request if either read or write is not granted.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                showAndroid11PermissionDialog();
            }
        } else {
            if (ContextCompat.checkSelfPermission(TabRecyclerActivity.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(TabRecyclerActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                showPermissionDownLoadDialog(); // 显示权限请求的对话框
            }
        }
    }

    /**
     * Builds the grid and adapter from rowItems and entity and installs the touch and scroll
     * listeners. onNext calls it after each successful load, so it must run only once rowItems,
     * entity and magicIndicator exist.
     */
    private void setData() {
        int screenHeight = getScreenHeight();
        // Height handed to the adapter: screen minus status bar minus a fixed 150 px. For example
        // 2340 - 80 - 150 = 2110 px.
        int heightPixels = screenHeight - getStatusBarHeight(this) - 150;
        manager = new GridLayoutManager(this, 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //viewType为0占1格，其余占4格
                return rowItems.get(position).viewType == 0 ? 1 : 4;
            }
        });
        recyclerView.setLayoutManager(manager);
        adapter = new MyAdapter(this, rowItems, heightPixels, entity.get(0).apps, okHttpClient, applyColor);
        recyclerView.setAdapter(adapter);
        // Returning false leaves the touch to the list, so scrolling still works while the flag is
        // set.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A drag that starts on a service reaches the list from its first move on.
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    isRecyclerScroll = true;
                }
                return false;
            }
        });
        // Each load calls setData again: the previous load's listener goes, so one drives the tabs.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Scroll state is forwarded to the tab strip. A pending canScroll runs moveToPosition
            // again once the first scroll has settled or changed, so a row that has come into view
            // is brought to the top.
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                magicIndicator.onPageScrollStateChanged(newState);
                if (canScroll) {
                    canScroll = false;
                    moveToPosition(manager, recyclerView, scrollToPosition);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Runs only when the user moved the list. It takes the first visible row, walks
                // rows 0 through that row to find the last title row at or above it, then finds
                // the first tab with the same zhName. For example, with rows [head, recent title,
                // app, app, A title, app], a first visible row of 5 finds the A title at 4 and so
                // selects tab A. Row 0, the head, gives tab 0.
                super.onScrolled(recyclerView, dx, dy);
                int currentPos = 0; // 当前recyclerView显示的第一个item的pos
                if (isRecyclerScroll) {
                    int firstItemPosition = manager.findFirstVisibleItemPosition();
                    currentPos = firstItemPosition;
                    if (firstItemPosition > 0) {
                        String tlName = "";
                        //获取recyclerview显示的第一个item的title
                        for (int j = 0; j < firstItemPosition + 1; j++) {
                            if (rowItems.get(j).isTitle) {
                                tlName = rowItems.get(j).zhName;
                            }
                        }
                        for (int j = 0; j < titleHead.size(); j++) {

                            if (titleHead.get(j).zhName.equals(tlName)) {
                                currentPos = j;
                                break;
                            }
                        }
                    }
                    if (lastPos != currentPos) { //两者不相等说明recyclerview滑动到了新的一个item
                        // The strip is only told when the tab changes; lastPos then remembers the
                        // new value.
                        magicIndicator.onPageSelected(currentPos);
                        magicIndicator.onPageScrolled(currentPos, dx, dy);
                    }
                    lastPos = currentPos;
                }
            }
        });

    }

    /**
     * Shows the loading view and sends the request for the current login state; onNext or onError
     * hides the loading view again.
     */
    private void initData() {
        showLoadingUtil();
        if (isLogin()) {
            api = new ServerApi(Constants.Authorization, "");
            httpManager.doHttpDeal(api);
        } else {
            homeUserApi = new HomeUserApi("");
            httpManager.doHttpDeal(homeUserApi);
        }
    }


    /**
     * Builds one title view per entry, each showing zhName over tlName, in theme color when
     * selected and #333333 otherwise. The click reads subItemCount when tapped, from the same
     * titleHead objects that onNext updates after this call, so it gets the final row position.
     */
    public void initMagView(final List<ServersEntity> mTitleDataList) {
        magicIndicator = findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(TabRecyclerActivity.this);
                commonPagerTitleView.setContentView(R.layout.simple_page_title_layout);
                TextView tab_name_zw = commonPagerTitleView.findViewById(R.id.tab_name_zw);
                final TextView titleText = commonPagerTitleView.findViewById(R.id.tab_tv);
                titleText.setText(mTitleDataList.get(index).zhName);
                tab_name_zw.setText(mTitleDataList.get(index).tlName);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        //选中
                        titleText.setTextColor(Color.parseColor(Constants.themeColor));
                        tab_name_zw.setTextColor(Color.parseColor(Constants.themeColor));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        //未选中
                        titleText.setTextColor(Color.parseColor("#333333"));
                        tab_name_zw.setTextColor(Color.parseColor("#333333"));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        magicIndicator.onPageSelected(index);
                        magicIndicator.onPageScrolled(index, 0, 0);
                        // subItemCount holds the adapter position of the tab's title row (set when
                        // the list is built), which is scrolled to.
                        int position = mTitleDataList.get(index).subItemCount;
                        // Cleared so the scroll that follows does not re-select tabs from
                        // onScrolled.
                        isRecyclerScroll = false;
                        moveToPosition(manager, recyclerView, position);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);     //设置 indicator 的模式
                // A 3 dp high, 40 dp wide rounded line in the theme color; its start accelerates
                // and its end decelerates as it moves between tabs.
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 40));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2f));
                indicator.setColors(Color.parseColor(Constants.themeColor));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
    }

    /**
     * Scrolls so that row n ends up at the top of the list. A row below the screen takes two
     * stages: this call brings it into view, and onScrollStateChanged calls again so the on-screen
     * case can move it to the top.
     */
    public void moveToPosition(GridLayoutManager manager, RecyclerView mRecyclerView, int n) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        // A target above the first visible row is scrolled to with smoothScrollToPosition,
        // which stops with it at the top.
        if (n < firstItem) {
            mRecyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            // On screen (findViewByPosition is not null): scrolled by the item's distance from
            // the top.
            mRecyclerView.smoothScrollBy(0, manager.findViewByPosition(n).getTop());
        } else {
            // This only scrolls until n appears, near the bottom, so n is saved and canScroll is
            // set. For example, with rows 0–11 visible, a target of 20 first scrolls until 20
            // shows, then the second call scrolls by its top.
            mRecyclerView.smoothScrollToPosition(n);
            scrollToPosition = n;
            canScroll = true;
        }
    }

    private int getScreenHeight() {
        return this.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Reads the system status_bar_height dimension and returns 0 when the resource id is not
     * found.
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Rebuilds the tabs and rows only for a non-empty reply to one of the two requests. Any other
     * reply only ends the loading view and the refresh, so the list keeps its old content.
     */
    @Override
    public void onNext(String result, String msg, String method, int code) {
        hideLoadingUtil();
        if (!TextUtils.isEmpty(result) && (method.equals("ServerApi") || method.equals("HomeUserApi"))) {
            entity = JsonBinder.paseJsonToList(result, ServersEntity.class);
            // Tabs are two fixed entries followed by one per fetched group from index 1, while
            // group 0 is shown by the first fixed tab. The subItemCount values here are
            // placeholders; the row loop below overwrites them for every tab but tab 0.
            titleHead = new ArrayList<>();
            ServersEntity myServicesTab = new ServersEntity();
            myServicesTab.zhName = "我的服务";
            myServicesTab.tlName = "\u0f44\u0f60\u0f72\u0f0b\u0f5e\u0f56\u0f66\u0f0b\u0f5e\u0f74\u0f0d";
            myServicesTab.isTitle = true;
            myServicesTab.subItemCount = 0;
            titleHead.add(myServicesTab);
            ServersEntity recentTab = new ServersEntity();
            recentTab.zhName = "最近使用";
            recentTab.tlName = "\u0f49\u0f7a\u0f0b\u0f51\u0f74\u0f66\u0f0b\u0f56\u0f7a\u0f51\u0f0b\u0f66\u0fa4\u0fb1\u0f7c\u0f51\u0f0b";
            recentTab.isTitle = true;
            recentTab.subItemCount = 1;
            titleHead.add(recentTab);

            int tabIndex = 2;
            for (int i = 1; i < entity.size(); i++) {
                ServersEntity servers = new ServersEntity();
                servers.zhName = entity.get(i).zhName;
                servers.tlName = entity.get(i).tlName;
                servers.isTitle = true;
                servers.subItemCount = tabIndex;
                tabIndex++;
                titleHead.add(servers);
            }

            // The strip is built before the rows, and tab clicks later read positions that are set
            // further down.
            initMagView(titleHead);

            rowItems = new ArrayList<>();
            //增加viewType为2的头部item
            ServersEntity.AppsDTO headItem = new ServersEntity.AppsDTO();
            headItem.zhName = "";
            headItem.tlName = "";
            headItem.isTitle = false;
            headItem.viewType = 2;
            rowItems.add(headItem);
            // The saved my-services list is JSON under myServers in the shannan_setting
            // preferences; parsing may give null, which both blocks below check.
            SPUtils.getInstance(this, "shannan_setting");
            String myServers = (String) SPUtils.get("myServers", "");
            List<ServersEntity.AppsDTO> appsDTOS = JsonBinder.paseJsonToList(myServers, ServersEntity.AppsDTO.class);
            // Each saved app whose id matches an app in any fetched group is replaced by that
            // fetched object, with isDelete cleared; if several groups match, the last one wins.
            // Unmatched saved apps keep their stored isDelete.
            if (appsDTOS != null) {
                for (int i = 0; i < entity.size(); i++) {
                    for (int j = 0; j < entity.get(i).apps.size(); j++) {
                        for (int k = 0; k < appsDTOS.size(); k++) {
                            if (appsDTOS.get(k).id == entity.get(i).apps.get(j).id) {
                                appsDTOS.set(k, entity.get(i).apps.get(j));
                                appsDTOS.get(k).isDelete = false;
                            }
                        }
                    }
                }
            }
            // Saved apps still marked isDelete are dropped, and what is left fills the recent-use
            // group.
            if (appsDTOS != null) {
                Iterator<ServersEntity.AppsDTO> iterator = appsDTOS.iterator();
                while (iterator.hasNext()) {
                    ServersEntity.AppsDTO entry = iterator.next();
                    if (entry.isDelete) {
                        iterator.remove();
                    }
                }
            }
            ServersEntity servers = new ServersEntity();
            servers.zhName = "最近使用";
            servers.tlName = "\u0f49\u0f7a\u0f0b\u0f51\u0f74\u0f66\u0f0b\u0f56\u0f7a\u0f51\u0f0b\u0f66\u0fa4\u0fb1\u0f7c\u0f51\u0f0b";
            servers.isTitle = true;
            servers.subItemCount = 1;
            if (appsDTOS == null) {
                appsDTOS = new ArrayList<>();
            }
            // A new ServersEntity's apps may be null, so it gets a list before addAll.
            if (servers.apps == null) {
                servers.apps = new ArrayList<>();
            }
            servers.apps.addAll(appsDTOS);
            // The recent-use group goes in at index 1 only after titleHead was built, so the tab
            // order still matches. For example, groups [mine, A, B] give tabs [我的服务, 最近使用, A, B]
            // and the groups become [mine, recent, A, B]: group i is tab i.
            entity.add(1, servers);

            // For each group from 1, its title row position goes into tab i and the row is
            // appended. Its apps whose zhName also appears among group 0's apps get isSelect set,
            // then the apps are appended. For example, head at 0, recent title at 1 with three
            // apps at 2–4, so the next title lands at 5 and titleHead[2].subItemCount becomes 5.
            for (int i = 1; i < entity.size(); i++) {
                ServersEntity.AppsDTO titleItem = new ServersEntity.AppsDTO();
                titleItem.zhName = entity.get(i).zhName;
                titleItem.tlName = entity.get(i).tlName;
                titleItem.isTitle = true;
                titleItem.viewType = 1;
                titleHead.get(i).subItemCount = rowItems.size();
                rowItems.add(titleItem);
                for (int k = 0; k < entity.get(i).apps.size(); k++) {
                    for (int j = 0; j < entity.get(0).apps.size(); j++) {
                        if (entity.get(0).apps.get(j).zhName.equals(entity.get(i).apps.get(k).zhName)) {
                            entity.get(i).apps.get(k).isSelect = true;
                        }
                    }
                }
                rowItems.addAll(entity.get(i).apps);
            }
            // The foot row, viewType 3, is always last.
            ServersEntity.AppsDTO footItem = new ServersEntity.AppsDTO();
            footItem.zhName = "";
            footItem.tlName = "";
            footItem.isTitle = false;
            footItem.viewType = 3;
            rowItems.add(footItem);
            setData();

        }
        // The refresh gesture is ended whatever the reply held.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onError(Throwable e, String methodName) {
        hideLoadingUtil();
        refreshLayout.finishRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends a new request on every resume, replacing the request fields. onNext then reads the
     * saved my-services list again and rebuilds the grid.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isLogin()) {
            api = new ServerApi(Constants.Authorization, "");
            httpManager.doHttpDeal(api);
        } else {
            homeUserApi = new HomeUserApi("");
            httpManager.doHttpDeal(homeUserApi);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the grant of the first requested permission, read, is checked. An empty result, as
        // on a cancelled request, counts as denied.
        if (requestCode == 3000) { // 当此处的requestCode与进入权限请求页面时的requestCode一致时，才进行以下操作
            // 判断用户是否同意权限
            if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                // 用户拒绝权限
                Toast.makeText(TabRecyclerActivity.this, "权限被拒绝", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 显示权限请求的对话框的方法
    private void showPermissionDownLoadDialog() {
        // Both permissions are asked in one request with code 3000, which
        // onRequestPermissionsResult matches; cancel just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("权限请求")
                .setMessage("我们需要读写文件权限来打开文件。请授予此权限以正常使用应用功能。")
                .setPositiveButton("确定", (dialog, which) -> {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3000);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void showAndroid11PermissionDialog() {
        new AlertDialog.Builder(this)
                .setTitle("权限请求")
                .setMessage("我们需要读写文件权限来打开文件。请找到智慧山南APP并允许获取文件权限。")
                .setPositiveButton("确定", (dialog, which) -> {
                    // Opens the all-files-access settings page for this package; the return comes
                    // to onActivityResult with ANDROID11_CODE.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent,ANDROID11_CODE);
                })
                .setNegativeButton("取消", null)
                .show();
    }
    public static final int ANDROID11_CODE = 311;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ANDROID11_CODE) {
            if (Environment.isExternalStorageManager()) {
                showToast("用户已授予，请重试");
            } else {
                showToast("用户拒绝授予权限");
            }
        }
    }
}
