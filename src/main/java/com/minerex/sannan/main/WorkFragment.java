/*
 * Builds the home tab from requests sharing one HttpManager. loadData sends the top entries, the
 * service tiles and the news types together, and a news request follows whenever a type is chosen.
 * onNext routes each response by comparing its method with each api's getMothed and installs a
 * fresh adapter. Tiles go through onTile and openApp, which apply the login and real-name gates.
 * Returning with request code 300 reloads everything and tells the host when a guest has just
 * logged in, and a sticky theme event sets the top image.
 */
package com.minerex.sannan.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minerex.sannan.LoginActivity;
import com.minerex.sannan.R;
import com.minerex.sannan.adapter.HomeTopAdapter;
import com.minerex.sannan.adapter.InforManagerAdapter;
import com.minerex.sannan.adapter.PolicyManagetAdapter;
import com.minerex.sannan.adapter.ServerLoginMenuAdapter;
import com.minerex.sannan.adapter.ServerMenuAdapter;
import com.minerex.sannan.api.HomeTopApi;
import com.minerex.sannan.api.HomeUserApi;
import com.minerex.sannan.api.InforManagerApi;
import com.minerex.sannan.api.PolicyManagerApi;
import com.minerex.sannan.api.ServerApi;
import com.minerex.sannan.base.BaseFragment;
import com.minerex.sannan.entity.AppThemeEntity;
import com.minerex.sannan.entity.HomeTopEntity;
import com.minerex.sannan.entity.HomeUserEntity;
import com.minerex.sannan.entity.InforManagerEntity;
import com.minerex.sannan.entity.LoginEntity;
import com.minerex.sannan.entity.PolicyManagerEntity;
import com.minerex.sannan.entity.ServersEntity;
import com.minerex.sannan.main.menu.TabRecyclerActivity;
import com.minerex.sannan.utils.Constants;
import com.minerex.sannan.utils.DownWgtNoLoginUtils;
import com.minerex.sannan.utils.DownWgtUtils;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.SPUtils;
import com.minerex.sannan.utils.network.http.HttpManager;
import com.bumptech.glide.Glide;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import dc.squareup.okhttp3.OkHttpClient;

import io.dcloud.feature.sdk.DCUniMPSDK;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 首页: the theme's top image, the search box, the top entries, the service tiles (my services when
 * logged in, all services for a guest, then "更多") and the news of the chosen type.
 */
