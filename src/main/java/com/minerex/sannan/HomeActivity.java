/*
 * Runs the app's four-tab home screen and restyles the tabs with a theme fetched from the server.
 * onCreate builds default tabs and sends an advertisement request and a theme request through one
 * HttpManager, and every reply comes back to onNext, which tells them apart by method name. The
 * theme reply fills the name and URL lists in initSetData and downloads four SVG icons on OkHttp
 * threads. When the last download ends, rebuildTabs re-creates the tabs, and onTabChanged then
 * paints the selected tab's icon and labels in the theme color and the others grey. A
 * service-detail reply, requested by a "fuwu" broadcast or a banner tap, opens a web page or
 * starts a download through DownWgtUtils.
 */
package com.minerex.sannan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.minerex.sannan.api.AppThemeApi;
import com.minerex.sannan.api.GgApi;
import com.minerex.sannan.api.ServerDetailApi;
import com.minerex.sannan.api.WorkLoginApi;
import com.minerex.sannan.base.BaseActivity;
import com.minerex.sannan.base.ExitApplication;
import com.minerex.sannan.entity.AppThemeEntity;
import com.minerex.sannan.entity.GgEntity;
import com.minerex.sannan.entity.LoginEntity;
import com.minerex.sannan.entity.ServersEntity;
import com.minerex.sannan.entity.WorkFirstLoginEntity;
import com.minerex.sannan.entity.WorkLoginDto;
import com.minerex.sannan.entity.WorkLoginEntity;
import com.minerex.sannan.main.ContactMainFrament;
import com.minerex.sannan.main.MemberCenterFragment;
import com.minerex.sannan.main.NewZixunFragment;
import com.minerex.sannan.main.WebViewActivity;
import com.minerex.sannan.main.WorkFragment;
import com.minerex.sannan.main.workLogin.WorkLoginActivity;
import com.minerex.sannan.receiver.MyMessageReceiver;
import com.minerex.sannan.utils.AESUtils;
import com.minerex.sannan.utils.Constants;
import com.minerex.sannan.utils.DownWgtUtils;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.LocalImageHolderView;
import com.minerex.sannan.utils.PrivacyAgainDialog;
import com.minerex.sannan.utils.PrivacyDialog;
import com.minerex.sannan.utils.SPUtils;
import com.minerex.sannan.utils.filesave.FileSaveManger;
import com.minerex.sannan.utils.filesave.MainApplication;
import com.minerex.sannan.utils.network.http.HttpManager;
import com.minerex.sannan.utils.network.listener.HttpOnNextListener;
import com.minerex.sannan.view.FragmentTabHost;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.pixplicity.sharp.OnSvgElementListener;
import com.pixplicity.sharp.Sharp;
import com.uuch.adlibrary.AdManager;
import com.uuch.adlibrary.bean.AdInfo;
import com.uuch.adlibrary.transformer.DepthPageTransformer;

import dc.squareup.okhttp3.Call;
import dc.squareup.okhttp3.Callback;
import dc.squareup.okhttp3.OkHttpClient;
import dc.squareup.okhttp3.Request;
import dc.squareup.okhttp3.Response;

import io.dcloud.feature.sdk.DCUniMPSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts as the HTTP reply listener for every request it sends, as WorkFragment's interaction
 * listener, and as the item-click listener of the advertisement banner.
 */
public class HomeActivity extends BaseActivity implements HttpOnNextListener, WorkFragment.OnFragmentInteractionListener, OnItemClickListener {

    /**
     * Each tab is tagged with its strRes entry. onTabChanged compares tab ids against those tags,
     * and initFragment looks fragments up by them.
     */
    FragmentTabHost tabHost;
    private View view;
    /**
     * Only initTab adds to this list, so it keeps the first indicator views even after rebuildTabs
     * replaces them.
     */
    private List<View> views = new ArrayList<>();
    private LayoutInflater layoutInflater;
    // 定义数组存放Fragment界面，和导航数组保持一致
    private Class[] fragList = {
            WorkFragment.class,
            ContactMainFrament.class,
            NewZixunFragment.class,
            MemberCenterFragment.class

    };
    /**
     * Loaded in initParam. Index i names tab i, so the array needs at least as many entries as
     * fragList.
     */
    private String[] strRes;                // 定义数组来存放Title名称
    private String[] strZWRes;                // 定义数组来存放藏文Title名称
    /**
     * These default drawables are shown until the theme's SVG icons have been downloaded, and
     * whenever getTabItem gets no icon directory.
     */
    private int[] imgRes = {                // 定义数组来存放按钮图片
            R.drawable.tab_home_bg,
            R.drawable.tab_banshi_bg,
            R.drawable.tab_zixun_bg,
            R.drawable.tab_wode_bg
    };
    /**
     * getTabItem overwrites this on every call, so it ends up holding the layout of the last tab
     * inflated.
     */
    private RelativeLayout rl_item;

    /**
     * Looked up by the strRes[0] tag in initFragment and again in onReceiveMsg while it is still
     * null.
     */
    private WorkFragment HomeIndexFragment;
    private ContactMainFrament contactFrament;
    private NewZixunFragment newZixunFragment;
    private MemberCenterFragment memberCenterFragment;
    private ImageView img;
    private TextView tab_name_zw;
    /**
     * Being static, the flag is shared by every instance of this activity. exitBy2Click sets it,
     * and a timer clears it 2000 ms later.
     */
    private static Boolean isExit = false;
    private int messageCount;
    private WorkLoginApi workLoginApi;
    /**
     * Created on the first work-tab selection and reused afterwards; only its fields are refreshed
     * from preferences each time.
     */
    private WorkLoginDto dto;
    /**
     * initSetData fills this and strzwList with four theme names each, in tab order, and clears
     * both first on later theme replies. getTabItem indexes them by tab position.
     */
    private ArrayList<String> strChineseList = new ArrayList<>();
    private ArrayList<String> strzwList = new ArrayList<>();
    /**
     * Stays null until the first theme reply. initSetData uses that null state to decide whether
     * it must also create okHttpClient.
     */
    private  ArrayList<String> imgList;
    /**
     * Created once, together with imgList. It is shared by the icon downloads and by the
     * DownWgtUtils.downLoad calls.
     */
    private OkHttpClient okHttpClient;
    /**
     * Holds the four cached icon files at <current file path>/zyIcon/<i>.svg, in tab order. The
     * list stays empty below API 23 or without write permission.
     */
    private List<File> files;
    /**
     * These are the indicator views of tabs 0 to 3, cached by onTabChanged. Each tab has an icon,
     * a main label (tv) and a second label (zw).
     */
    private ImageView img0, img1, img2, img3;
    private TextView tv0, tv1, tv2, tv3, zw0, zw1, zw2, zw3;
    /**
     * Index of the tab that onTabChanged finally selects. Branches that send the user to a login
     * screen leave it unchanged, so the earlier tab is shown again.
     */
    private int hosIndex;
    /**
     * Holds the icon views in the same order as files, so the SVG at index i is drawn into icon i.
     */
    private List<View> imgLists;
    private String isLanguage = "2";
    private String currentTabName;
    /**
     * True until the tab views are cached; reset by rebuildTabs and onFragmentInteraction.
     */
    public boolean isFirst = true;
    private AppThemeApi appThemeApi;
    private AppThemeEntity appThemeEntity;
    private HttpManager httpManager;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Each "fuwu" broadcast replaces this with a new instance. A banner tap with radio "3" reuses
     * whatever instance is current and only sets its token and id.
     */
    private ServerDetailApi serverDetailApi;
    /**
     * Reloaded from the stored "userInfo" JSON before service details are handled and before
     * banner clicks, so it reflects the user saved by the login screens.
     */
    private LoginEntity loginEntity;
    /**
     * Holds the last advertisement reply. initGG builds the banner from its rows, and onItemClick
     * maps a banner position back to the row at the same index.
     */
    private GgEntity ggEntity;
    private GgApi ggApi;
    private boolean isPolicy;
    private PrivacyDialog privacyDialog;
    private PrivacyAgainDialog againDialog;
    private boolean isFirstTime = true;
    /**
     * initGG only ever appends to this list, one URL per advertisement row, in row order.
     */
    private ArrayList<String> localImages = new ArrayList<>();
    private WorkFragment.ToFragmentListener mFragmentListener;

