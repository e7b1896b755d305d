/*
 * Runs the member-center tab of the home screen: it shows the cached login profile (avatar, names
 * and real-name state) and a horizontal card list fetched from the server. Most of its buttons
 * open pages of the bundled uni-app mini program and pass the theme color and current token as
 * JSON extras. onCreateView builds the views, then sends CenterListApi and, when a stored user
 * exists, UserInfoApi through one HttpManager. Every reply returns to onNext, which picks a branch
 * by comparing the method name. The fragment shares state with the rest of the app through the
 * global Constants.Authorization token, the "shannan_setting" preferences and the AppThemeEntity
 * from HomeActivity or a sticky EventBus event. Taps that need a login fall back to LoginActivity
 * with request code 300, and the result of that activity reloads the profile.
 */
package com.minerex.sannan.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.minerex.sannan.HomeActivity;
import com.minerex.sannan.LoginActivity;
import com.minerex.sannan.R;
import com.minerex.sannan.adapter.RcvCenterListAdapter;
import com.minerex.sannan.adapter.RcvListAdapter;
import com.minerex.sannan.adapter.RcyCardAdapter;
import com.minerex.sannan.api.CenterListApi;
import com.minerex.sannan.api.LoginApi;
import com.minerex.sannan.api.UserInfoApi;
import com.minerex.sannan.base.BaseFragment;
import com.minerex.sannan.entity.AppThemeEntity;
import com.minerex.sannan.entity.CenterEntity;
import com.minerex.sannan.entity.CenterListEntity;
import com.minerex.sannan.entity.JsonEntity;
import com.minerex.sannan.entity.LoginDto;
import com.minerex.sannan.entity.LoginEntity;
import com.minerex.sannan.entity.UserInfoEntity;
import com.minerex.sannan.entity.WorkFirstLoginEntity;
import com.minerex.sannan.main.center.AboutActivity;
import com.minerex.sannan.main.menu.TabRecyclerActivity;
import com.minerex.sannan.main.workLogin.WorkLoginActivity;
import com.minerex.sannan.utils.AESUtils;
import com.minerex.sannan.utils.Constants;
import com.minerex.sannan.utils.GlideCircleTransform;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.PrivacyDialog;
import com.minerex.sannan.utils.SPUtils;
import com.minerex.sannan.utils.network.http.HttpManager;
import com.minerex.sannan.utils.network.listener.HttpOnNextListener;
import com.minerex.sannan.utils.permission.EasyPermission;
import com.minerex.sannan.utils.update.UpdateManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import io.dcloud.feature.sdk.DCSDKInitConfig;
import io.dcloud.feature.sdk.DCUniMPJSCallback;
import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.MenuActionSheetItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The fragment is itself the click listener, the HTTP reply listener, the listener for both
 * adapters and the permission callback, so each reply or tap ends up in one of the methods below.
 */
public class MemberCenterFragment extends BaseFragment implements View.OnClickListener, HttpOnNextListener, RcvListAdapter.OnItemClickListener, RcyCardAdapter.OnItemClickListener, EasyPermission.PermissionCallback {
    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    // Id of the bundled uni-app mini program
    private static final String UNI_APP_ID = "__UNI__46340D6";
    // Key used to encrypt/decrypt the stored user fields
    private static final String AES_KEY = "YOUR_AES_KEY_16B";

    private String mParam1;
    private String mParam2;

    private View rootView;
    private LinearLayout ll_head;
    private RelativeLayout rl_wdbs, rl_wdyy, rl_wdfk, rl_wdsc, rl_messagelist;
    private TextView tv_wdbs, tv_wdyy, tv_wdfk, tv_wdsc;
    private TextView tv_wdbs_zw, tv_wdyy_zw, tv_wdfk_zw, tv_wdsc_zw;
    private TextView shiming_tl, shiming_cn, tv_tlname, tv_cnname;
    /**
     * Sends the card-list request. Its getMothed() value tells card-list replies apart in onNext,
     * and it also supplies the base photo URL that is put in front of relative image paths.
     */
    private CenterListApi api;
    private LoginApi loginApi;
    /**
     * Reused for the silent re-login that the mini program triggers with "changeUserData"; it
     * holds the stored phone in encrypted form and the stored password as it was saved.
     */
    private LoginDto loginDto;
    /**
     * Login record built during this session: either the re-login reply, or the cached userInfo as
     * a fallback when the profile reply comes first. onNext merges profile fields into it and
     * writes it back to preferences.
     */
    private LoginEntity loginEntity;
    /**
     * Profile request. Several paths create or update it with the current token and user id; the
     * "certifyOwnerSuccess" event and card position 0 reuse the instance that was built earlier.
     */
    private UserInfoApi userInfoApi;
    /**
     * Login record parsed from the "userInfo" preference each time setUserInfo runs. When it is
     * null, the view shows the logged-out state and the profile request is skipped.
     */
    private LoginEntity userInfo;
    /**
     * Theme from HomeActivity or the sticky event. Its applyColor goes to every mini program page
     * and to the native pages this fragment opens.
     */
    private AppThemeEntity appThemeEntity;
    /**
     * Created once per view with the hosting activity, which must be an RxAppCompatActivity for
     * the cast in onCreateView to succeed.
     */
    private HttpManager httpManager;
    private ImageView img_head, img_wdbs, img_wdyy, img_wdfk, img_wdsc;
    private ImageView iv_setting;
    private RecyclerView rcv_card, rcv_list, rcv_centerlist;
    private LinearLayoutManager linearLayoutManager, LayoutManager, centerListLayoutManager;
    /**
     * Card list from the last non-empty card reply; onMessageItemList uses a tapped position as an
     * index into it.
     */
    private List<CenterListEntity> entity;
    private RcvListAdapter listAdapter;
    private RcyCardAdapter rcyCardAdapter;
    private RcvCenterListAdapter rcvCenterListAdapter;
    private LinearLayout ll_zhengwu, ll_bangzhu, ll_guanyu, ll_shiming;
    private RefreshLayout refreshLayout;
    private ClassicsHeader refresh_header;
    private WorkFragment homeIndexFragment;
    /**
     * Last profile reply. It stays null until the first reply arrives, and while it is null taps
     * on the government-account entry do nothing.
     */
    private UserInfoEntity userInfoEntity;
    private PrivacyDialog privacyDialog;
    private boolean isFirstTime = true;
    /**
     * Government-side login record. It is parsed from the "workEntity" preference the first time a
     * government page needs it, then kept; logout sets it back to null.
     */
    private WorkFirstLoginEntity workEntity;
    /**
     * Posts the delayed initUniapp calls that run five seconds after the mini program SDK is
     * initialized.
     */
    private Handler handler = new Handler();