public class WorkFragment extends BaseFragment {
    private View rootview;
    private ImageView img_bg;
    private RecyclerView rcy_top, rcy_menu, rcy_type, rcy_policy;
    private HttpManager httpManager;
    private HomeTopApi homeTopApi;
    private ServerApi serverApi;
    private HomeUserApi homeUserApi;
    private InforManagerApi inforManagerApi;
    private PolicyManagerApi policyManagerApi;
    private List<InforManagerEntity> typeList;
    private InforManagerAdapter typeAdapter;
    private LoginEntity loginEntity;
    /**
     * One client shared by every download started from a tile.
     */
    private OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Set in onAttach and cleared in onDetach; it is null whenever the fragment is detached.
     */
    private OnFragmentInteractionListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_work, container, false);
        img_bg = rootview.findViewById(R.id.img_bg);
        rcy_top = rootview.findViewById(R.id.rcy_top);
        rcy_menu = rootview.findViewById(R.id.rcy_menu);
        rcy_type = rootview.findViewById(R.id.rcy_type);
        rcy_policy = rootview.findViewById(R.id.rcy_policy);
        rcy_top.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rcy_menu.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rcy_type.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rcy_policy.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcy_top.setNestedScrollingEnabled(false);
        rcy_menu.setNestedScrollingEnabled(false);
        rcy_policy.setNestedScrollingEnabled(false);
        //全局搜索
        rootview.findViewById(R.id.tv_search).setOnClickListener(v -> startWithColor(HomeSearhActivity.class, 0));
        // The host activity must be an RxAppCompatActivity, or this cast throws.
        httpManager = new HttpManager(this, (RxAppCompatActivity) getActivity());
        loadData();
        // Registered once the views and httpManager exist: a theme already posted arrives here.
        EventBus.getDefault().register(this);
        return rootview;
    }

    /**
     * Sends the entries, the services (the login state chooses the list) and the news types with the
     * current token; the news of the first type follow the types.
     */
    private void loadData() {
        SPUtils.getInstance(getActivity(), "shannan_setting");
        // A null loginEntity marks a guest; it chooses which service list is requested below.
        loginEntity = JsonBinder.paseJsonToObj((String) SPUtils.get("userInfo", ""), LoginEntity.class);
        // Fresh api objects are made on every load, and onNext matches responses against these
        // current instances.
        homeTopApi = new HomeTopApi(Constants.Authorization, null);
        serverApi = new ServerApi(Constants.Authorization, "");
        homeUserApi = new HomeUserApi("");
        inforManagerApi = new InforManagerApi(Constants.Authorization);
        policyManagerApi = new PolicyManagerApi(Constants.Authorization);
        httpManager.doHttpDeal(homeTopApi);
        httpManager.doHttpDeal(loginEntity != null ? serverApi : homeUserApi);
        // News items are not requested here; they follow the types, through chooseType.
        httpManager.doHttpDeal(inforManagerApi);
    }

    @Override
    public void onNext(String result, String msg, String method, int code) {
        // Empty results are dropped before dispatch, so they never reach the superclass either.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // The first branch whose api method equals the response's method handles it.
        if (method.equals(homeTopApi.getMothed())) {
            List<HomeTopEntity> topList = JsonBinder.paseJsonToList(result, HomeTopEntity.class);
            HomeTopAdapter topAdapter = new HomeTopAdapter(getActivity(), topList, homeTopApi);
            // HomeActivity's "fuwu" receiver opens the service of this id
            topAdapter.setOnItemClickListener(position -> getActivity().sendBroadcast(new Intent("fuwu")
                    .setPackage(getActivity().getPackageName()).putExtra("id", String.valueOf(topList.get(position).id))));
            rcy_top.setAdapter(topAdapter);
        } else if (method.equals(serverApi.getMothed())) {
            // Group 0 is the user's own "我的服务"
            List<ServersEntity.AppsDTO> apps = new ArrayList<>(JsonBinder.paseJsonToList(result, ServersEntity.class).get(0).apps);
            ServersEntity.AppsDTO more = new ServersEntity.AppsDTO();
            more.img = R.mipmap.fuwu_gengduo;
            more.zhName = "更多";
            // "更多" is always appended last, which onTile relies on: with 5 apps there are 6 tiles,
            // and position 5 opens the catalogue.
            apps.add(more);
            ServerMenuAdapter menuAdapter = new ServerMenuAdapter(getActivity(), apps);
            // Logged-in tiles download through DownWgtUtils with the list item itself.
            menuAdapter.setOnItemClickListener(position -> onTile(position, apps, () -> openApp(apps.get(position),
                    () -> DownWgtUtils.downLoad(getActivity(), okHttpClient, apps.get(position), loginEntity))));
            rcy_menu.setAdapter(menuAdapter);
        } else if (method.equals(homeUserApi.getMothed())) {
            // A guest has no services of their own: every group's apps
            List<HomeUserEntity.AppsDTO> apps = new ArrayList<>();
            for (HomeUserEntity group : JsonBinder.paseJsonToList(result, HomeUserEntity.class)) {
                // Groups without apps are skipped rather than failing the merge.
                if (group.apps != null) {
                    apps.addAll(group.apps);
                }
            }
            HomeUserEntity.AppsDTO more = new HomeUserEntity.AppsDTO();
            more.img = R.mipmap.fuwu_gengduo;
            more.zhName = "更多";
            apps.add(more);
            ServerLoginMenuAdapter menuAdapter = new ServerLoginMenuAdapter(getActivity(), apps);
            // The same fields as ServersEntity.AppsDTO: read through that type for the checks
            menuAdapter.setOnItemClickListener(position -> onTile(position, apps, () -> openApp(JsonBinder.paseJsonToObj(JsonBinder.toJson(apps.get(position)), ServersEntity.AppsDTO.class),
                    () -> DownWgtNoLoginUtils.downLoad(getActivity(), okHttpClient, apps.get(position), loginEntity))));
            rcy_menu.setAdapter(menuAdapter);
        } else if (method.equals(inforManagerApi.getMothed())) {
            typeList = JsonBinder.paseJsonToList(result, InforManagerEntity.class);
            typeAdapter = new InforManagerAdapter(getActivity(), typeList);
            typeAdapter.setOnItemClickListener((view, position) -> chooseType(position));
            rcy_type.setAdapter(typeAdapter);
            // With zero types no news request is ever sent, and the news list stays empty.
            if (typeList.size() > 0) {
                chooseType(0);
            }
        } else if (method.equals(policyManagerApi.getMothed())) {
            List<PolicyManagerEntity> policyList = JsonBinder.paseJsonToList(result, PolicyManagerEntity.class);
            PolicyManagetAdapter policyAdapter = new PolicyManagetAdapter(getActivity(), policyList, policyManagerApi);
            //新闻详情
            policyAdapter.setOnItemClickListener((view, position) -> {
                try {
                    JSONObject object = new JSONObject();
                    object.put("themeColor", Constants.themeColor);
                    object.put("token", Constants.Authorization);
                    // The news id goes into the page path; a failure to start is only printed, and
                    // the user sees nothing.
                    DCUniMPSDK.getInstance().startApp(getActivity(), "__UNI__46340D6", null, "pages/index/homepolicydetail?detailDate=" + policyList.get(position).id + "&action=redirect", object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            rcy_policy.setAdapter(policyAdapter);
        } else {
            // BaseFragment's silent re-login
            super.onNext(result, msg, method, code);
        }
    }

    /**
     * Marks the type and loads its news.
     */
    private void chooseType(int position) {
        typeAdapter.setmPosition(position);
        // The same api object is reused with a new typeId, so its method name still matches in
        // onNext.
        policyManagerApi.setTypeId(typeList.get(position).id);
        httpManager.doHttpDeal(policyManagerApi);
    }

    /**
     * The last tile is "更多": the whole catalogue.
     */
    private void onTile(int position, List<?> apps, Runnable open) {
        // Example: with 6 tiles, positions 0 to 4 open their app, and position 5 opens the
        // catalogue with request code 300.
        if (position != apps.size() - 1) {
            open.run();
        } else {
            startWithColor(TabRecyclerActivity.class, 300);
        }
    }

    /**
     * Opens a service as TabSearchActivity.onZXItemList does: the login gate, a web page, or a
     * mini-program (real-name check when it asks for the name or card number).
     */
    private void openApp(ServersEntity.AppsDTO app, Runnable downLoad) {
        // The user is re-read on every tap, so a login made since the list came is seen
        SPUtils.getInstance(getActivity(), "shannan_setting");
        loginEntity = JsonBinder.paseJsonToObj((String) SPUtils.get("userInfo", ""), LoginEntity.class);
        // The gate here tests the stored user, not BaseActivity.isLogin as MyAdapter does.
        if (app.isLogin.equals("1") && loginEntity == null) {//需要登录
            startActivityForResult(LoginActivity.class, 300);
        } else if (app.appType.equals("0")) {//如果为网址
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", app.appAddress);
            intent.putExtra("isFull", app.isFull);
            intent.putExtra("title", app.zhName);
            intent.putExtra("applyColor", Constants.themeColor);
            startActivity(intent);
        } else if (app.appType.equals("1")) {//如果为应用
            // The caller supplies the download, so both tile lists share this real-name gate.
            if (DownWgtUtils.mayOpen(app, loginEntity)) {
                downLoad.run();
            } else {
                showToast("请先实名认证成功！");
            }
        }
    }

    private void startWithColor(Class<?> activity, int requestCode) {
        Intent intent = new Intent(getActivity(), activity);
        intent.putExtra("applyColor", Constants.themeColor);
        // Search is started with request code 0, so onActivityResult ignores its return; only 300
        // triggers a reload.
        startActivityForResult(intent, requestCode);
    }

    /**
     * 300: back from LoginActivity or the catalogue. A guest who is now logged in tells the host.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 300) {
            // Captured before loadData overwrites loginEntity. A guest who logged in turns null
            // into non-null and notifies the host. A user already logged in only gets the lists
            // reloaded.
            boolean wasGuest = loginEntity == null;
            loadData();
            if (wasGuest && loginEntity != null && mListener != null) {
                mListener.onFragmentInteraction();
            }
        }
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener, or this cast throws.
        mListener = (OnFragmentInteractionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register in onCreateView, so each new view registers again.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky delivery hands over the last posted theme as soon as register runs, and MAIN runs
     * this on the UI thread for Glide.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(AppThemeEntity bean) {
        if (bean != null) {
            // Any value containing "http" is loaded as given; anything else is prefixed with the
            // base photo url, so "a/b.png" becomes that base plus "a/b.png". homeTopApi already
            // exists because loadData runs before register.
            Glide.with(getActivity()).load(bean.indexTopImg.contains("http") ? bean.indexTopImg : homeTopApi.getBasePhotoUrl() + bean.indexTopImg).into(img_bg);
        }
    }

    /**
     * 刷新首页
     */
    public void onTypeClick(String type) {
        // Refreshes only while attached and after onCreateView has built httpManager.
        if (isAdded() && httpManager != null) {
            loadData();
        }
    }

    /**
     * Called when a guest comes back from login as a logged-in user.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction();
    }

    public interface ToFragmentListener {
    }
}