    /**
     * The order of steps matters here. The token is read from preferences before the two Api
     * objects are built, because their constructors take Constants.Authorization. initialize runs
     * before the requests go out, so the tabs exist before any reply can restyle them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(this).inflate(R.layout.activity_main_home, null);
        // From API 21 the layout extends under a transparent status bar.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // This class calls SPUtils.getInstance with a preference file name before each group of
        // get or put calls. Here it comes before reading the saved token.
        SPUtils.getInstance(this, "shannan_setting");
        // When no token has been saved, the value is the empty string.
        Constants.Authorization = (String) SPUtils.get("token", "");
        setContentView(view);
        tabHost = findViewById(R.id.tab_host);
        initialize();

        // Registering delivers any sticky String event to onReceiveMsg straight away, and
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        serverDetailApi = new ServerDetailApi();
        ggApi = new GgApi(Constants.Authorization);
        appThemeApi = new AppThemeApi(Constants.Authorization);
        // The indicator is hidden by the first reply or error that onNext or onError receives.
        showLoadingUtil();
        // A single manager serves every request in this class, and it reports all results to
        // onNext and onError on this activity.
        httpManager = new HttpManager(this, this);
        // The advertisement and theme requests both go out at once. Their replies may arrive in
        // either order, and onNext tells them apart by getMothed.
        httpManager.doHttpDeal(ggApi);
        httpManager.doHttpDeal(appThemeApi);

        // Each broadcast must carry a decimal "id" extra. Integer.parseInt throws
        // NumberFormatException when the extra is missing or not a number.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("接收广播", "成功");
                String id = intent.getStringExtra("id");

                // The request carries the token current at the moment the broadcast arrives. Its
                // reply is handled by the serverDetailApi branch of onNext.
                serverDetailApi = new ServerDetailApi(Constants.Authorization, Integer.parseInt(id));
                httpManager.doHttpDeal(serverDetailApi);

            }
        };
        IntentFilter intent = new IntentFilter("fuwu");
        // The three-argument overload takes the RECEIVER_NOT_EXPORTED flag, which limits delivery
        // to broadcasts sent by this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(broadcastReceiver, intent, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, intent);
        }
    }

    public void initTitle() {

    }

    /**
     * initParam must run before initSetup, because initTab reads strRes and strZWRes for every
     * tab.
     */
    @Override
    public void initialize() {
        initTitle();
        initParam();
        initSetup();
    }


