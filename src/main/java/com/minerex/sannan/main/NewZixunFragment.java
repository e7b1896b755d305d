/*
 * Drives the interaction tab of the home screen: a fixed row of five entries, two themed shortcut
 * buttons, a search box and a pull-to-refresh list of followed questions fetched through
 * ConcensApi. Taps and searches open mini-program pages through DCUniMPSDK and pass the token, the
 * theme colour and fields of the stored user as JSON. Logged-out users are sent to LoginActivity
 * with request code 300. The theme comes from HomeActivity in onAttach and from sticky EventBus
 * posts. View creation, each theme delivery and a successful return from login all go through
 * initSet, which refreshes the token, requests the list and applies the theme; HttpManager then
 * calls back onNext or onError, which fill the list and end the refresh.
 */
package com.minerex.sannan.main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.minerex.sannan.HomeActivity;
import com.minerex.sannan.LoginActivity;
import com.minerex.sannan.R;
import com.minerex.sannan.adapter.ConcensAdapter;
import com.minerex.sannan.adapter.NewReplyAdapter;
import com.minerex.sannan.adapter.TitleAdapter;
import com.minerex.sannan.api.ConcensApi;
import com.minerex.sannan.api.ReplyApi;
import com.minerex.sannan.base.BaseFragment;
import com.minerex.sannan.entity.AppThemeEntity;
import com.minerex.sannan.entity.ConcernsEntity;
import com.minerex.sannan.entity.LoginEntity;
import com.minerex.sannan.entity.NewReplyEntity;
import com.minerex.sannan.utils.AESUtils;
import com.minerex.sannan.utils.Constants;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.PrivacyDialog;
import com.minerex.sannan.utils.SPUtils;
import com.minerex.sannan.utils.ScreenUtils;
import com.minerex.sannan.utils.network.http.HttpManager;
import com.minerex.sannan.utils.network.listener.HttpOnNextListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.uuch.adlibrary.utils.DisplayUtil;

import io.dcloud.feature.sdk.DCSDKInitConfig;
import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.MenuActionSheetItem;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 互动模块
 */
public class NewZixunFragment extends BaseFragment implements View.OnClickListener, HttpOnNextListener, TitleAdapter.OnItemClickListener, ConcensAdapter.OnItemClickListener {

    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back into
     * mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private EditText et_search;
    public ViewPager mViewPager;
    public List<BaseFragment> fragments;
    public List<String> mDataList;
    /**
     * Tab names measured by initTabWidth. The field is public and this class never assigns it, so
     * a caller must fill it before initTabWidth runs, or that loop throws NullPointerException.
     */
    public String[] Channels;
    private String mParam1;
    private String mParam2;
    private View rootView;
    private RecyclerView rcv_reply;
    private RecyclerView rcy_title;
    private RecyclerView rcy_concerns;
    /**
     * Reused for two lists: initRcyView first gives it to rcv_reply and then replaces it with the
     * vertical manager of rcy_concerns, so after setup it refers to the latter.
     */
    private LinearLayoutManager linearLayoutManager;
    private LinearLayoutManager titleManager;
    private ArrayList<BaseFragment> list;
    private NewReplyAdapter adapter;
    private TitleAdapter titleAdapter;
    private ConcensAdapter concensAdapter;
    private RefreshLayout refreshLayout;
    private ClassicsHeader refresh_header;
    private LinearLayout ll_nodata;
    private ImageView img_bg;//顶部背景图
    private ReplyApi api;
    private ConcensApi concensApi;
    /**
     * Theme shared by the handlers: onAttach sets it from HomeActivity and each sticky EventBus
     * delivery replaces it. Most taps read applyColor from it, so it must be non-null before the
     * user taps.
     */
    private AppThemeEntity appThemeEntity;
    /**
     * Stored user parsed from the userInfo preference and reloaded in onCreateView, initSet and
     * onHiddenChanged. Handlers read data.userInfo only after isLogin, and the name, mobile and
     * tar fields pass through AESUtils.decrypt before use.
     */
    private LoginEntity loginEntity;
    private LinearLayout ll_woyaofabu, ll_yuwoxiangguan;
    private ImageView iv_woyaofabu, iv_yuwoxiangguan;
    private RelativeLayout rl_kefu;
    private ImageView img_kefu, img_close;
    private TextView tv_fabu_tl, tv_fabu_cn;
    private TextView tv_yuwo_tl, tv_yuwo_cn;
    /**
     * Sends concensApi requests and reports back to this fragment's onNext or onError; it is bound
     * to the host activity.
     */
    private HttpManager httpManager;
    /**
     * The followed-questions list last parsed in onNext. The same list backs concensAdapter, so
     * onMessageItemList can index it with the adapter position.
     */
    private List<ConcernsEntity> entity;
    /**
     * Built on first need in isInitialize and shown again, not rebuilt, on later calls.
     */
    private PrivacyDialog privacyDialog;
    /**
     * Used only to hide the loading view five seconds after the SDK is initialized from the
     * privacy dialog.
     */
    private Handler handler = new Handler();
    public static final int REQUEST_CALL_PERMISSION = 10111; // Request code for call permission
    private RelativeLayout rl_huiying;