    /**
     * Stores both strings in the arguments bundle so they survive the fragment being recreated
     * from its arguments.
     */
    public static MemberCenterFragment newInstance(String param1, String param2) {
        MemberCenterFragment fragment = new MemberCenterFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public MemberCenterFragment() {
        // Required empty public constructor
    }

    /**
     * Copies the two argument strings into fields when arguments were supplied; without arguments
     * both stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * The order of these steps matters. api must exist before initView, because setUserInfo inside
     * initView prefixes relative avatar paths with api.getBasePhotoUrl(). initView also loads
     * userInfo, which the check below depends on. Registering with EventBus comes after
     * httpManager is created, because a pending sticky AppThemeEntity is delivered during register
     * and onReceiveMsg sends requests through httpManager.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_member_center, container, false);
        api = new CenterListApi(Constants.Authorization);
        initView();
        loginDto = new LoginDto();
        loginApi = new LoginApi();
        httpManager = new HttpManager(this, (RxAppCompatActivity) getActivity());
        EventBus.getDefault().register(this);
        httpManager.doHttpDeal(api);
        // userInfo was just filled by setUserInfo inside initView, so the profile is requested
        // only when a stored login record parsed successfully.
        if (userInfo != null) {
            userInfoApi = new UserInfoApi(Constants.Authorization, userInfo.data.userInfo.id);
            httpManager.doHttpDeal(userInfoApi);
        }
        return rootView;
    }

    /**
     * Finds every view and wires the click handlers, the two RecyclerViews and the pull-to-refresh
     * layout. It ends by showing the stored user and registering the mini program event callback.
     */
    private void initView() {
        rl_wdbs = rootView.findViewById(R.id.rl_wdbs);
        rl_wdyy = rootView.findViewById(R.id.rl_wdyy);
        rl_wdfk = rootView.findViewById(R.id.rl_wdfk);
        rl_wdsc = rootView.findViewById(R.id.rl_wdsc);
        ll_head = rootView.findViewById(R.id.ll_head);
        iv_setting = rootView.findViewById(R.id.iv_setting);
        img_wdbs = rootView.findViewById(R.id.img_wdbs);
        tv_wdbs_zw = rootView.findViewById(R.id.tv_wdbs_zw);
        tv_wdbs = rootView.findViewById(R.id.tv_wdbs);
        img_wdyy = rootView.findViewById(R.id.img_wdyy);
        tv_wdyy_zw = rootView.findViewById(R.id.tv_wdyy_zw);
        tv_wdyy = rootView.findViewById(R.id.tv_wdyy);
        img_wdfk = rootView.findViewById(R.id.img_wdfk);
        tv_wdfk_zw = rootView.findViewById(R.id.tv_wdfk_zw);
        tv_wdfk = rootView.findViewById(R.id.tv_wdfk);
        img_wdsc = rootView.findViewById(R.id.img_wdsc);
        tv_wdsc_zw = rootView.findViewById(R.id.tv_wdsc_zw);
        tv_wdsc = rootView.findViewById(R.id.tv_wdsc);

        tv_tlname = rootView.findViewById(R.id.tv_tlname);
        tv_cnname = rootView.findViewById(R.id.tv_cnname);

        ll_shiming = rootView.findViewById(R.id.ll_shiming);
        shiming_tl = rootView.findViewById(R.id.shiming_tl);
        shiming_cn = rootView.findViewById(R.id.shiming_cn);
        img_head = rootView.findViewById(R.id.img_head);
        rl_messagelist = rootView.findViewById(R.id.rl_messagelist);
        ll_zhengwu = rootView.findViewById(R.id.ll_zhengwu);
        ll_bangzhu = rootView.findViewById(R.id.ll_bangzhu);
        ll_guanyu = rootView.findViewById(R.id.ll_guanyu);
        ll_zhengwu.setOnClickListener(this);
        ll_bangzhu.setOnClickListener(this);
        ll_guanyu.setOnClickListener(this);
        rl_wdbs.setOnClickListener(this);
        rl_wdyy.setOnClickListener(this);
        rl_wdfk.setOnClickListener(this);
        rl_wdsc.setOnClickListener(this);
        iv_setting.setOnClickListener(this);
        ll_shiming.setOnClickListener(this);
        img_head.setOnClickListener(this);
        rcv_card = rootView.findViewById(R.id.rcv_card);
        // Nested scrolling is turned off so the card row does not take vertical scroll gestures
        // from the surrounding layout.
        rcv_card.setNestedScrollingEnabled(false);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcv_card.setLayoutManager(linearLayoutManager);

        // The message list is the only entry wired with its own listener rather than through
        // onClick. It needs a login; without one it opens LoginActivity with code 300, and
        // onActivityResult then reloads the profile.
        rl_messagelist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("themeColor", appThemeEntity.applyColor);
                        object.put("token", Constants.Authorization);
                        // The path string selects the mini program page; the JSON object is handed
                        // to that page as its extra data.
                        DCUniMPSDK.getInstance().startApp(getActivity(), UNI_APP_ID, null, "pages/index/center/message/messagecenters?&action=redirect", object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    startActivityForResult(LoginActivity.class, 300);
                }
            }
        });

        rcv_centerlist = rootView.findViewById(R.id.rcv_centerlist);
        rcv_centerlist.setNestedScrollingEnabled(false);
        centerListLayoutManager = new LinearLayoutManager(getActivity());
        rcv_centerlist.setLayoutManager(centerListLayoutManager);

        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refresh_header = rootView.findViewById(R.id.refresh_header);
        // Only pull-down refresh is active. The footer and the load-more listener are set up but
        // never fire while load-more is disabled.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Pull-down sends the same requests as onCreateView. onNext and onError both call
        // finishRefresh, so the first reply to arrive ends the spinner.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                httpManager.doHttpDeal(api);
                if (userInfo != null) {
                    userInfoApi = new UserInfoApi(Constants.Authorization, userInfo.data.userInfo.id);
                    httpManager.doHttpDeal(userInfoApi);
                }
            }

        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //刷新完成，需要调用结束加载更多
                refreshLayout.finishLoadMore(2000);
            }
        });

        // setUserInfo runs before initUniapp, so the login state is already on screen when mini
        // program events begin to arrive.
        setUserInfo();
        initUniapp();
    }

    /**
     * Rebuilds the header from the "userInfo" preference, so it also reflects whatever onNext or
     * logout last wrote there. The stored avatar (tar), Tibetan name and mobile are encrypted with
     * AES_KEY; nickName is stored and shown as it is.
     */
    private void setUserInfo() {
        SPUtils.getInstance(getActivity(), "shannan_setting");
        userInfo = JsonBinder.paseJsonToObj((String) SPUtils.get("userInfo", ""), LoginEntity.class);
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.data.userInfo.tar)) {
                // When the stored tar string contains an http or https scheme, its decrypted value
                // is loaded as it is. Otherwise the decrypted value is treated as a relative path
                // and prefixed with the base photo URL. Load failures fall back to the default
                // avatar.
                if (userInfo.data.userInfo.tar.contains("https://") || userInfo.data.userInfo.tar.contains("http://")) {
                    Glide.with(getActivity())
                            .load(AESUtils.decrypt(userInfo.data.userInfo.tar, AES_KEY))
                            .error(R.mipmap.avatar)
                            .transform(new GlideCircleTransform(getActivity()))
                            .into(img_head);
                } else {
                    Glide.with(getActivity())
                            .load(api.getBasePhotoUrl() + AESUtils.decrypt(userInfo.data.userInfo.tar, AES_KEY))
                            .error(R.mipmap.avatar)
                            .transform(new GlideCircleTransform(getActivity()))
                            .into(img_head);
                }
            } else {
                img_head.setImageResource(R.mipmap.avatar);
            }
            // The Tibetan name is decrypted before display. When it is empty, the view is hidden
            // rather than shown blank.
            if (!TextUtils.isEmpty(userInfo.data.userInfo.tibetanName)) {
                tv_tlname.setText(AESUtils.decrypt(userInfo.data.userInfo.tibetanName, AES_KEY));
            } else {
                tv_tlname.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(userInfo.data.userInfo.nickName)) {
                tv_cnname.setText(userInfo.data.userInfo.nickName);
            } else {
                tv_cnname.setText("暂未设置用户名");
            }

            // Both verification labels are made visible again here, because the logged-out branch
            // below hides them.
            shiming_tl.setVisibility(View.VISIBLE);
            shiming_cn.setVisibility(View.VISIBLE);
            // Only isRealName == 1 counts as verified; any other value shows the prompt to verify.
            if (userInfo.data.userInfo.isRealName == 1) {
                shiming_tl.setText("\u0f51\u0f44\u0f7c\u0f66\u0f0b\u0f58\u0f72\u0f44\u0f0b\u0f51\u0f54\u0f44\u0f0b\u0f51\u0f44\u0f7c\u0f66\u0f0b\u0f56\u0f51\u0f7a\u0f53\u0f0b\u0f54\u0f0b\u0f61\u0f72\u0f53\u0f0b\u0f54\u0f60\u0f72\u0f0b\u0f62\u0f0b\u0f66\u0fa4\u0fb2\u0f7c\u0f51\u0f0b");
                shiming_cn.setText("已通过实名认证");
            } else {
                shiming_tl.setText("\u0f51\u0f54\u0f44\u0f0b\u0f51\u0f44\u0f7c\u0f66\u0f0b\u0f56\u0f51\u0f7a\u0f53\u0f0b\u0f54\u0f0b\u0f61\u0f72\u0f53\u0f0b\u0f54\u0f60\u0f72\u0f0b\u0f62\u0f0b\u0f66\u0fa4\u0fb2\u0f7c\u0f51\u0f0b\u0f60\u0f42\u0fb2\u0f7c\u0f0b\u0f0d");
                shiming_cn.setText("去实名认证");
            }
            // The government-account entry is hidden only when the last profile reply shows the
            // user as real-named and govStatus is 1. Before the first reply, the entry keeps its
            // current visibility.
            if (userInfoEntity != null) {
                // govStatus is not a primitive field: it is checked for null and then cast to
                // Integer, which would throw if it held another type.
                if (userInfoEntity.isRealName == 1 && userInfoEntity.govStatus != null && (Integer) userInfoEntity.govStatus == 1) {
                    ll_zhengwu.setVisibility(View.GONE);
                } else {
                    ll_zhengwu.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Logged-out state: default avatar, a login prompt in place of the name, the
            // verification labels hidden and the government entry shown.
            Glide.with(getActivity()).load(R.mipmap.avatar).into(img_head);
            tv_cnname.setText("去登录");
            shiming_tl.setVisibility(View.GONE);
            shiming_cn.setVisibility(View.GONE);
            ll_zhengwu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers one event callback on the shared SDK instance for events that mini program pages
     * send to the host. It is registered again when the tab is shown, after a login result and
     * five seconds after the SDK is initialized, so the callback is bound to this fragment.
     */
    private void initUniapp() {
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack(new DCUniMPSDK.IOnUniMPEventCallBack() {
            @Override
            public void onUniMPEventReceive(String key, Object value, DCUniMPJSCallback dcUniMPJSCallback) {
                // Logout clears six preference keys: phone, pwd, userInfo, token, myServers and
                // workEntity. Each put is preceded by getInstance with the same file name, the
                // pattern this class uses for every preference access.
                if (key.equals("loginOut")) {
                    SPUtils.getInstance(getActivity(), "shannan_setting");
                    SPUtils.put("phone", "");
                    SPUtils.getInstance(getActivity(), "shannan_setting");
                    SPUtils.put("pwd", "");
                    SPUtils.getInstance(getActivity(), "shannan_setting");
                    SPUtils.put("userInfo", "");
                    SPUtils.getInstance(getActivity(), "shannan_setting");
                    SPUtils.put("token", "");
                    SPUtils.getInstance(getActivity(), "shannan_setting");
                    SPUtils.put("myServers", "");
                    SPUtils.getInstance(getActivity(), "shannan_setting");
                    SPUtils.put("workEntity", "");
                    // Blanks the global token, so any request built after this point carries an
                    // empty Authorization.
                    Constants.Authorization = "";
                    // This user's cached entities go too: the next user's profile reply and pages take theirs.
                    loginEntity = null;
                    workEntity = null;
                    // Push tags are unbound before the header is redrawn. setUserInfo then finds
                    // an empty "userInfo" value and shows the logged-out state.
                    unbind();
                    setUserInfo();
                    try {
                        // Closes the open mini program page, which still holds the token that was
                        // just cleared. Any failure is only printed.
                        DCUniMPSDK.getInstance().closeCurrentApp();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showToast("已退出，请重新登录");
                } else if (key.equals("changeUserData")) {
                    SPUtils.getInstance(getActivity(), "shannan_setting");
                    loginDto.setUsername(AESUtils.encrypt((String) SPUtils.get("phone", ""), AES_KEY));
                    SPUtils.getInstance(getActivity(), "shannan_setting");
                    loginDto.setPassword((String) SPUtils.get("pwd", ""));
                    loginApi.setDto(loginDto);
                    httpManager.doHttpDeal(loginApi);
                } else if (key.equals("isPushService")) {
                    // The value is matched by substring, so "1" turns push on and "2" turns it
                    // off. A value that contains neither changes nothing, and one that contains
                    // both, such as "12", takes the first branch.
                    if (value.toString().contains("1")) {
                        turnOn();
                    } else if (value.toString().contains("2")) {
                        turnOff();
                    }
                } else if (key.equals("certifyOwnerSuccess")) {
                    userInfoApi.setAuthorization(Constants.Authorization);
                    httpManager.doHttpDeal(userInfoApi);
                } else if (key.equals("toDownloadFile")) {
                    // The value is JSON whose msg field holds a URL; it is opened with ACTION_VIEW
                    // so another app on the device handles the download.
                    JsonEntity entity = JsonBinder.paseJsonToObj(value.toString(), JsonEntity.class);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(entity.msg));
                    startActivity(intent);
                } else if (key.equals("needLogin")) {
                    // A mini program page that needs a login sends the user to LoginActivity,
                    // using the same request code 300 that onActivityResult handles.
                    startActivityForResult(LoginActivity.class, 300);
                }
            }
        });
    }


    /**
     * Nothing is deferred to lazy loading; all loading starts in onCreateView.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * Each time the tab becomes visible again, the event callback is registered again so mini
     * program events are routed to this fragment.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initUniapp();
        }
    }

    /**
     * Every branch except help and about first runs the login check and otherwise opens
     * LoginActivity with code 300. Each mini program launch receives themeColor and token;
     * exceptions are only printed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Settings also receives the decrypted mobile number from the cached login record.
            case R.id.iv_setting:
                if (isLogin()) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("themeColor", appThemeEntity.applyColor);
                        object.put("token", Constants.Authorization);
                        object.put("phone", AESUtils.decrypt(userInfo.data.userInfo.mobile, AES_KEY));
                        DCUniMPSDK.getInstance().startApp(getActivity(), UNI_APP_ID, null, "pages/index/center/setting/setting?action=redirect", object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    startActivityForResult(LoginActivity.class, 300);
                }
                break;
            // My affairs needs two logins: the app login and the government-side login. When the
            // second is missing, WorkLoginActivity is opened with code 300. The government record
            // supplies oid and govToken, and the token is also added to the page path.
            case R.id.rl_wdbs:
                //我的办事
                if (isLogin()) {
                    if (isWorkLogin()) {
                        if (workEntity == null) {
                            SPUtils.getInstance(getActivity(), "shannan_setting");
                            workEntity = JsonBinder.paseJsonToObj((String) SPUtils.get("workEntity", ""), WorkFirstLoginEntity.class);
                        }
                        try {
                            JSONObject object = new JSONObject();
                            object.put("themeColor", appThemeEntity.applyColor);
                            object.put("token", Constants.Authorization);
                            object.put("oid", workEntity.result.oid);
                            object.put("govToken", workEntity.token);
                            DCUniMPSDK.getInstance().startApp(getActivity(), UNI_APP_ID, null, "pages/index/center/banshi-me/banshiMemain?token=" + Constants.Authorization + "&action=redirect", object);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        startActivityForResult(WorkLoginActivity.class, 300);
                    }
                } else {
                    startActivityForResult(LoginActivity.class, 300);
                }
                break;
            // Appointments works like my affairs but also passes the contact name and card number
            // from the government record.
            case R.id.rl_wdyy:
                //我的预约
                if (isLogin()) {
                    if (isWorkLogin()) {
                        if (workEntity == null) {
                            SPUtils.getInstance(getActivity(), "shannan_setting");
                            workEntity = JsonBinder.paseJsonToObj((String) SPUtils.get("workEntity", ""), WorkFirstLoginEntity.class);
                        }
                        try {
                            JSONObject object = new JSONObject();
                            object.put("themeColor", appThemeEntity.applyColor);
                            object.put("token", Constants.Authorization);
                            object.put("govToken", workEntity.token);
                            object.put("oid", workEntity.result.oid);
                            object.put("lxrName", workEntity.result.lxrName);
                            object.put("lxrCardno", workEntity.result.lxrCardno);
                            DCUniMPSDK.getInstance().startApp(getActivity(), UNI_APP_ID, null, "pages/zixun/subscribe/mysubscribe?token=" + Constants.Authorization + "&action=redirect", object);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        startActivityForResult(WorkLoginActivity.class, 300);
                    }
                } else {
                    startActivityForResult(LoginActivity.class, 300);
                }
                break;
            // Feedback also passes the user id from the cached login record.
            case R.id.rl_wdfk:
                //我的反馈
                if (isLogin()) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("themeColor", appThemeEntity.applyColor);
                        object.put("userId", userInfo.data.userInfo.id);
                        object.put("token", Constants.Authorization);
                        DCUniMPSDK.getInstance().startApp(getActivity(), UNI_APP_ID, null, "pages/index/opinion-get/opinionList?action=redirect", object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    startActivityForResult(LoginActivity.class, 300);
                }
                break;
            case R.id.rl_wdsc:
                //我的收藏
                if (isLogin()) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("themeColor", appThemeEntity.applyColor);
                        object.put("token", Constants.Authorization);
                        DCUniMPSDK.getInstance().startApp(getActivity(), UNI_APP_ID, null, "pages/index/collection/collection_list?action=redirect", object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    startActivityForResult(LoginActivity.class, 300);
                }
                break;

            // The action depends on the last profile reply. Not real-named shows a toast.
            // govStatus null, 0 or 2 opens the government certification page with the decrypted
            // name and phone. 1 hides the entry, and 3 shows an under-review toast. Any other
            // value, or a missing profile reply, does nothing.
            case R.id.ll_zhengwu:
                if (isLogin()) {
                    if (userInfoEntity != null) {
                        if (userInfoEntity.isRealName == 0) {
                            showToast("请先实名后，再申请政务端账号");
                        } else if (userInfoEntity.govStatus == null) {
                            try {
                                JSONObject object = new JSONObject();
                                object.put("token", Constants.Authorization);
                                object.put("themeColor", appThemeEntity.applyColor);
                                object.put("name", AESUtils.decrypt(userInfo.data.userInfo.chineseName, AES_KEY));
                                object.put("phone", AESUtils.decrypt(userInfo.data.userInfo.mobile, AES_KEY));
                                DCUniMPSDK.getInstance().startApp(getActivity(), UNI_APP_ID, null, "pages/index/certify/certify_government?action=redirect", object);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if ((Integer) userInfoEntity.govStatus == 0) {
                            try {
                                JSONObject object = new JSONObject();
                                object.put("token", Constants.Authorization);
                                object.put("themeColor", appThemeEntity.applyColor);
                                object.put("name", AESUtils.decrypt(userInfo.data.userInfo.chineseName, AES_KEY));
                                object.put("phone", AESUtils.decrypt(userInfo.data.userInfo.mobile, AES_KEY));
                                DCUniMPSDK.getInstance().startApp(getActivity(), UNI_APP_ID, null, "pages/index/certify/certify_government?action=redirect", object);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if ((Integer) userInfoEntity.govStatus == 1) {
                            ll_zhengwu.setVisibility(View.GONE);
                        } else if ((Integer) userInfoEntity.govStatus == 2) {
                            try {
                                JSONObject object = new JSONObject();
                                object.put("token", Constants.Authorization);
                                object.put("themeColor", appThemeEntity.applyColor);
                                object.put("name", AESUtils.decrypt(userInfo.data.userInfo.chineseName, AES_KEY));
                                object.put("phone", AESUtils.decrypt(userInfo.data.userInfo.mobile, AES_KEY));
                                DCUniMPSDK.getInstance().startApp(getActivity(), UNI_APP_ID, null, "pages/index/certify/certify_government?action=redirect", object);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if ((Integer) userInfoEntity.govStatus == 3) {
                            showToast("您已申请账号，正在审核中，请耐心等待");
                        }
                    }
                } else {
                    startActivityForResult(LoginActivity.class, 300);
                }
                break;
            // Help center needs no login. isInitialize first makes sure the SDK is initialized, or
            // asks for privacy consent, before the page is launched.
            case R.id.ll_bangzhu:
                //帮助中心
                isInitialize();
                try {
                    JSONObject object = new JSONObject();
                    object.put("themeColor", appThemeEntity.applyColor);
                    object.put("token", Constants.Authorization);
                    DCUniMPSDK.getInstance().startApp(getActivity(), UNI_APP_ID, null, "pages/index/center/help-center/helpcenter?&action=redirect", object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // About is a native activity; only the theme color is passed to it.
            case R.id.ll_guanyu:
                //关于我们
                Intent intent = new Intent(getActivity(), AboutActivity.class);
                intent.putExtra("applyColor", appThemeEntity.applyColor);
                startActivity(intent);
                break;
            // The verified check reads the cached login record, into which onNext merges
            // isRealName from each profile reply.
            case R.id.ll_shiming:
                if (isLogin()) {
                    if (userInfo.data.userInfo.isRealName == 1) {
                        showToast("您已实名，无需再认证");
                    } else {
                        try {
                            JSONObject object = new JSONObject();
                            object.put("themeColor", appThemeEntity.applyColor);
                            object.put("token", Constants.Authorization);
                            DCUniMPSDK.getInstance().startApp(getActivity(), UNI_APP_ID, null, "pages/index/certify/certify_owner?action=redirect", object);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    startActivityForResult(LoginActivity.class, 300);
                }
                break;
            // Opens the personal page with the full profile. Encrypted fields are decrypted first,
            // except tlName, which is passed as stored. phone comes from preferences and mobile
            // from the login record. headerUrl is "-" when there is no avatar.
            case R.id.img_head:
                //个人中心
                if (isLogin()) {
                    try {
                        JSONObject object = new JSONObject();
                        String[] empty = {};
                        // Only the part after '#' is sent as themeColor. For example, "#1E90FF"
                        // splits into "" and "1E90FF", and st[1] is "1E90FF".
                        String[] st = !TextUtils.isEmpty(appThemeEntity.applyColor) && appThemeEntity.applyColor.contains("#") ? appThemeEntity.applyColor.split("#") : empty;
                        object.put("themeColor", st[1]);
                        object.put("token", Constants.Authorization);
                        SPUtils.getInstance(getActivity(), "shannan_setting");
                        object.put("phone", SPUtils.get("phone", ""));
                        object.put("isRealName", userInfo.data.userInfo.isRealName);
                        if (!TextUtils.isEmpty(userInfo.data.userInfo.tibetanName)) {
                            object.put("tlName", userInfo.data.userInfo.tibetanName);
                        } else {
                            object.put("tlName", "");
                        }
                        object.put("userId", userInfo.data.userInfo.id);
                        object.put("nickName", userInfo.data.userInfo.nickName);
                        if (!TextUtils.isEmpty(userInfo.data.userInfo.chineseName)) {
                            object.put("name", AESUtils.decrypt(userInfo.data.userInfo.chineseName, AES_KEY));
                        } else {
                            object.put("name", "");
                        }
                        if (!TextUtils.isEmpty(userInfo.data.userInfo.cardNumber)) {
                            object.put("idcard", AESUtils.decrypt(userInfo.data.userInfo.cardNumber, AES_KEY));
                        } else {
                            object.put("idcard", "");
                        }
                        object.put("mobile", AESUtils.decrypt(userInfo.data.userInfo.mobile, AES_KEY));
                        object.put("address", AESUtils.decrypt(userInfo.data.userInfo.address, AES_KEY));
                        if (!TextUtils.isEmpty(userInfo.data.userInfo.tar)) {
                            // Unlike setUserInfo, the avatar here is always prefixed with
                            // basePhotoUrl, whatever scheme the decrypted value holds.
                            object.put("headerUrl", api.basePhotoUrl + AESUtils.decrypt(userInfo.data.userInfo.tar, AES_KEY));
                        } else {
                            object.put("headerUrl", "-");
                        }
                        DCUniMPSDK.getInstance().startApp(getActivity(), UNI_APP_ID, null, "pages/index/center/me_main/me_main?action=redirect", object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    startActivityForResult(LoginActivity.class, 300);
                }
                break;
        }
    }


    /**
     * One HttpManager serves all three requests, so the reply is matched by comparing methodName
     * with each api's getMothed(), in order. An empty result only shows errorMsg. Every reply, of
     * either kind, ends the refresh spinner.
     */
    @Override
    public void onNext(String result, String errorMsg, String methodName, int code) {
        hideLoadingUtil();
        if (!TextUtils.isEmpty(result)) {
            if (methodName.equals(api.getMothed())) {
                // The adapter is replaced only when the parsed list has entries, so an empty or
                // unparseable reply leaves the cards that were already shown.
                entity = JsonBinder.paseJsonToList(result, CenterListEntity.class);
                if (entity != null && entity.size() > 0) {
                    rcyCardAdapter = new RcyCardAdapter(getActivity(), entity);
                    rcyCardAdapter.setOnItemClickListener(this);
                    rcv_card.setAdapter(rcyCardAdapter);
                }
            } else if (methodName.equals(loginApi.getMothed())) {
                // A code of 200 means success: the new access token becomes the global token, and
                // the record and token are saved. userInfoApi is then pointed at the returned user
                // id and token, and the profile is fetched. Any other code shows the server
                // message.
                loginEntity = JsonBinder.paseJsonToObj(result, LoginEntity.class);
                if (loginEntity.code == 200) {
                    Constants.Authorization = loginEntity.data.access_token;
                    SPUtils.getInstance(getActivity(), "shannan_setting");
                    SPUtils.put("userInfo", JsonBinder.toJson(loginEntity));
                    SPUtils.getInstance(getActivity(), "shannan_setting");
                    SPUtils.put("token", loginEntity.data.access_token);
                    if (userInfoApi == null) userInfoApi = new UserInfoApi(Constants.Authorization, loginEntity.data.userInfo.id);
                    userInfoApi.setUserId(loginEntity.data.userInfo.id);
                    userInfoApi.setAuthorization(Constants.Authorization);
                    httpManager.doHttpDeal(userInfoApi);
                } else {
                    showToast(loginEntity.msg);
                }
            } else if (methodName.equals(userInfoApi.getMothed())) {
                // The profile reply drives the government-entry visibility and the verification
                // labels. appType, govStatus and isRealName are merged into the login record,
                // which is saved; setUserInfo then re-reads it, so userInfo picks up the merged
                // values.
                userInfoEntity = JsonBinder.paseJsonToObj(result, UserInfoEntity.class);
                // When no re-login took place in this session, the cached record from preferences
                // is the one that receives the merged fields.
                if (loginEntity == null) loginEntity = userInfo;
                if (userInfoEntity.isRealName == 1 && userInfoEntity.govStatus != null && (Integer) userInfoEntity.govStatus == 1) {
                    ll_zhengwu.setVisibility(View.GONE);
                } else {
                    ll_zhengwu.setVisibility(View.VISIBLE);
                }
                if (userInfoEntity.isRealName == 1) {
                    shiming_tl.setText("\u0f51\u0f44\u0f7c\u0f66\u0f0b\u0f58\u0f72\u0f44\u0f0b\u0f51\u0f54\u0f44\u0f0b\u0f51\u0f44\u0f7c\u0f66\u0f0b\u0f56\u0f51\u0f7a\u0f53\u0f0b\u0f54\u0f0b\u0f61\u0f72\u0f53\u0f0b\u0f54\u0f60\u0f72\u0f0b\u0f62\u0f0b\u0f66\u0fa4\u0fb2\u0f7c\u0f51\u0f0b");
                    shiming_cn.setText("已通过实名认证");
                } else {
                    shiming_tl.setText("\u0f51\u0f54\u0f44\u0f0b\u0f51\u0f44\u0f7c\u0f66\u0f0b\u0f56\u0f51\u0f7a\u0f53\u0f0b\u0f54\u0f0b\u0f61\u0f72\u0f53\u0f0b\u0f54\u0f60\u0f72\u0f0b\u0f62\u0f0b\u0f66\u0fa4\u0fb2\u0f7c\u0f51\u0f0b\u0f60\u0f42\u0fb2\u0f7c\u0f0b\u0f0d");
                    shiming_cn.setText("去实名认证");
                }
                loginEntity.data.userInfo.appType = userInfoEntity.appType;
                loginEntity.data.userInfo.govStatus = userInfoEntity.govStatus;
                loginEntity.data.userInfo.isRealName = userInfoEntity.isRealName;
                SPUtils.getInstance(getActivity(), "shannan_setting");
                SPUtils.put("userInfo", JsonBinder.toJson(loginEntity));
                setUserInfo();
            }
        } else {
            showToast(errorMsg);
        }
        refreshLayout.finishRefresh();
    }

    /**
     * A failed request only hides the loading indicator and ends the refresh; no message is shown.
     */
    @Override
    public void onError(Throwable throwable, String method) {
        hideLoadingUtil();
        refreshLayout.finishRefresh();
    }

    /**
     * Card taps need a login. A card with delFlag 1 only shows a toast. typeId 0 opens the message
     * detail for that card's id; typeId 1–3, 5 and 6 open fixed list pages; typeId 4 opens
     * TabRecyclerActivity with code 300. Any other typeId does nothing.
     */
    @Override
    public void onMessageItemList(View view, int position) {
        if (isLogin()) {
            if (entity.get(position).delFlag == 1) {
                showToast("该条数据已被删除，暂时无法访问！");
            } else {
                //typeId为0，详情
                if (entity.get(position).typeId == 0) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("themeColor", appThemeEntity.applyColor);
                        object.put("token", Constants.Authorization);
                        DCUniMPSDK.getInstance().startApp(getActivity(), UNI_APP_ID, null, "pages/index/center/message/messageCdetails?detailDate=" + entity.get(position).id + "&action=redirect", object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (entity.get(position).typeId == 1) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("themeColor", appThemeEntity.applyColor);
                        object.put("token", Constants.Authorization);
                        DCUniMPSDK.getInstance().startApp(getActivity(), UNI_APP_ID, null, "pages/index/convenient/convenientnews_list?action=redirect", object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (entity.get(position).typeId == 2) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("themeColor", appThemeEntity.applyColor);
                        object.put("token", Constants.Authorization);
                        DCUniMPSDK.getInstance().startApp(getActivity(), UNI_APP_ID, null, "pages/index/homenews?action=redirect", object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (entity.get(position).typeId == 3) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("themeColor", appThemeEntity.applyColor);
                        object.put("token", Constants.Authorization);
                        DCUniMPSDK.getInstance().startApp(getActivity(), UNI_APP_ID, null, "pages/index/interaction/interaction_response?action=redirect", object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (entity.get(position).typeId == 4) {
                    Intent intent = new Intent(getActivity(), TabRecyclerActivity.class);
                    intent.putExtra("applyColor", appThemeEntity.applyColor);
                    startActivityForResult(intent, 300);
                } else if (entity.get(position).typeId == 5) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("themeColor", appThemeEntity.applyColor);
                        object.put("token", Constants.Authorization);
                        DCUniMPSDK.getInstance().startApp(getActivity(), UNI_APP_ID, null, "pages/index/questionnaire/questionnaire_list?action=redirect", object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (entity.get(position).typeId == 6) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("themeColor", appThemeEntity.applyColor);
                        object.put("token", Constants.Authorization);
                        DCUniMPSDK.getInstance().startApp(getActivity(), UNI_APP_ID, null, "pages/index/opinion-collect/opinion_collect_mylist?action=redirect", object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            startActivityForResult(LoginActivity.class, 300);
        }
    }

    /**
     * Builds three fixed menu entries, each with a Chinese label, a Tibetan label, a flag and an
     * icon. Positions 1 and 2 are help center and about, the same pages onItemClicked opens for
     * those positions.
     */
    public List<CenterEntity> addList() {
        List<CenterEntity> list = new ArrayList<CenterEntity>();
        list.add(new CenterEntity("申请政务端账号", "\u0f66\u0fb2\u0f72\u0f51\u0f0b\u0f51\u0f7c\u0f53\u0f0b\u0f66\u0fa3\u0f7a\u0f0b\u0f62\u0f7a\u0f0b\u0f60\u0f51\u0f74\u0f53\u0f0b\u0f5e\u0f74\u0f66\u0f0b\u0f50\u0f7c\u0f0b\u0f68\u0f44\u0f0b\u0f0d", true, R.mipmap.wode_bangzhu));
        list.add(new CenterEntity("帮助中心", "\u0f62\u0f7c\u0f42\u0f66\u0f0b\u0f62\u0f58\u0f0b\u0f63\u0f9f\u0f7a\u0f0b\u0f42\u0f53\u0f66\u0f0d", true, R.mipmap.wode_bangzhu));
        list.add(new CenterEntity("关于我们", "\u0f44\u0f0b\u0f5a\u0f7c\u0f60\u0f72\u0f0b\u0f66\u0f90\u0f7c\u0f62\u0f0d", true, R.mipmap.wode_guanyuwomen));
        return list;
    }

    /**
     * A key containing "zw" stores "1" under "isLanguage"; any other key stores "2". The same
     * string is then posted on EventBus for subscribers.
     */
    private void showLanguage(String key) {
        if (key.contains("zw")) {
            SPUtils.getInstance(getActivity(), "shannan_setting");
            SPUtils.put("isLanguage", "1");
            EventBus.getDefault().post("1");
        } else {
            SPUtils.getInstance(getActivity(), "shannan_setting");
            SPUtils.put("isLanguage", "2");
            EventBus.getDefault().post("2");
        }
    }

    /**
     * Sticky, so a theme posted before this fragment registered is still delivered when register
     * runs in onCreateView. When the login check passes, the token is restored from preferences,
     * the card list is fetched again with it and the header is redrawn. The theme is applied in
     * either case.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(AppThemeEntity appThemeEntity) {
        // The taps read the theme from the field; onAttach found none if it came later.
        this.appThemeEntity = appThemeEntity;
        if (isLogin()) {
            SPUtils.getInstance(getActivity(), "shannan_setting");
            Constants.Authorization = (String) SPUtils.get("token", "");
            api.setAuthorization(Constants.Authorization);
            httpManager.doHttpDeal(api);
            setUserInfo();
        }
        initUI(appThemeEntity);
    }

    /**
     * Applies the theme images and labels to the header and the four shortcut buttons. api is
     * created here if it is missing, because the base photo URL is needed for relative paths. A
     * null theme changes nothing.
     */
    private void initUI(AppThemeEntity dto) {
        if (api == null) {
            api = new CenterListApi(Constants.Authorization);
        }
        if (dto != null) {
            // The header background is loaded into a SimpleTarget because the target is a
            // LinearLayout background, not an ImageView. A failed load uses the default header
            // image.
            if (dto.personalCenterVo.personalCenterTopImg.contains("http")) {
                Glide.with(getActivity()).load(dto.personalCenterVo.personalCenterTopImg).error(R.mipmap.wode_bg).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        ll_head.setBackground(resource);
                    }
                });
            } else {
                Glide.with(getActivity()).load(api.getBasePhotoUrl() + dto.personalCenterVo.personalCenterTopImg).error(R.mipmap.wode_bg).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        ll_head.setBackground(resource);
                    }
                });
            }
            // The scheme check on the my-affairs icon decides for all four icons at once: either
            // all are loaded as absolute URLs, or all are prefixed with the base photo URL.
            if (dto.personalCenterVo.myWorkVo.myWorkBtnImg.contains("http")) {
                Glide.with(getActivity()).load(dto.personalCenterVo.myWorkVo.myWorkBtnImg).error(R.mipmap.avatar).into(img_wdbs);
                Glide.with(getActivity()).load(dto.personalCenterVo.myAppointmentVo.myAppointmentBtnImg).error(R.mipmap.avatar).into(img_wdyy);
                Glide.with(getActivity()).load(dto.personalCenterVo.feedbackVo.myFeedbackBtnImg).error(R.mipmap.avatar).into(img_wdfk);
                Glide.with(getActivity()).load(dto.personalCenterVo.myCollectVo.myCollectBtnImg).error(R.mipmap.avatar).into(img_wdsc);
            } else {
                Glide.with(getActivity()).load(api.getBasePhotoUrl() + dto.personalCenterVo.myWorkVo.myWorkBtnImg).error(R.mipmap.avatar).into(img_wdbs);
                Glide.with(getActivity()).load(api.getBasePhotoUrl() + dto.personalCenterVo.myAppointmentVo.myAppointmentBtnImg).error(R.mipmap.avatar).into(img_wdyy);
                Glide.with(getActivity()).load(api.getBasePhotoUrl() + dto.personalCenterVo.feedbackVo.myFeedbackBtnImg).error(R.mipmap.avatar).into(img_wdfk);
                Glide.with(getActivity()).load(api.getBasePhotoUrl() + dto.personalCenterVo.myCollectVo.myCollectBtnImg).error(R.mipmap.avatar).into(img_wdsc);
            }
            tv_wdbs_zw.setText(dto.personalCenterVo.myWorkVo.myWorkTibetanName);
            tv_wdbs.setText(dto.personalCenterVo.myWorkVo.myWorkChineseName);
            tv_wdyy_zw.setText(dto.personalCenterVo.myAppointmentVo.myAppointmentTibetanName);
            tv_wdyy.setText(dto.personalCenterVo.myAppointmentVo.myAppointmentChineseName);
            tv_wdfk_zw.setText(dto.personalCenterVo.feedbackVo.myFeedbackTibetanName);
            tv_wdfk.setText(dto.personalCenterVo.feedbackVo.myFeedbackChineseName);
            tv_wdsc_zw.setText(dto.personalCenterVo.myCollectVo.myCollectTibetanName);
            tv_wdsc.setText(dto.personalCenterVo.myCollectVo.myCollectChineseName);
        }
    }

    /**
     * Runs the update check; onPermissionGranted calls it once request code 5 is granted.
     */
    public void upDataAPK() {
        //获取更新包更新
        new UpdateManager(getActivity(), true, false).checkUpdate();
    }


    /**
     * Turns the device's push channel on and shows a toast on success; failures are ignored.
     */
    private void turnOn() {
        PushServiceFactory.getCloudPushService().turnOnPushChannel(new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                showToast("智慧山南推送已打开");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {

            }
        });
    }

    /**
     * The counterpart of turnOn: it turns the push channel off and shows a toast on success;
     * failures are ignored.
     */
    private void turnOff() {
        PushServiceFactory.getCloudPushService().turnOffPushChannel(new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                showToast("智慧山南推送已关闭");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {

            }
        });
    }

    /**
     * Lists the device's tags, then unbinds the returned string as a single tag. Both outcomes are
     * logged; a failure to list the tags skips the unbind.
     */
    private void unbind() {
        PushServiceFactory.getCloudPushService().listTags(CloudPushService.DEVICE_TARGET, new CommonCallback() {
            @Override
            public void onSuccess(String tags) {
                PushServiceFactory.getCloudPushService().unbindTag(CloudPushService.DEVICE_TARGET, new String[]{tags}, null, new CommonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d("aliyun", "阿里推送解绑组织ID成功" + response + "  ID为: " + response);
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        Log.d("aliyun", "阿里推送解绑组织ID失败   " + errorCode + "     " + errorMessage);
                    }
                });
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {

            }
        });
    }

    /**
     * Code 300 covers every login, government-login and card page started here, whatever the
     * result code. userInfo is read from preferences only if it is still null. A new profile
     * request is then built with the current global token, and the event callback is registered
     * again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 300) {
            if (userInfo == null) {
                SPUtils.getInstance(getActivity(), "shannan_setting");
                userInfo = JsonBinder.paseJsonToObj((String) SPUtils.get("userInfo", ""), LoginEntity.class);
            }
            if (userInfo != null) {
                userInfoApi = new UserInfoApi(Constants.Authorization, userInfo.data.userInfo.id);
                httpManager.doHttpDeal(userInfoApi);
                initUniapp();
            }
        }
    }

    /**
     * Forwards permission results to EasyPermission, which calls onPermissionGranted or
     * onPermissionDenied below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Only request code 5 has an action: starting the update check. Other codes are ignored.
     */
    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 5:
                upDataAPK();
                break;
            default:
                break;
        }
    }

    /**
     * Asks EasyPermission to check whether any denied permission was marked never-ask-again,
     * passing a rationale message and settings and cancel button labels.
     */
    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
        EasyPermission.checkDeniedPermissionsNeverAskAgain(this,
                getString(R.string.rationale_ask_again),
                R.string.settings, R.string.cancel, null, perms);
    }

    /**
     * The host must be a HomeActivity, or the cast throws. The theme it holds at attach time is
     * used until the sticky event supplies one.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appThemeEntity = ((HomeActivity) context).toValue();

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Unregisters from EventBus here, matching the register in onCreateView, so each view creation
     * and destruction is one register and unregister pair.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Position 0 fetches the profile again with the current token, position 1 opens the help
     * center without a theme color, and position 2 opens about.
     */
    @Override
    public void onItemClicked(View view, int position) {
        if (position == 0) {
            userInfoApi.setAuthorization(Constants.Authorization);
            httpManager.doHttpDeal(userInfoApi);
        } else if (position == 1) {
            isInitialize();
            try {
                JSONObject object = new JSONObject();
                object.put("token", Constants.Authorization);
                DCUniMPSDK.getInstance().startApp(getActivity(), UNI_APP_ID, null, "pages/index/center/help-center/helpcenter?&action=redirect", object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (position == 2) {
            startActivity(AboutActivity.class);
        }
    }

    /**
     * Makes sure the mini program SDK is initialized before a page opens, and does nothing if it
     * already is. With "isPolicy" stored as true, the SDK is initialized at once. Otherwise a
     * privacy dialog is shown (built once and reused): agreeing stores the flag and initializes
     * the SDK, and disagreeing only closes the dialog.
     */
    private void isInitialize() {
        SPUtils.getInstance(getActivity(), "shannan_setting");
        if ((Boolean) SPUtils.get("isPolicy", false)) {
            if (!DCUniMPSDK.getInstance().isInitialize()) {
                MenuActionSheetItem item1 = new MenuActionSheetItem("关于", "gy");
                MenuActionSheetItem item2 = new MenuActionSheetItem("获取当前页面url", "hqdqym");
                MenuActionSheetItem item3 = new MenuActionSheetItem("跳转到宿主原生测试页面", "gotoTestPage");
                List<MenuActionSheetItem> sheetItems = new ArrayList<>();
                sheetItems.add(item1);
                sheetItems.add(item2);
                sheetItems.add(item3);
                DCSDKInitConfig config = new DCSDKInitConfig.Builder()
                        .setCapsule(false)
                        .setMenuDefFontSize("16px")
                        .setMenuDefFontColor("#ff00ff")
                        .setMenuDefFontWeight("normal")
                        .setMenuActionSheetItems(sheetItems)
                        .setEnableBackground(false).build();
                DCUniMPSDK.getInstance().initialize(getActivity(), config);
                // Five seconds after initialization, the event callback is registered again on the
                // initialized SDK.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initUniapp();
                    }
                }, 5000);
            }
        } else {
            if (!DCUniMPSDK.getInstance().isInitialize()) {
                if (privacyDialog == null) {
                    privacyDialog = new PrivacyDialog(getActivity(), new PrivacyDialog.OnAgreeClickListener() {
                        @Override
                        public void onAgree() {
                            SPUtils.getInstance(getActivity(), "shannan_setting");
                            SPUtils.put("isPolicy", true);
                            MenuActionSheetItem item1 = new MenuActionSheetItem("关于", "gy");
                            MenuActionSheetItem item2 = new MenuActionSheetItem("获取当前页面url", "hqdqym");
                            MenuActionSheetItem item3 = new MenuActionSheetItem("跳转到宿主原生测试页面", "gotoTestPage");
                            List<MenuActionSheetItem> sheetItems = new ArrayList<>();
                            sheetItems.add(item1);
                            sheetItems.add(item2);
                            sheetItems.add(item3);
                            DCSDKInitConfig config = new DCSDKInitConfig.Builder()
                                    .setCapsule(false)
                                    .setMenuDefFontSize("16px")
                                    .setMenuDefFontColor("#ff00ff")
                                    .setMenuDefFontWeight("normal")
                                    .setMenuActionSheetItems(sheetItems)
                                    .setEnableBackground(false).build();
                            DCUniMPSDK.getInstance().initialize(getActivity(), config);
                            showLoadingUtil("正在初始化控件，请稍后");
                            // The loading indicator shown after consent stays up for the same five
                            // seconds, then the callback is registered again.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoadingUtil();
                                    initUniapp();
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

    public void onButtonPressed(Uri uri) {
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