    /**
     * Builds an AdManager over two fixed image entries, with a full-screen mask and a depth page
     * transition. An image click only shows a toast with the ad id and logs, and a close click
     * only logs.
     */
    private void initAd() {
        List<AdInfo> adInfoList = new ArrayList<>();
        AdInfo adInfo1 = new AdInfo();
        adInfo1.setActivityImg("http://203.0.113.194:8086/bigdata/test1.png");
        adInfoList.add(adInfo1);

        AdInfo adInfo2 = new AdInfo();
        adInfo2.setActivityImg("http://203.0.113.194:8086/bigdata/test2.png");
        adInfoList.add(adInfo2);

        AdManager adManager = new AdManager(HomeActivity.this, adInfoList);
        adManager.setOverScreen(true) // 是否有遮罩
                .setPageTransformer(new DepthPageTransformer()).setOnImageClickListener(new AdManager.OnImageClickListener() { // 实现广告图片点击事件
            @Override
            public void onImageClick(View view, AdInfo advertisement) {
                Toast.makeText(HomeActivity.this, advertisement.getAdId(), Toast.LENGTH_SHORT).show();
                Log.i("fenxi", "onImageClick: ");
            }
        });
        // 实现关闭广告点击事件
        adManager.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("fenxi", "onClick: ");
            }
        });
    }

    /**
     * Both string arrays are read by position in getTabItem and initTab, so each must have at
     * least four entries.
     */
    public void initParam() {
        layoutInflater = LayoutInflater.from(this);
        strRes = getResources().getStringArray(R.array.home_tab_strs);
        strZWRes = getResources().getStringArray(R.array.home_zw_strs);
    }

    /**
     * When no network is available, the loading indicator is hidden here, since no reply can be
     * expected.
     */
    public void initSetup() {
        initTab();
        if (!isNetwork()) {
            hideLoadingUtil();
        }
    }


    @SuppressLint("RestrictedApi")
    private void initTab() {

        // The host is bound to the support fragment manager and the container view first, which
        // addTab requires.
        tabHost.setup(this, getSupportFragmentManager(), R.id.container);
        tabHost.getTabWidget().setDividerDrawable(R.color.none);
        // fragList, strRes, strZWRes and imgRes are all indexed by the same i, so all four arrays
        // must line up.
        for (int i = 0; i < fragList.length; i++) {
            // Passing a null file makes getTabItem use the default drawable. SVG icons only arrive
            // later, through rebuildTabs.
            View itemView = getTabItem(i, null);    // 得到每个tab的样式

            views.add(i, itemView);

            TabHost.TabSpec tabSpec;
            tabSpec = tabHost.newTabSpec(strRes[i]).setIndicator(itemView);
            tabHost.addTab(tabSpec, fragList[i], null);

        }

        // The post delays the fragment lookups in initFragment until after onCreate has returned.
        getWindow().getDecorView().post(new Runnable() {

            @Override
            public void run() {
                initFragment();
            }
        });


        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                // The views of all four tabs are cached on the first change that finds them all
                // created. rebuildTabs sets isFirst back to true, because it inflates new tab
                // views and the cached ones would then belong to removed tabs.
                if (isFirst) {
                    // getChildAt returns null for any tab not yet added. This happens while
                    // rebuildTabs is still adding tabs, because adding the first tab already
                    // triggers this listener.
                    View view0 = tabHost.getTabWidget().getChildAt(0);
                    View view1 = tabHost.getTabWidget().getChildAt(1);
                    View view2 = tabHost.getTabWidget().getChildAt(2);
                    View view3 = tabHost.getTabWidget().getChildAt(3);
                    // Caching only happens once tabs 1 to 3 all exist. Until then, only tab 0 is
                    // tinted in the else branch.
                    if (view1 != null && view2 != null && view3 != null) {
                        img0 = view0.findViewById(R.id.tab_img);
                        tv0 = view0.findViewById(R.id.tab_tv);
                        zw0 = view0.findViewById(R.id.tab_name_zw);
                        img1 = view1.findViewById(R.id.tab_img);
                        tv1 = view1.findViewById(R.id.tab_tv);
                        zw1 = view1.findViewById(R.id.tab_name_zw);
                        img2 = view2.findViewById(R.id.tab_img);
                        tv2 = view2.findViewById(R.id.tab_tv);
                        zw2 = view2.findViewById(R.id.tab_name_zw);
                        img3 = view3.findViewById(R.id.tab_img);
                        tv3 = view3.findViewById(R.id.tab_tv);
                        zw3 = view3.findViewById(R.id.tab_name_zw);
                        currentTabName = tabId;


                        // A fresh list is built each time the cache is refilled. Its paths are the
                        // same directory and file names that downLoad writes through ZyCreateFile.
                        files = new ArrayList<>();
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(HomeActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                File file0 = new File(FileSaveManger.getInstant(MainApplication.context).getCurrentFilePath() + "/zyIcon" + "/0.svg");
                                File file1 = new File(FileSaveManger.getInstant(MainApplication.context).getCurrentFilePath() + "/zyIcon" + "/1.svg");
                                File file2 = new File(FileSaveManger.getInstant(MainApplication.context).getCurrentFilePath() + "/zyIcon" + "/2.svg");
                                File file3 = new File(FileSaveManger.getInstant(MainApplication.context).getCurrentFilePath() + "/zyIcon" + "/3.svg");
                                files.add(0, file0);
                                files.add(1, file1);
                                files.add(2, file2);
                                files.add(3, file3);
                            }


                        }
                        imgLists = new ArrayList<>();
                        imgLists.add(0, img0);
                        imgLists.add(1, img1);
                        imgLists.add(2, img2);
                        imgLists.add(3, img3);
                        // Later tab changes skip the lookups and go straight to recoloring, until
                        // rebuildTabs or onFragmentInteraction set the flag back to true.
                        isFirst = false;
                    } else {
                        // 其余tab尚未创建时，只给第一个tab着色
                        img0 = view0.findViewById(R.id.tab_img);
                        tv0 = view0.findViewById(R.id.tab_tv);
                        zw0 = view0.findViewById(R.id.tab_name_zw);
                        // This branch relies on appThemeEntity having been set by a theme reply,
                        // because it reads applyColor.
                        img0.setColorFilter(Color.parseColor(appThemeEntity.applyColor));
                        tv0.setTextColor(Color.parseColor(appThemeEntity.applyColor));
                        zw0.setTextColor(Color.parseColor(appThemeEntity.applyColor));
                        // Returning here skips the setCurrentTab(hosIndex) at the end of the
                        // listener.
                        return;
                    }


                }
                // files is filled only on API 23 and above with write-storage permission.
                // Otherwise it stays empty, and the tab id is matched below without recoloring
                // anything.
                if (files.size() > 0) {

                    // Without a theme no branch runs, so hosIndex keeps its old value and the
                    // final setCurrentTab goes back to the tab selected before.
                    if (appThemeEntity != null) {
                        // The tabs keep the home_tab_strs tags after downLoad too.
                        if (tabId.equals(strRes[0])) {
                            // Every branch redraws all four SVG icons. The selected index gets
                            // applyColor and the rest get color999. Example: on the first tab,
                            // icon 0 is themed and icons 1 to 3 turn grey.
                            hosIndex = 0;
                            for (int i = 0; i < files.size(); i++) {
                                try {
                                    final int finalI = i;
                                    // Sharp calls onSvgElement for each element before drawing it,
                                    // so changing its paint recolors that element. A
                                    // RuntimeException while loading or parsing is swallowed, and
                                    // that icon stays as it was.
                                    Sharp.loadFile(files.get(i)).setOnElementListener(new OnSvgElementListener() {
                                        @Override
                                        public <T> T onSvgElement(String id, T element, RectF elementBounds, Canvas canvas, RectF canvasBounds, Paint paint) {

                                            // Some elements come without a paint. Those keep their
                                            // own colors.
                                            if (paint != null) {
                                                if (finalI == 0) {
                                                    paint.setColor(Color.parseColor(appThemeEntity.applyColor));
                                                } else {
                                                    paint.setColor(getResources().getColor(R.color.color999));
                                                }
                                            }
                                            return element;
                                        }

                                        @Override
                                        public <T> void onSvgElementDrawn(String id, T element, Canvas canvas, Paint paint) {

                                        }

                                        @Override
                                        public void onSvgEnd(Canvas canvas, RectF bounds) {

                                        }

                                        @Override
                                        public void onSvgStart(Canvas canvas, RectF bounds) {

                                        }
                                    }).into(imgLists.get(i));
                                } catch (RuntimeException e) {

                                }
                            }
                            tv0.setTextColor(Color.parseColor(appThemeEntity.applyColor));
                            zw0.setTextColor(Color.parseColor(appThemeEntity.applyColor));
                            tv1.setTextColor(getResources().getColor(R.color.color999));
                            zw1.setTextColor(getResources().getColor(R.color.color999));
                            tv2.setTextColor(getResources().getColor(R.color.color999));
                            zw2.setTextColor(getResources().getColor(R.color.color999));
                            tv3.setTextColor(getResources().getColor(R.color.color999));
                            zw3.setTextColor(getResources().getColor(R.color.color999));
                        } else if (tabId.equals(strRes[1])) {
                            // There are three outcomes. Logged in to both the app and the work
                            // system: a work login request is sent and the tab is recolored. App
                            // login only: WorkLoginActivity opens. Neither: LoginActivity opens.
                            // In both redirect cases hosIndex is unchanged.
                            if (isLogin()) {
                                if (isWorkLogin()) {
                                    hosIndex = 1;
                                    if (workLoginApi == null) {
                                        workLoginApi = new WorkLoginApi(Constants.Authorization);
                                    }
                                    if (dto == null) {
                                        dto = new WorkLoginDto();
                                    }
                                    SPUtils.getInstance(HomeActivity.this, "shannan_setting");
                                    // The work credentials come from preferences. The password is
                                    // stored encrypted and decrypted with AESUtils before it is
                                    // put in the request.
                                    dto.setLoginUserName((String) SPUtils.get("workName", ""));
                                    SPUtils.getInstance(HomeActivity.this, "shannan_setting");
                                    dto.setLoginPword(AESUtils.decrypt((String) SPUtils.get("workPwd", ""), "YOUR_AES_KEY_16B"));
                                    dto.setApkVersion("2.5.9");
                                    dto.setDeviceName("Android");
                                    dto.setIsAgent("N");
                                    workLoginApi.setDto(dto);
                                    // The reply is handled by the workLoginApi branch of onNext. A
                                    // failed state there clears the stored credentials and
                                    // switches back to tab 0.
                                    httpManager.doHttpDeal(workLoginApi);
                                    hosIndex = 1;

                                    for (int i = 0; i < files.size(); i++) {

                                        try {
                                            final int finalI = i;
                                            Sharp.loadFile(files.get(i)).setOnElementListener(new OnSvgElementListener() {
                                                @Override
                                                public <T> T onSvgElement(String id, T element, RectF elementBounds, Canvas canvas, RectF canvasBounds, Paint paint) {

                                                    if (paint != null) {
                                                        if (finalI == 1) {
                                                            paint.setColor(Color.parseColor(appThemeEntity.applyColor));
                                                        } else {
                                                            paint.setColor(getResources().getColor(R.color.color999));
                                                        }
                                                    }
                                                    return element;
                                                }

                                                @Override
                                                public <T> void onSvgElementDrawn(String id, T element, Canvas canvas, Paint paint) {

                                                }

                                                @Override
                                                public void onSvgEnd(Canvas canvas, RectF bounds) {

                                                }

                                                @Override
                                                public void onSvgStart(Canvas canvas, RectF bounds) {

                                                }
                                            }).into(imgLists.get(i));
                                        } catch (RuntimeException e) {

                                        }

                                    }

                                    tv1.setTextColor(Color.parseColor(appThemeEntity.applyColor));
                                    zw1.setTextColor(Color.parseColor(appThemeEntity.applyColor));
                                    tv0.setTextColor(getResources().getColor(R.color.color999));
                                    zw0.setTextColor(getResources().getColor(R.color.color999));
                                    tv2.setTextColor(getResources().getColor(R.color.color999));
                                    zw2.setTextColor(getResources().getColor(R.color.color999));
                                    tv3.setTextColor(getResources().getColor(R.color.color999));
                                    zw3.setTextColor(getResources().getColor(R.color.color999));

                                } else {
                                    // Request code 3001 is the one onActivityResult handles: it
                                    // selects tab 1 if the work login is valid afterwards.
                                    startActivityForResult(WorkLoginActivity.class, 3001);
                                }
                            } else {
                                // onActivityResult has no branch for request code 300.
                                startActivityForResult(LoginActivity.class, 300);
                            }


                        } else if (tabId.equals(strRes[2])) {
                            // Same pattern as tab 0, with index 2 themed.
                            hosIndex = 2;

                            for (int i = 0; i < files.size(); i++) {

                                try {
                                    final int finalI = i;
                                    Sharp.loadFile(files.get(i)).setOnElementListener(new OnSvgElementListener() {
                                        @Override
                                        public <T> T onSvgElement(String id, T element, RectF elementBounds, Canvas canvas, RectF canvasBounds, Paint paint) {

                                            if (paint != null) {
                                                if (finalI == 2) {
                                                    paint.setColor(Color.parseColor(appThemeEntity.applyColor));
                                                } else {
                                                    paint.setColor(getResources().getColor(R.color.color999));
                                                }
                                            }
                                            return element;
                                        }

                                        @Override
                                        public <T> void onSvgElementDrawn(String id, T element, Canvas canvas, Paint paint) {

                                        }

                                        @Override
                                        public void onSvgEnd(Canvas canvas, RectF bounds) {

                                        }

                                        @Override
                                        public void onSvgStart(Canvas canvas, RectF bounds) {

                                        }
                                    }).into(imgLists.get(i));
                                } catch (RuntimeException e) {

                                }
                            }


                            tv2.setTextColor(Color.parseColor(appThemeEntity.applyColor));
                            zw2.setTextColor(Color.parseColor(appThemeEntity.applyColor));
                            tv0.setTextColor(getResources().getColor(R.color.color999));
                            zw0.setTextColor(getResources().getColor(R.color.color999));
                            tv1.setTextColor(getResources().getColor(R.color.color999));
                            zw1.setTextColor(getResources().getColor(R.color.color999));
                            tv3.setTextColor(getResources().getColor(R.color.color999));
                            zw3.setTextColor(getResources().getColor(R.color.color999));

                        } else if (tabId.equals(strRes[3])) {
                            // Same pattern as tab 0, with index 3 themed.
                            hosIndex = 3;


                            for (int i = 0; i < files.size(); i++) {

                                try {
                                    final int finalI = i;
                                    Sharp.loadFile(files.get(i)).setOnElementListener(new OnSvgElementListener() {
                                        @Override
                                        public <T> T onSvgElement(String id, T element, RectF elementBounds, Canvas canvas, RectF canvasBounds, Paint paint) {

                                            if (paint != null) {
                                                if (finalI == 3) {
                                                    paint.setColor(Color.parseColor(appThemeEntity.applyColor));
                                                } else {
                                                    paint.setColor(getResources().getColor(R.color.color999));
                                                }
                                            }
                                            return element;
                                        }

                                        @Override
                                        public <T> void onSvgElementDrawn(String id, T element, Canvas canvas, Paint paint) {

                                        }

                                        @Override
                                        public void onSvgEnd(Canvas canvas, RectF bounds) {

                                        }

                                        @Override
                                        public void onSvgStart(Canvas canvas, RectF bounds) {

                                        }
                                    }).into(imgLists.get(i));
                                } catch (RuntimeException e) {

                                }
                            }


                            tv3.setTextColor(Color.parseColor(appThemeEntity.applyColor));
                            zw3.setTextColor(Color.parseColor(appThemeEntity.applyColor));
                            tv0.setTextColor(getResources().getColor(R.color.color999));
                            zw0.setTextColor(getResources().getColor(R.color.color999));
                            tv1.setTextColor(getResources().getColor(R.color.color999));
                            zw1.setTextColor(getResources().getColor(R.color.color999));
                            tv2.setTextColor(getResources().getColor(R.color.color999));
                            zw2.setTextColor(getResources().getColor(R.color.color999));

                        }
                    }


                } else {

                    // These ids must equal the tags the tabs were added with: the home_tab_strs
                    // entries.
                    if (tabId.equals("首页")) {

                        // Without cached icon files only hosIndex changes; no icons or labels are
                        // recolored. The login checks for the work tab are the same as in the
                        // branch above.
                        hosIndex = 0;
                    } else if (tabId.equals("办事")) {
                        if (isLogin()) {


                            if (isWorkLogin()) {
                                hosIndex = 1;
                            } else {
                                startActivityForResult(WorkLoginActivity.class, 3001);
                            }
                        } else {
                            startActivityForResult(LoginActivity.class, 300);
                        }

                    } else if (tabId.equals("互动")) {

                        hosIndex = 2;
                    } else if (tabId.equals("我的")) {
                        hosIndex = 3;
                    }
                }
                // If a login screen was opened instead, hosIndex still points at the earlier tab,
                // so the work tab does not stay selected while the login screen is showing.
                tabHost.setCurrentTab(hosIndex);
            }

        });
    }

    /**
     * Returns null until the first theme reply has been parsed in onNext.
     */
    public AppThemeEntity toValue() {
        return appThemeEntity;
    }


    /**
     * Inflates one tab indicator with the default names and drawable. From API 23 onward, with
     * write permission and a loaded theme, it swaps in the theme names and, when an icon directory
     * is given, the downloaded SVG. This method also overwrites the img and rl_item fields.
     */
    private View getTabItem(int position, File file) {
        View view = layoutInflater.inflate(R.layout.tab_item, null);

        TextView tv_name = view.findViewById(R.id.tab_tv);
        TextView tab_name_zw = view.findViewById(R.id.tab_name_zw);
        img = view.findViewById(R.id.tab_img);
        rl_item = view.findViewById(R.id.rl_item);
        tv_name.setText(strRes[position]);
        tab_name_zw.setText(strZWRes[position]);

        img.setImageResource(imgRes[position]);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (appThemeEntity != null) {
                    // The theme name lists must already hold an entry for this position.
                    // initSetData fills them before it starts the download that leads to
                    // rebuildTabs.
                    tv_name.setText(strChineseList.get(position));
                    tab_name_zw.setText(strzwList.get(position));

                    // file is null during initTab, so only tabs rebuilt after downLoad get SVG icons.
                    if (file != null) {
                        // The path is <dir>/<position>.svg, matching what ZyCreateFile writes.
                        // Example: tab 2 reads zyIcon/2.svg.
                        File svgFile = new File(file + "/" + position + ".svg");
                        try {

                            Sharp.loadFile(svgFile).setOnElementListener(new OnSvgElementListener() {
                                @Override
                                public <T> T onSvgElement(String id, T element, RectF elementBounds, Canvas canvas, RectF canvasBounds, Paint paint) {
                                    if (paint != null) {
                                        // Only tab 0 is drawn in the theme color here. When
                                        // rebuildTabs then selects a different tab, onTabChanged
                                        // repaints all four icons.
                                        if (position == 0) {
                                            paint.setColor(Color.parseColor(appThemeEntity.applyColor));
                                        } else {
                                            paint.setColor(getResources().getColor(R.color.color999));
                                        }
                                    }
                                    return element;
                                }

                                @Override
                                public <T> void onSvgElementDrawn(String id, T element, Canvas canvas, Paint paint) {

                                }

                                @Override
                                public void onSvgEnd(Canvas canvas, RectF bounds) {

                                }

                                @Override
                                public void onSvgStart(Canvas canvas, RectF bounds) {

                                }
                            }).into(img);
                        } catch (RuntimeException e) {
                        }
                    } else {
                        img.setImageResource(imgRes[position]);
                    }
                }

            }
        }


        return view;
    }

    /**
     * Each null reference is filled by a tag lookup. A lookup returns null for a tab whose
     * fragment has not been created yet, and a later call retries it.
     */
    private void initFragment() {

        if (HomeIndexFragment == null) {
            HomeIndexFragment = (WorkFragment) getSupportFragmentManager().findFragmentByTag(strRes[0]);
        }
        if (contactFrament == null) {
            contactFrament = (ContactMainFrament) getSupportFragmentManager().findFragmentByTag(strRes[1]);
        }
        if (newZixunFragment == null) {
            newZixunFragment = (NewZixunFragment) getSupportFragmentManager().findFragmentByTag(strRes[2]);
        }
        if (memberCenterFragment == null) {
            memberCenterFragment = (MemberCenterFragment) getSupportFragmentManager().findFragmentByTag(strRes[3]);
        }
    }

    /**
     * Every back press is consumed, so the back key alone never finishes this activity. It goes
     * through the two-press exit instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Example: the first press sets isExit and shows a toast, and a Timer thread clears the flag
     * 2000 ms later. A second press within those 2 s calls ExitApplication.exit; a later press
     * just starts the cycle again.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            showToast("再按一次退出应用!");
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);

        } else {
            ExitApplication.getInstance().exit();
        }
    }


    /**
     * The result code is ignored; only the stored work-login state decides whether tab 1 is
     * selected.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3001) {
            if (isWorkLogin()) {
                tabHost.setCurrentTab(1);
            }
        }

    }

    /**
     * When the stored isTS flag is true, the message counter and the push badge are reset to zero
     * every time the screen resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SPUtils.getInstance(this, "shannan_setting");
        // Clears the push badge and the local message count when the notification switch (isTS) is on.
        if ((boolean) SPUtils.get("isTS", false)) {
            MyMessageReceiver.count = 0;
            PushServiceFactory.getCloudPushService().setBadgeNum(this, 0);

        }
    }

    /**
     * Every reply hides the loading indicator, and an empty result is ignored. The method name
     * picks the branch, and the comparisons run in order: advertisement, theme, the literal
     * "LoginApi", service detail, then work login.
     */
    @Override
    public void onNext(String resulte, String msg, String mothed, int code) {
        hideLoadingUtil();
        if (!TextUtils.isEmpty(resulte)) {
            if (mothed.equals(ggApi.getMothed())) {
                Log.e("广告：", resulte);
                if (!TextUtils.isEmpty(resulte)) {
                    ggEntity = JsonBinder.paseJsonToObj(resulte, GgEntity.class);
                    if (ggEntity != null) {
                        // Rows are only processed when the reply has at least one row; the daily
                        // counter and stored date change only in that case.
                        if (ggEntity.data.rows.size() > 0) {
                            // The day is formatted as yyyy-MM-dd, so any two times on the same
                            // calendar day compare equal as strings.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            Date date = new Date(System.currentTimeMillis());
                            String currentTime = simpleDateFormat.format(date);
                            //保存获取广告时间
                            SPUtils.getInstance(this, "isCheckTime");
                            // The counter is reset only when a date was stored before and it
                            // differs from today. On the first run the default counter value 0
                            // applies anyway.
                            String spString = (String) SPUtils.get("getSPtime", "");
                            if (!TextUtils.isEmpty(spString)) {
                                if (!currentTime.equals(spString)) {  //隔一天
                                    SPUtils.getInstance(this, "isCheckTime");
                                    SPUtils.put("getNumber", 0);
                                }
                            }
                            SPUtils.getInstance(this, "isCheckTime");
                            int number = (int) SPUtils.get("getNumber", 0);
                            // The server's limit must parse as an int. Example: with a limit of 2,
                            // the first two replies on a day show the popup and raise the counter
                            // to 1 and then 2; a third reply that day shows nothing.
                            if (number < Integer.parseInt(ggEntity.advertisingNumber.number)) {
                                initGG();
                                SPUtils.getInstance(this, "isCheckTime");
                                SPUtils.put("getNumber", number + 1);
                            }
                            SPUtils.getInstance(this, "isCheckTime");
                            // The stored date is rewritten on every reply that has rows, so the
                            // next reply compares against today.
                            SPUtils.put("getSPtime", currentTime);
                        }

                    }
                }
            } else if (mothed.equals(appThemeApi.getMothed())) {
                appThemeEntity = JsonBinder.paseJsonToObj(resulte, AppThemeEntity.class);
                if (appThemeEntity != null) {
                    // Constants.themeColor holds the color for other screens to read.
                    Constants.themeColor = appThemeEntity.applyColor;
                    // The theme is posted as a sticky event, so subscribers that register later
                    // still receive the latest theme.
                    initSetData(appThemeApi);
                    EventBus.getDefault().postSticky(appThemeEntity);
                }

            } else if (mothed.equals("LoginApi")) {
                // For a code-200 reply, the access token is saved in Constants for later requests
                // and in preferences for the next start.
                loginEntity = JsonBinder.paseJsonToObj(resulte, LoginEntity.class);
                if (loginEntity.code == 200) {
                    Constants.Authorization = loginEntity.data.access_token;
                    SPUtils.getInstance(this, "shannan_setting");
                    SPUtils.put("token", loginEntity.data.access_token);
                }


            } else if (mothed.equals(serverDetailApi.getMothed())) {
                ServersEntity.AppsDTO entity = JsonBinder.paseJsonToObj(resulte, ServersEntity.AppsDTO.class);
                // The user the login screens stored; this activity's own LoginApi reply may not
                // have come.
                SPUtils.getInstance(this, "shannan_setting");
                loginEntity = JsonBinder.paseJsonToObj((String) SPUtils.get("userInfo", ""), LoginEntity.class);


                // An isLogin value of "1" means the service needs a logged-in user. appType "0"
                // opens a web page and "1" downloads a package.
                if (entity.isLogin.equals("1")) {

                    if (isLogin()) {

                        if (entity.appType.equals("0")) {//H5
                            Intent intent = new Intent(HomeActivity.this, WebViewActivity.class);
                            intent.putExtra("url", entity.appAddress);
                            intent.putExtra("isFull", entity.isFull);
                            intent.putExtra("title", entity.zhName);
                            // Opening a web service reads applyColor, so it needs the theme reply
                            // to have been parsed.
                            intent.putExtra("applyColor", appThemeEntity.applyColor);
                            startActivity(intent);


                        } else if (entity.appType.equals("1")) {//APK
                            // From API 30 a download needs all-files access; below that it needs
                            // both read and write storage permission. Without them a dialog is
                            // shown and nothing further happens, so the user has to open the
                            // service again after granting.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                if (!Environment.isExternalStorageManager()) {
                                    showAndroid11PermissionDialog();
                                    return;
                                }
                            } else {
                                if (ContextCompat.checkSelfPermission(HomeActivity.this,
                                        Manifest.permission.READ_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED
                                        || ContextCompat.checkSelfPermission(HomeActivity.this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    showPermissionDownLoadDialog();
                                    return;

                                }
                            }
                            // Real-name verification is needed only when a package parameter asks
                            // for "chineseName" or "cardNumber". Example: parameters {phone,
                            // cardNumber} set isSfz to false, so isRealName must be 1.
                            boolean isSfz = true;
                            if (entity.packageParameters.size() > 0) {
                                for (int j = 0; j < entity.packageParameters.size(); j++) {
                                    if (entity.packageParameters.get(j).parameterValue.equals("chineseName") || entity.packageParameters.get(j).parameterValue.equals("cardNumber")) {
                                        isSfz = false;
                                    }
                                }
                            }
                            if (isSfz) {
                                DownWgtUtils.downLoad(HomeActivity.this, okHttpClient, entity, loginEntity);
                            } else {
                                if (loginEntity.data.userInfo.isRealName == 1) {
                                    DownWgtUtils.downLoad(HomeActivity.this, okHttpClient, entity, loginEntity);
                                } else {
                                    showToast("请先实名认证成功！");
                                }

                            }
                        }

                    } else {
                        startActivityForResult(LoginActivity.class, 300);
                    }

                } else {
                    // A service that needs no login is opened the same way, but for a package the
                    // choice is left to DownWgtUtils.mayOpen with the stored user.
                    if (entity.appType.equals("0")) {//H5
                        Intent intent = new Intent(HomeActivity.this, WebViewActivity.class);
                        intent.putExtra("url", entity.appAddress);
                        intent.putExtra("isFull", entity.isFull);
                        intent.putExtra("title", entity.zhName);
                        intent.putExtra("applyColor", appThemeEntity.applyColor);
                        startActivity(intent);

                    } else if (entity.appType.equals("1")) {//APK
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            if (!Environment.isExternalStorageManager()) {
                                showAndroid11PermissionDialog();
                                return;
                            }
                        } else {
                            if (ContextCompat.checkSelfPermission(HomeActivity.this,
                                    Manifest.permission.READ_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED
                                    || ContextCompat.checkSelfPermission(HomeActivity.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                showPermissionDownLoadDialog();
                                return;
                            }
                        }
                        if (DownWgtUtils.mayOpen(entity, loginEntity)) {
                            DownWgtUtils.downLoad(HomeActivity.this, okHttpClient, entity, loginEntity);
                        } else {
                            showToast("请先实名认证成功！");
                        }
                    }
                }


            } else if (mothed.equals(workLoginApi.getMothed())) {
                WorkLoginEntity lcEntity = JsonBinder.paseJsonToObj(resulte, WorkLoginEntity.class);
                // A state of "1" means success, and the whole reply is then stored as workEntity
                // JSON. Any other state clears workEntity, workName and workPwd, opens the work
                // login screen, and returns to tab 0.
                if (lcEntity.state.equals("1")) {
                    WorkFirstLoginEntity entity = JsonBinder.paseJsonToObj(resulte, WorkFirstLoginEntity.class);
                    SPUtils.getInstance(HomeActivity.this, "shannan_setting");
                    SPUtils.put("workEntity", JsonBinder.toJson(entity));

                } else {
                    SPUtils.getInstance(HomeActivity.this, "shannan_setting");
                    SPUtils.put("workEntity", "");
                    SPUtils.getInstance(HomeActivity.this, "shannan_setting");
                    SPUtils.put("workName", "");
                    SPUtils.getInstance(HomeActivity.this, "shannan_setting");
                    SPUtils.put("workPwd", "");
                    startActivityForResult(WorkLoginActivity.class, 3001);
                    tabHost.setCurrentTab(0);

                }


            }


        }


    }


    /**
     * Rebuilds the four image URLs and the two name lists in tab order from the theme. On later
     * theme replies, such as one caused by onFragmentInteraction, it clears the lists first so
     * each list keeps exactly four entries.
     */
    private void initSetData(AppThemeApi appThemeApi) {

        if (imgList == null) {
            imgList = new ArrayList<>();
            okHttpClient = new OkHttpClient();
        } else {
            imgList.clear();
            strChineseList.clear();
            strzwList.clear();
        }

        // Only the first icon value decides whether all four are used as they are or prefixed with
        // getBasePhotoUrl(). Example: a relative first path makes every entry base URL plus path.
        if (appThemeEntity.tabVo.tabIndexVo.tabIndexImg2.contains("http")) {
            imgList.add(0, appThemeEntity.tabVo.tabIndexVo.tabIndexImg2);
            imgList.add(1, appThemeEntity.tabVo.tabWorkVo.tabWorkImg2);
            imgList.add(2, appThemeEntity.tabVo.tabAdviceVo.tabAdviceImg2);
            imgList.add(3, appThemeEntity.tabVo.tabPersonalCenterVo.tabPersonalCenterImg2);
        } else {
            imgList.add(0, appThemeApi.getBasePhotoUrl() + appThemeEntity.tabVo.tabIndexVo.tabIndexImg2);
            imgList.add(1, appThemeApi.getBasePhotoUrl() + appThemeEntity.tabVo.tabWorkVo.tabWorkImg2);
            imgList.add(2, appThemeApi.getBasePhotoUrl() + appThemeEntity.tabVo.tabAdviceVo.tabAdviceImg2);
            imgList.add(3, appThemeApi.getBasePhotoUrl() + appThemeEntity.tabVo.tabPersonalCenterVo.tabPersonalCenterImg2);
        }


        strChineseList.add(0, appThemeEntity.tabVo.tabIndexVo.tabIndexChineseName);
        strChineseList.add(1, appThemeEntity.tabVo.tabWorkVo.tabWorkChineseName);
        strChineseList.add(2, appThemeEntity.tabVo.tabAdviceVo.tabAdviceChineseName);
        strChineseList.add(3, appThemeEntity.tabVo.tabPersonalCenterVo.tabPersonalCenterChineseName);

        strzwList.add(0, appThemeEntity.tabVo.tabIndexVo.tabIndexTibetanName);
        strzwList.add(1, appThemeEntity.tabVo.tabWorkVo.tabWorkTibetanName);
        strzwList.add(2, appThemeEntity.tabVo.tabAdviceVo.tabAdviceTibetanName);
        strzwList.add(3, appThemeEntity.tabVo.tabPersonalCenterVo.tabPersonalCenterTibetanName);


        // Icons are downloaded only on API 23 and above with write permission. Since rebuildTabs
        // is only reached from downLoad, without that permission the theme names and icons never
        // replace the defaults.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(HomeActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                downLoad();
            }
        }


    }


    /**
     * Errors only hide the loading indicator. Nothing is retried, and the tabs keep whatever they
     * showed before.
     */
    @Override
    public void onError(Throwable e, String method) {
        hideLoadingUtil();

    }


    /**
     * Every advertisement row must have at least one file, because only fileList.get(0) is read
     * for each row.
     */
    private void initGG() {
        for (int i = 0; i < ggEntity.data.rows.size(); i++) {
            if (ggEntity.data.rows.get(i).fileList.get(0).filePath.contains("http")) {
                localImages.add(ggEntity.data.rows.get(i).fileList.get(0).filePath);
            } else {
                localImages.add(ggApi.getBasePhotoUrl() + ggEntity.data.rows.get(i).fileList.get(0).filePath);
            }

        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits 1500 ms on a background thread, then builds the popup on the UI
                    // thread, unless the screen has been destroyed meanwhile (turned, say).
                    Thread.sleep(1500);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isDestroyed()) return;
                            //window布局
                            View view = View.inflate(HomeActivity.this, R.layout.first_popuwindow, null);
                            //轮播图
                            ConvenientBanner mb = view.findViewById(R.id.convenientBanner);
                            //开启轮播
                            mb.startTurning(3000);
                            // Pages are built from localImages in row order. The banner reports a
                            // click as a page position, and onItemClick looks up the advertisement
                            // row at that same index.
                            mb.setPages(new CBViewHolderCreator() {
                                @Override
                                public LocalImageHolderView createHolder(View itemView) {
                                    return new LocalImageHolderView(itemView, HomeActivity.this);
                                }

                                @Override
                                public int getLayoutId() {
                                    return R.layout.item_localimage;
                                }
                            }, localImages)
                                    .setOnItemClickListener(HomeActivity.this)
                                    //设置指示器的方向
                                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                                    .setCanLoop(true);
                            ImageView iv_close = view.findViewById(R.id.iv_close);
                            // The popup is sized to fill the screen, and the mLine area and the
                            // close icon both dismiss it.
                            PopupWindow mPopu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            LinearLayout mLine = view.findViewById(R.id.mLine);
                            mPopu.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                            // The window is dimmed to alpha 0.618 while the popup shows, and the
                            // dismiss listener restores it to 1.
                            bgAlpha(0.618f);
                            mLine.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //弹窗消失
                                    mPopu.dismiss();
                                }
                            });
                            iv_close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //弹窗消失
                                    mPopu.dismiss();

                                }
                            });

                            mPopu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    bgAlpha(1f);
                                }
                            });

                            //popupWindow控件的背景颜色显示
                            mLine.getBackground().setAlpha(100);
                            // A touch outside the popup dismisses it, and being focusable lets the
                            // popup take key input while it is showing.
                            mPopu.setOutsideTouchable(true);
                            mPopu.setFocusable(true);
                            mPopu.showAsDropDown(view);
                            mPopu.isShowing();


                        }
                    });
                } catch (
                        InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).

                start();

    }

    /**
     * The position indexes ggEntity.data.rows and radio picks the action. "1" opens a web page,
     * "3" requests the service detail, and "2" and "4" to "8" open pages of the same mini-program.
     * Any other value does nothing.
     */
    @Override
    public void onItemClick(int position) {
        // Actions 4, 5 and 7 send the user the login screens stored.
        SPUtils.getInstance(this, "shannan_setting");
        loginEntity = JsonBinder.paseJsonToObj((String) SPUtils.get("userInfo", ""), LoginEntity.class);
        if (ggEntity.data.rows.get(position).radio.equals("1")) {
            Intent intent = new Intent(HomeActivity.this, WebViewActivity.class);
            intent.putExtra("url", ggEntity.data.rows.get(position).contentSource);
            intent.putExtra("title", ggEntity.data.rows.get(position).advertisingTheme);
            intent.putExtra("applyColor", appThemeEntity.applyColor);
            startActivity(intent);
        } else if (ggEntity.data.rows.get(position).radio.equals("2")) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("themeColor", appThemeEntity.applyColor);
                jsonObject.put("token", Constants.Authorization);
                // The theme color and token go in the extras JSON, and the row's mId is passed as
                // a query parameter of the page path.
                DCUniMPSDK.getInstance().startApp(HomeActivity.this, "__UNI__46340D6", null, "pages/index/homepolicydetail?detailDate=" + ggEntity.data.rows.get(position).mId + "&action=redirect", jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (ggEntity.data.rows.get(position).radio.equals("3")) {

            // The current serverDetailApi is reused with a fresh token and this row's id. Its
            // reply goes through the login and permission checks in onNext.
            serverDetailApi.setAuthorization(Constants.Authorization);
            serverDetailApi.setId(ggEntity.data.rows.get(position).mId);
            httpManager.doHttpDeal(serverDetailApi);


        } else if (ggEntity.data.rows.get(position).radio.equals("4")) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("themeColor", appThemeEntity.applyColor);
                jsonObject.put("token", Constants.Authorization);
                // Needs a logged-in user; without one the exception is caught and printed.
                jsonObject.put("userId", loginEntity.data.userInfo.id);
                DCUniMPSDK.getInstance().startApp(HomeActivity.this, "__UNI__46340D6", null, "pages/index/advice/advicelist?&action=redirect", jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (ggEntity.data.rows.get(position).radio.equals("5")) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("themeColor", appThemeEntity.applyColor);
                jsonObject.put("token", Constants.Authorization);
                jsonObject.put("userId", loginEntity.data.userInfo.id);
                DCUniMPSDK.getInstance().startApp(HomeActivity.this, "__UNI__46340D6", null, "pages/index/interaction/interaction_hudong_list?&action=redirect", jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (ggEntity.data.rows.get(position).radio.equals("6")) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("themeColor", appThemeEntity.applyColor);
                jsonObject.put("token", Constants.Authorization);
                DCUniMPSDK.getInstance().startApp(HomeActivity.this, "__UNI__46340D6", null, "pages/index/questionnaire/questionnaire_detail?id=" + ggEntity.data.rows.get(position).mId + "&action=redirect", jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (ggEntity.data.rows.get(position).radio.equals("7")) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("themeColor", appThemeEntity.applyColor);
                jsonObject.put("token", Constants.Authorization);
                // The avatar path is decrypted with AESUtils and appended to a fixed host. Like
                // actions 4 and 5, this needs a stored user, and any exception is caught and
                // printed.
                DCUniMPSDK.getInstance().startApp(HomeActivity.this, "__UNI__46340D6", null, "pages/index/opinion-collect/opinion_collect_detail?opId=" + ggEntity.data.rows.get(position).mId + "&nickName=" + loginEntity.data.userInfo.nickName + "&headImg=" + "http://203.0.113.185:9300" + AESUtils.decrypt(loginEntity.data.userInfo.tar, "YOUR_AES_KEY_16B") + "&action=redirect", jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (ggEntity.data.rows.get(position).radio.equals("8")) {
            try {
                // Unlike the other mini-program actions, this one passes the token in the page
                // query and sends no extras JSON.
                DCUniMPSDK.getInstance().startApp(HomeActivity.this, "__UNI__46340D6", null, "pages/index/interaction/interaction_responsedetail?" + "token=" + Constants.Authorization + "&" + "action=redirect" + "&" + "id=" + ggEntity.data.rows.get(position).mId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Changes the alpha of the whole activity window. 1 is fully opaque; the popup uses 0.618
     * while it is showing.
     */
    private void bgAlpha(float f) {
        //设置透明度
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = f;
        getWindow().setAttributes(layoutParams);
    }


    /**
     * Both registrations were made once in onCreate, so each one is undone exactly once here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Because the subscription is sticky, the last String posted before register runs is delivered
     * during onCreate. Whatever msg holds, the fragment always receives the fixed value "1111".
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(String msg) {
        // The first delivery that finds no fragment only fills the reference; the message itself
        // is not forwarded.
        if (HomeIndexFragment == null) {
            HomeIndexFragment = (WorkFragment) getSupportFragmentManager().findFragmentByTag(strRes[0]);
        } else {
            HomeIndexFragment.onTypeClick("1111");
        }
    }

    /**
     * Reloads the saved token and requests the theme again. The reply goes through initSetData and
     * downLoad to rebuildTabs, and resetting isFirst makes the next tab change refill the view
     * cache.
     */
    @Override
    public void onFragmentInteraction() {
        SPUtils.getInstance(this, "shannan_setting");
        Constants.Authorization = (String) SPUtils.get("token", "");
        appThemeApi.setAuthorization(Constants.Authorization);
        httpManager.doHttpDeal(appThemeApi);
        isFirst = true;
    }


    private void downLoad() {
        // The files go to the same zyIcon directory that onTabChanged reads icons from.
        File file = new File(FileSaveManger.getInstant(MainApplication.context).getCurrentFilePath() + "/zyIcon");
        // The counter starts at the number of URLs, normally four. Each call decrements it exactly
        // once, whether it succeeds or fails, so only the last one to finish triggers rebuildTabs.
        // Example: three successes and one failure still count down 4 to 0 and rebuild once.
        AtomicInteger downloading = new AtomicInteger(imgList.size());
        for (int i = 0; i < imgList.size(); i++) {
            String url = imgList.get(i);
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            final int finalI = i;
            // Calls run on OkHttp's own threads; the tabs are rebuilt on the UI thread when the
            // last one has ended. A failed call or an error status leaves any earlier file of that
            // index in place.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (downloading.decrementAndGet() == 0) runOnUiThread(() -> rebuildTabs(file));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // The body is read before the status is checked, so an error response is
                    // consumed and its bytes are discarded.
                    byte[] bytes = response.body().bytes();
                    if (response.isSuccessful() && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        if (!file.exists()) {
                            file.mkdirs();
                        }

                        // An earlier file with the same index is overwritten.
                        ZyCreateFile(file, bytes, finalI);
                    }
                    if (downloading.decrementAndGet() == 0) runOnUiThread(() -> rebuildTabs(file));
                }
            });

        }
    }

    /**
     * Rebuilds the tabs with the theme's names and the downloaded SVGs, keeping their strRes tags
     * (onTabChanged and findFragmentByTag look tabs up by them) and the tab shown. isFirst makes
     * onTabChanged cache the new tab views.
     */
    private void rebuildTabs(File file) {
        isFirst = true;
        tabHost.clearAllTabs();
        // The loop bound is strChineseList.size(), four after initSetData, which keeps it in step
        // with strRes and fragList.
        for (int j = 0; j < strChineseList.size(); j++) {
            TabHost.TabSpec tabSpec;
            tabSpec = tabHost.newTabSpec(strRes[j]).setIndicator(getTabItem(j, file));
            tabHost.addTab(tabSpec, fragList[j], null);
        }
        // The tab that was selected before the rebuild is shown again, and the change event lets
        // onTabChanged recache the views and repaint them.
        tabHost.setCurrentTab(hosIndex);
    }

    private void ZyCreateFile(File file, byte[] bytes, int k) {

        try {
            File f = new File(file + "/" + k + ".svg");
            FileOutputStream fos = new FileOutputStream(f);
            fos.write(bytes);
            fos.flush();
            fos.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the read and write permissions with request code 311. This class has no handler for
     * that result, so the user has to open the service again after granting.
     */
    private void showPermissionDownLoadDialog() {
        new AlertDialog.Builder(HomeActivity.this)
                .setTitle("权限请求")
                .setMessage("我们需要读写文件权限来打开文件。请授予此权限以正常使用应用功能。")
                .setPositiveButton("确定",
                        (dialog, which) -> ActivityCompat.requestPermissions(HomeActivity.this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                311))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Opens the system screen where all-files access is granted for this package. Only the API 30
     * and above branch calls it.
     */
    private void showAndroid11PermissionDialog() {
        new AlertDialog.Builder(HomeActivity.this)
                .setTitle("权限请求")
                .setMessage("我们需要读写文件权限来打开文件。请找到智慧山南APP并允许获取文件权限。")
                .setPositiveButton("确定",
                        (dialog, which) -> {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        })
                .setNegativeButton("取消", null)
                .show();
    }

}