    public NewZixunFragment() {

    }


    /**
     * Keeps both strings in the arguments bundle, which the framework restores when it re-creates
     * the fragment; onCreate reads them back.
     */
    public static NewZixunFragment newInstance(String param1, String param2) {
        NewZixunFragment fragment = new NewZixunFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_zixun_new, container, false);
        // Selects the shannan_setting preference file before SPUtils.get reads it; the same
        // getInstance call comes before each read and write of preferences in this class.
        SPUtils.getInstance(getActivity(), "shannan_setting");
        String LoginStr = (String) SPUtils.get("userInfo", "");
        loginEntity = JsonBinder.paseJsonToObj(LoginStr, LoginEntity.class);
        // These two must run first, because initSet below and the EventBus handler write into the
        // views they find.
        initView();
        initRcyView();
        // Both APIs take the token as it is now; initSet may replace the token later and updates
        // only concensApi.
        api = new ReplyApi(Constants.Authorization);
        concensApi = new ConcensApi(Constants.Authorization);
        // The cast requires the host to be an RxAppCompatActivity; results come back to this
        // fragment through HttpOnNextListener.
        httpManager = new HttpManager(this, (RxAppCompatActivity) getActivity());
        // Registered once the views, the APIs and httpManager exist: a theme already posted
        // arrives here.
        EventBus.getDefault().register(this);

        // Applies the theme captured in onAttach and requests the followed questions; a null theme
        // skips only the styling.
        initSet(appThemeEntity);
        return rootView;
    }

    /**
     * Finds the views in rootView and wires their listeners. It must run after inflation and
     * before initSet, since initUI and onNext write into the views found here.
     */
    private void initView() {
        img_bg = rootView.findViewById(R.id.img_bg);
        iv_woyaofabu = rootView.findViewById(R.id.iv_woyaofabu);
        iv_yuwoxiangguan = rootView.findViewById(R.id.iv_yuwoxiangguan);
        rl_kefu = rootView.findViewById(R.id.rl_kefu);
        img_kefu = rootView.findViewById(R.id.img_kefu);
        img_close = rootView.findViewById(R.id.img_close);
        tv_fabu_tl = rootView.findViewById(R.id.tv_fabu_tl);
        tv_fabu_cn = rootView.findViewById(R.id.tv_fabu_cn);
        tv_yuwo_tl = rootView.findViewById(R.id.tv_yuwo_tl);
        tv_yuwo_cn = rootView.findViewById(R.id.tv_yuwo_cn);
        ll_nodata = rootView.findViewById(R.id.ll_nodata);
        ll_woyaofabu = rootView.findViewById(R.id.ll_woyaofabu);
        ll_yuwoxiangguan = rootView.findViewById(R.id.ll_yuwoxiangguan);
        rl_huiying = rootView.findViewById(R.id.rl_huiying);
        ll_woyaofabu.setOnClickListener(this);
        ll_yuwoxiangguan.setOnClickListener(this);
        rl_huiying.setOnClickListener(this);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_kefu.setVisibility(View.GONE);
            }
        });
        img_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "http://" + Constants.Page_Ip + "/demo.html");
                intent.putExtra("title", "智能客服");
                intent.putExtra("applyColor", appThemeEntity.applyColor);
                startActivity(intent);
            }
        });
        et_search = rootView.findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // A soft keyboard's search key comes without a key event; a hardware Enter comes
                // as ACTION_DOWN and ACTION_UP, and only the ACTION_DOWN launches the search.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        // Logged out, LoginActivity opens with request code 300, the typed text
                        // stays in the box and false is returned.
                        if (isLogin()) {
                            try {
                                // The search page gets the token, theme colour, user id, nickname,
                                // the typed title and a head image URL.
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("token", Constants.Authorization);
                                jsonObject.put("themeColor", appThemeEntity.applyColor);
                                jsonObject.put("userId", loginEntity.data.userInfo.id);
                                jsonObject.put("name", loginEntity.data.userInfo.nickName);
                                jsonObject.put("title", textView.getText().toString());
                                if (!TextUtils.isEmpty(loginEntity.data.userInfo.tar)) {
                                    // tar is decrypted and appended to the photo base URL; an
                                    // empty tar sends an empty headImg instead.
                                    jsonObject.put("headImg", api.basePhotoUrl + AESUtils.decrypt(loginEntity.data.userInfo.tar, "YOUR_AES_KEY_16B"));
                                } else {
                                    jsonObject.put("headImg", "");
                                }

                                // The typed text is also appended to the page path as the title
                                // query value.
                                DCUniMPSDK.getInstance().startApp(getActivity(), "__UNI__46340D6", null, "pages/index/search/hudong_search?action=redirect&title=" + textView.getText().toString(), jsonObject);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            et_search.setText("");
                            return true;
                        } else {
                            startActivityForResult(LoginActivity.class, 300);
                        }
                    }
                }
                return false;
            }
        });
        mViewPager = rootView.findViewById(R.id.view_pager);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refresh_header = rootView.findViewById(R.id.refresh_header);
        // Only pull-down refresh is active: the footer and the load-more listener are installed,
        // but load-more is switched off here.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull refetches the followed questions, and onNext or onError ends the refresh
                // animation.
                httpManager.doHttpDeal(concensApi);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Ends a load-more after 2000 ms without loading anything.
                refreshlayout.finishLoadMore(2000);
            }
        });
        // The hotline row dials a fixed number through call, which checks CALL_PHONE first.
        ll_call = rootView.findViewById(R.id.ll_call);
        ll_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNumber = "0000-00000";
                call(phoneNumber);
            }
        });
    }

    private LinearLayout ll_call;

    /**
     * Sets up three lists. The reply row and the title row are horizontal, and each gets its own
     * getData list. The vertical followed-questions list has no adapter until onNext fills it.
     */
    private void initRcyView() {
        rcv_reply = rootView.findViewById(R.id.rcv_reply);
        // Nested scrolling is turned off on each list, so drags inside them do not start nested
        // scrolling with their parents.
        rcv_reply.setNestedScrollingEnabled(false);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcv_reply.setLayoutManager(linearLayoutManager);
        adapter = new NewReplyAdapter(getActivity(), getData());
        rcv_reply.setAdapter(adapter);
        //标题
        rcy_title = rootView.findViewById(R.id.rcy_title);
        rcy_title.setNestedScrollingEnabled(false);
        titleManager = new LinearLayoutManager(getActivity());
        titleManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcy_title.setLayoutManager(titleManager);
        titleAdapter = new TitleAdapter(getActivity(), getData());
        // Taps on the title row reach onItemClicked, which dispatches by position.
        titleAdapter.setOnItemClickListener(this);
        rcy_title.setAdapter(titleAdapter);
        //关注的问题
        rcy_concerns = rootView.findViewById(R.id.rcy_concerns);
        rcy_concerns.setNestedScrollingEnabled(false);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rcy_concerns.setLayoutManager(linearLayoutManager);

    }

    /**
     * Builds the five fixed entries, each with two labels and an icon. Their order is the position
     * contract of onItemClicked: 0 mayor's mailbox, 1 consultation and advice, 2 interaction
     * topics, 3 opinion collection and 4 questionnaires. Adding or moving an entry means changing
     * that method too.
     */
    private List<NewReplyEntity> getData() {
        List<NewReplyEntity> list = new ArrayList<>();
        list.add(new NewReplyEntity("\u0f42\u0fb2\u0f7c\u0f44\u0f0b\u0f66\u0fa4\u0fb1\u0f72\u0f60\u0f72\u0f0b\u0f61\u0f72\u0f42\u0f0b\u0f66\u0f92\u0f58\u0f0b", "市长信箱", R.mipmap.hudong_shizhangxinxiang));
        list.add(new NewReplyEntity("\u0f56\u0fb3\u0f7c\u0f0b\u0f60\u0f51\u0fb2\u0f72\u0f60\u0f72\u0f0b\u0f42\u0fb2\u0f7c\u0f66\u0f0b\u0f60\u0f42\u0f7c\u0f0b", "咨询建议", R.mipmap.hudong_zixunjianyi));
        list.add(new NewReplyEntity("\u0f58\u0f49\u0f58\u0f0b\u0f60\u0f42\u0f74\u0f63\u0f0b\u0f42\u0fb3\u0f7a\u0f44\u0f0b\u0f42\u0f5e\u0f72\u0f0d", "互动话题", R.mipmap.hudong_hudonghuati));
        list.add(new NewReplyEntity("\u0f51\u0f58\u0f44\u0f66\u0f0b\u0f60\u0f51\u0f7c\u0f51\u0f0b\u0f56\u0f66\u0fa1\u0f74\u0f0b\u0f62\u0f74\u0f56", "民意征集", R.mipmap.hudong_minyizhengji));
        list.add(new NewReplyEntity("\u0f60\u0f51\u0fb2\u0f72\u0f0b\u0f64\u0f7c\u0f42\u0f0b\u0f56\u0f62\u0f9f\u0f42\u0f0b\u0f51\u0f54\u0fb1\u0f51\u0f0b", "问卷调查", R.mipmap.hudong_wenjuandiaocha));

        return list;
    }


    /**
     * Three entry points. The first two need a login and otherwise open LoginActivity with request
     * code 300. rl_huiying opens the response page either way, but passes a token and user id only
     * when logged in.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_woyaofabu:
                if (isLogin()) {
                    // Opens the posting page with theme colour, token and user id; any failure is
                    // printed and ignored.
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("themeColor", appThemeEntity.applyColor);
                        jsonObject.put("token", Constants.Authorization);
                        jsonObject.put("userId", loginEntity.data.userInfo.id);
                        DCUniMPSDK.getInstance().startApp(getActivity(), "__UNI__46340D6", null, "pages/index/interaction/addofficials?action=redirect", jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    startActivityForResult(LoginActivity.class, 300);
                }
                break;
            case R.id.ll_yuwoxiangguan:
                if (isLogin()) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("themeColor", appThemeEntity.applyColor);
                        jsonObject.put("token", Constants.Authorization);
                        jsonObject.put("userId", loginEntity.data.userInfo.id);
                        jsonObject.put("name", loginEntity.data.userInfo.nickName);
                        // The stored mobile is decrypted before it is sent as phone.
                        jsonObject.put("phone", AESUtils.decrypt(loginEntity.data.userInfo.mobile, "YOUR_AES_KEY_16B"));
                        if (!TextUtils.isEmpty(loginEntity.data.userInfo.tar)) {
                            jsonObject.put("headImg", api.basePhotoUrl + AESUtils.decrypt(loginEntity.data.userInfo.tar, "YOUR_AES_KEY_16B"));
                        } else {
                            jsonObject.put("headImg", "");
                        }

                        DCUniMPSDK.getInstance().startApp(getActivity(), "__UNI__46340D6", null, "pages/interaction/interaction?action=redirect", jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    startActivityForResult(LoginActivity.class, 300);
                }
                break;
            case R.id.rl_huiying:
                if (isLogin()) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("themeColor", appThemeEntity.applyColor);
                        jsonObject.put("token", Constants.Authorization);
                        jsonObject.put("userId", loginEntity.data.userInfo.id);
                        DCUniMPSDK.getInstance().startApp(getActivity(), "__UNI__46340D6", null, "pages/index/interaction/interaction_response?action=redirect", jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Logged out, the SDK is first initialized or the privacy dialog shown; the
                    // page is then started with the theme colour alone, without a token or user.
                    isInitialize();
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("themeColor", appThemeEntity.applyColor);
                        DCUniMPSDK.getInstance().startApp(getActivity(), "__UNI__46340D6", null, "pages/index/interaction/interaction_response?action=redirect", jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
        }

    }

    /**
     * Handles every HttpManager result. A non-empty body for the concerns method is parsed as a
     * list: a non-empty list gets a new ConcensAdapter and hides the empty view, while a null or
     * empty one hides the list and shows ll_nodata. An empty body shows msg as a toast. The
     * refresh is finished on every path, so a pull never keeps spinning.
     */
    @Override
    public void onNext(String resulte, String msg, String method, int code) {
        hideLoadingUtil();
        if (!TextUtils.isEmpty(resulte)) {
            // Other methods are ignored; concensApi is the only API this class sends through
            // httpManager.
            if (method.equals(concensApi.getMothed())) {//关注的问题
                entity = JsonBinder.paseJsonToList(resulte, ConcernsEntity.class);
                if (entity != null && entity.size() > 0) {
                    rcy_concerns.setVisibility(View.VISIBLE);
                    ll_nodata.setVisibility(View.GONE);
                    // A new adapter is built for each response, so the adapter and entity always
                    // hold the same list object.
                    concensAdapter = new ConcensAdapter(getActivity(), entity);
                    concensAdapter.setOnItemClickListener(this);
                    rcy_concerns.setAdapter(concensAdapter);
                } else {
                    rcy_concerns.setVisibility(View.GONE);
                    ll_nodata.setVisibility(View.VISIBLE);
                }
            }
        } else {
            showToast(msg);
        }
        refreshLayout.finishRefresh();
    }

    /**
     * On failure the loading view and the refresh end, and the list keeps its last content.
     */
    @Override
    public void onError(Throwable e, String method) {
        hideLoadingUtil();
        refreshLayout.finishRefresh();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a HomeActivity or the cast throws; whatever toValue returns becomes the
        // starting theme, until a sticky event replaces it.
        appThemeEntity = ((HomeActivity) context).toValue();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in onCreateView, so each re-created view registers once and a
        // destroyed view gets no events.
        EventBus.getDefault().unregister(this);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    //title点击
    @Override
    public void onItemClicked(View view, int position) {
        // Dispatches title-row taps by position in getData order. Every position needs a login;
        // logged out, any tap opens LoginActivity with request code 300. Positions outside 0 to 4
        // do nothing.
        if (isLogin()) {
            if (position == 0) {//市长信箱
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("token", Constants.Authorization);
                    jsonObject.put("themeColor", appThemeEntity.applyColor);
                    jsonObject.put("userId", loginEntity.data.userInfo.id);
                    // Only the mailbox page gets the decrypted real name and mobile; position 3
                    // sends the nickname, and positions 1 and 2 send no name.
                    jsonObject.put("name", AESUtils.decrypt(loginEntity.data.userInfo.name, "YOUR_AES_KEY_16B"));
                    jsonObject.put("phone", AESUtils.decrypt(loginEntity.data.userInfo.mobile, "YOUR_AES_KEY_16B"));

                    DCUniMPSDK.getInstance().startApp(getActivity(), "__UNI__46340D6", null, "pages/index/interaction/mayor_mailboxlist?&action=redirect", jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (position == 1) {//咨询建议
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("token", Constants.Authorization);
                    jsonObject.put("themeColor", appThemeEntity.applyColor);
                    jsonObject.put("userId", loginEntity.data.userInfo.id);

                    DCUniMPSDK.getInstance().startApp(getActivity(), "__UNI__46340D6", null, "pages/index/advice/advicelist?&action=redirect", jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (position == 2) {//互动话题
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("token", Constants.Authorization);
                    jsonObject.put("themeColor", appThemeEntity.applyColor);
                    jsonObject.put("userId", loginEntity.data.userInfo.id);

                    DCUniMPSDK.getInstance().startApp(getActivity(), "__UNI__46340D6", null, "pages/index/interaction/interaction_hudong_list?&action=redirect", jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (position == 3) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("token", Constants.Authorization);
                    jsonObject.put("themeColor", appThemeEntity.applyColor);
                    jsonObject.put("userId", loginEntity.data.userInfo.id);
                    jsonObject.put("name", loginEntity.data.userInfo.nickName);
                    if (!TextUtils.isEmpty(loginEntity.data.userInfo.tar)) {
                        jsonObject.put("headImg", api.basePhotoUrl + AESUtils.decrypt(loginEntity.data.userInfo.tar, "YOUR_AES_KEY_16B"));
                    } else {
                        jsonObject.put("headImg", "");
                    }

                    DCUniMPSDK.getInstance().startApp(getActivity(), "__UNI__46340D6", null, "pages/index/opinion-collect/opinion_collect_mylist?&action=redirect", jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (position == 4) {
                // The questionnaire page receives only the token and theme colour, with no user
                // id.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("token", Constants.Authorization);
                    jsonObject.put("themeColor", appThemeEntity.applyColor);
                    DCUniMPSDK.getInstance().startApp(getActivity(), "__UNI__46340D6", null, "pages/index/questionnaire/questionnaire_list?&action=redirect", jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            startActivityForResult(LoginActivity.class, 300);
        }

    }

    //关注的问题
    @Override
    public void onMessageItemList(View view, int position) {
        // Opens a followed question's response detail without a login check. isInitialize runs
        // first to set up the SDK or ask for privacy consent. The id comes from entity at the
        // tapped position, which is the list backing the adapter.
        isInitialize();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("themeColor", appThemeEntity.applyColor);
            jsonObject.put("token", Constants.Authorization);
            DCUniMPSDK.getInstance().startApp(getActivity(), "__UNI__46340D6", null, "pages/index/interaction/interaction_responsedetail?action=redirect&" + "id=" + entity.get(position).id, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reloads the stored user when the tab becomes visible after a login elsewhere, which
            // may be another user's after a logout.
            if (isLogin()) {
                SPUtils.getInstance(getActivity(), "shannan_setting");
                loginEntity = JsonBinder.paseJsonToObj((String) SPUtils.get("userInfo", ""), LoginEntity.class);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the login opened with request code 300, take the new user and token.
        if (requestCode == 300 && isLogin()) {
            initSet(appThemeEntity);
        }
    }

    // This method will be called when an Event is posted
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(AppThemeEntity appThemeEntity) {
        // Sticky with priority 1 on the main thread. The last posted theme is delivered again on
        // registration, and each delivery re-applies the theme and refetches the list. The taps
        // read the theme from the field; onAttach found none if it came later.
        this.appThemeEntity = appThemeEntity;
        initSet(appThemeEntity);
    }

    /**
     * When logged in, reloads the user and token, copies the token into the static
     * Constants.Authorization that every later payload reads, and updates concensApi. It then
     * requests the followed questions in every case and applies the theme.
     */
    private void initSet(AppThemeEntity appThemeEntity) {
        if (isLogin()) {
            SPUtils.getInstance(getActivity(), "shannan_setting");
            loginEntity = JsonBinder.paseJsonToObj((String) SPUtils.get("userInfo", ""), LoginEntity.class);
            SPUtils.getInstance(getActivity(), "shannan_setting");
            String token = (String) SPUtils.get("token", "");
            Constants.Authorization = token;
            concensApi.setAuthorization(Constants.Authorization);
        }
        // Sent even when logged out, with whatever token concensApi already holds.
        httpManager.doHttpDeal(concensApi);
        initUI(appThemeEntity);
    }

    /**
     * Styles the top background and the two shortcut buttons from adviceVo. A path that contains
     * http is loaded as it is; any other path gets the photo base URL in front, so img/a.png
     * becomes getBasePhotoUrl() plus img/a.png. A failed load falls back to a bundled image.
     */
    private void initUI(AppThemeEntity appThemeEntity) {
        // Creates api if it does not exist yet, so that its base photo URL can be read below.
        if (api == null) {
            api = new ReplyApi(Constants.Authorization);
        }
        // A null theme leaves the default layout untouched.
        if (appThemeEntity != null) {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.zixun_buttonbg);
            // Button images get 8 dp rounded corners, converted to pixels for the current display.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dip2px(getActivity(), 8)));
            if (appThemeEntity.adviceVo.adviceTopBackgroup.contains("http")) {
                Glide.with(getActivity()).load(appThemeEntity.adviceVo.adviceTopBackgroup).error(R.mipmap.hudong_bg).into(img_bg);
            } else {
                Glide.with(getActivity()).load(api.getBasePhotoUrl() + appThemeEntity.adviceVo.adviceTopBackgroup).error(R.mipmap.hudong_bg).into(img_bg);
            }

            // The test on consultBtnImg alone picks the branch for both buttons, so the suggest
            // image gets the same absolute-or-prefixed treatment as the consult image.
            if (appThemeEntity.adviceVo.consultVo.consultBtnImg.contains("http")) {
                Glide.with(getActivity()).load(appThemeEntity.adviceVo.consultVo.consultBtnImg).error(R.mipmap.hudong_woyaofabu).apply(options).into(iv_woyaofabu);
                Glide.with(getActivity()).load(appThemeEntity.adviceVo.suggestVo.suggestBtnImg).error(R.mipmap.hudong_yuwoxiangguan).apply(options).into(iv_yuwoxiangguan);
            } else {
                Glide.with(getActivity()).load(api.getBasePhotoUrl() + appThemeEntity.adviceVo.consultVo.consultBtnImg).error(R.mipmap.hudong_woyaofabu).apply(options).into(iv_woyaofabu);
                Glide.with(getActivity()).load(api.getBasePhotoUrl() + appThemeEntity.adviceVo.suggestVo.suggestBtnImg).error(R.mipmap.hudong_yuwoxiangguan).apply(options).into(iv_yuwoxiangguan);
            }
            // Each button's two labels come from the theme's name fields.
            tv_fabu_tl.setText(appThemeEntity.adviceVo.consultVo.consultTibetanName);
            tv_fabu_cn.setText(appThemeEntity.adviceVo.consultVo.consultChineseName);
            tv_yuwo_tl.setText(appThemeEntity.adviceVo.suggestVo.suggestTibetanName);
            tv_yuwo_cn.setText(appThemeEntity.adviceVo.suggestVo.suggestChineseName);
        }
    }

    /**
     * Decides whether a CommonNavigator should spread its tabs across the screen. It joins all
     * Channels, measures them at 16 dp text size and adds 30 dp per tab. For example, 600 px of
     * text plus 4 tabs at 90 px gives 960 px, which is under a 1080 px screen, so adjust mode is
     * turned on. When the total is wider, the mode is left unchanged.
     */
    public void initTabWidth(CommonNavigator navigator) {
        StringBuffer sb = new StringBuffer();
        for (String name : Channels) {
            sb.append(name);
        }
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(UIUtil.dip2px(getActivity(), 16));
        paint.setColor(Color.WHITE);
        int textPaintWidth = (int) paint.measureText(sb.toString());
        int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        int tabWidth = textPaintWidth + ScreenUtils.dip2px(getActivity(), 30) * Channels.length;
        if (tabWidth < screenWidth) {
            navigator.setAdjustMode(true);
        }
    }

    /**
     * Initializes DCUniMPSDK only after privacy consent. With isPolicy stored as true it
     * initializes at once; otherwise it shows the privacy dialog, and agreeing stores isPolicy and
     * initializes with the same config. Both branches do nothing once the SDK reports that it is
     * initialized.
     */
    private void isInitialize() {
        SPUtils.getInstance(getActivity(), "shannan_setting");
        boolean isPolicy = (boolean) SPUtils.get("isPolicy", false);
        if (isPolicy) {
            if (!DCUniMPSDK.getInstance().isInitialize()) {
                MenuActionSheetItem item1 = new MenuActionSheetItem("关于", "gy");
                MenuActionSheetItem item2 = new MenuActionSheetItem("获取当前页面url", "hqdqym");
                MenuActionSheetItem item3 = new MenuActionSheetItem("跳转到宿主原生测试页面", "gotoTestPage");
                List<MenuActionSheetItem> sheetItems = new ArrayList<>();
                sheetItems.add(item1);
                sheetItems.add(item2);
                sheetItems.add(item3);
                DCSDKInitConfig config = new DCSDKInitConfig.Builder()
                        .setCapsule(false)//胶囊按钮
                        .setMenuDefFontSize("16px")//更多菜单字体大小
                        .setMenuDefFontColor("#ff00ff")//更多菜单字体颜色
                        .setMenuDefFontWeight("normal")//更多菜单字体样式
                        .setMenuActionSheetItems(sheetItems)//自定义菜单列表项
                        .setEnableBackground(false)//是否启用登录界面背景和logo
                        .build();
                DCUniMPSDK.getInstance().initialize(getActivity(), config);
            }
        } else {
            if (!DCUniMPSDK.getInstance().isInitialize()) {
                // Disagreeing only dismisses the dialog and leaves isPolicy false, so the next
                // call shows the same dialog again.
                if (privacyDialog == null) {
                    privacyDialog = new PrivacyDialog(getActivity(), new PrivacyDialog.OnAgreeClickListener() {
                        @Override
                        public void onAgree() {
                            SPUtils.getInstance(getActivity(), "shannan_setting");
                            // Stored before initializing, so later calls take the direct branch.
                            SPUtils.put("isPolicy", true);
                            MenuActionSheetItem item1 = new MenuActionSheetItem("关于", "gy");
                            MenuActionSheetItem item2 = new MenuActionSheetItem("获取当前页面url", "hqdqym");
                            MenuActionSheetItem item3 = new MenuActionSheetItem("跳转到宿主原生测试页面", "gotoTestPage");
                            List<MenuActionSheetItem> sheetItems = new ArrayList<>();
                            sheetItems.add(item1);
                            sheetItems.add(item2);
                            sheetItems.add(item3);
                            DCSDKInitConfig config = new DCSDKInitConfig.Builder()
                                    .setCapsule(false)//胶囊按钮
                                    .setMenuDefFontSize("16px")//更多菜单字体大小
                                    .setMenuDefFontColor("#ff00ff")//更多菜单字体颜色
                                    .setMenuDefFontWeight("normal")//更多菜单字体样式
                                    .setMenuActionSheetItems(sheetItems)//自定义菜单列表项
                                    .setEnableBackground(false)//是否启用登录界面背景和logo
                                    .build();
                            DCUniMPSDK.getInstance().initialize(getActivity(), config);
                            // The loading view is hidden 5000 ms later by the handler post.
                            showLoadingUtil("正在初始化控件，请稍后");
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoadingUtil();
                                }
                            }, 5000);
                            privacyDialog.dismiss();
                        }
                    }, new PrivacyDialog.OnDisagreeClickListener() {
                        @Override
                        public void onDisagree() {
                            privacyDialog.dismiss();
                        }
                    });
                    privacyDialog.show();
                } else {
                    privacyDialog.show();
                }
            }
        }
    }

    /**
     * Opens the dialer with the number filled in when CALL_PHONE is granted. Otherwise
     * checkReadPermission shows the rationale, nothing is dialed now, and
     * onRequestPermissionsResult retries after the user answers.
     */
    public void call(String phoneNumber) {
        if (checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        }
    }

    /**
     * Returns true only when the permission is already granted; otherwise it shows the rationale
     * dialog and returns false, leaving the actual request to that dialog.
     */
    public boolean checkReadPermission(String permission, int requestCode) {
        boolean flag = false;
        if (ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
            flag = true;
        } else {
            // 未授权时弹出对话框解释为什么需要此权限
            showPermissionRationaleDialog();
        }
        return flag;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Receives the answer to the request made from showPermissionRationaleDialog.
        if (requestCode == REQUEST_CALL_PERMISSION) {
            // Only the first result is checked, since the request asks for CALL_PHONE alone. An
            // empty permissions array, as when the request is interrupted, takes the else branch;
            // call then checks again and, still without the permission, shows the rationale
            // dialog.
            if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // Permission denied
                Toast.makeText(getActivity(), "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
            } else {
                String phoneNumber = "0000-00000";
                call(phoneNumber);
            }
        }
    }

    /**
     * Explains the need for CALL_PHONE. Confirming requests it through the fragment, so the answer
     * comes back to this fragment's onRequestPermissionsResult; cancelling just closes the dialog.
     */
    private void showPermissionRationaleDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle("权限请求")
                .setMessage("我们需要拨打电话权限来实现一键拨打电话。请授予此权限以方便您使用。")
                .setPositiveButton("确定", (dialogInterface, i) -> {
                    // 请求授权
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PERMISSION);
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
