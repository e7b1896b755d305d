/*
 * Shows a consultation screen with per-period submission and reply counts and a list of replies,
 * and opens uni mini-program pages for new requests. onCreateView inflates the layout, wires
 * clicks and pull-to-refresh, builds both API objects around the shared HttpManager, and requests
 * the reply list. Tapping a day, month or year tab stores a state code on replyNumApi and requests
 * the counts. Both responses come back through onNext, which tells them apart by the method name
 * each API reports. A sticky EventBus theme event sets the header background image.
 */
package com.minerex.sannan.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minerex.sannan.R;
import com.minerex.sannan.adapter.ReplyAdapter;
import com.minerex.sannan.api.ReplyApi;
import com.minerex.sannan.api.ReplyNumApi;
import com.minerex.sannan.base.BaseFragment;
import com.minerex.sannan.entity.AppThemeEntity;
import com.minerex.sannan.entity.ReplyEntity;
import com.minerex.sannan.entity.ReplyNumEntity;
import com.minerex.sannan.utils.Constants;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.network.http.HttpManager;
import com.minerex.sannan.utils.network.listener.HttpOnNextListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import io.dcloud.feature.sdk.DCUniMPSDK;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Serves as the click handler for every tappable view and as the HTTP callback, so each branch in
 * onClick and onNext must match a view id or an API method name.
 */
public class ZixunFragment extends BaseFragment implements View.OnClickListener, HttpOnNextListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private View rootView;
    private LinearLayout img_bg, ll_day, ll_month, ll_year;
    private RelativeLayout rl_wyzx, rl_wyjy, rl_wyts, rl_cjwt;
    private TextView zxNum, jyNum, tsNum, zxReplyNum, jyReplyNum, tsReplyNum;
    private RecyclerView rcv_reply;
    private LinearLayoutManager manager;
    private ReplyAdapter adapter;
    private RefreshLayout refreshLayout;
    private ClassicsHeader refresh_header;
    private HttpManager httpManager;
    private ReplyNumApi replyNumApi;
    private ReplyApi api;
    private ReplyNumEntity replyNumEntity;
    /**
     * Period code sent with the counts request; it starts at 2, the same value the month tab sets,
     * and onClick overwrites it with 3, 2 or 1.
     */
    private int state = 2;

    /**
     * Last theme received over EventBus; only its personal-center top image is read here.
     */
    private AppThemeEntity appThemeEntity;//全局主题配置

    public ZixunFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments go into a Bundle so the system can restore them when it recreates the fragment;
     * onCreate reads them back.
     */
    public static ZixunFragment newInstance(String param1, String param2) {
        ZixunFragment fragment = new ZixunFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_zixun, container, false);
        // Registration is paired with unregister in onDestroyView, so a recreated view registers
        // again cleanly.
        EventBus.getDefault().register(this);
        initView();
        initRcyView();
        // Both APIs carry the same Authorization token; replyNumApi is built with the current
        // state but only sent when a period tab is tapped.
        replyNumApi = new ReplyNumApi(Constants.Authorization, state);
        api = new ReplyApi(Constants.Authorization);
        // The cast requires the host activity to be an RxAppCompatActivity, otherwise it throws
        // ClassCastException.
        httpManager = new HttpManager(this, (RxAppCompatActivity) getActivity());
        // Only the reply list is fetched on creation; its response fills the RecyclerView in
        // onNext.
        httpManager.doHttpDeal(api);
        return rootView;
    }

    private void initView() {
        img_bg = rootView.findViewById(R.id.img_bg);
        ll_day = rootView.findViewById(R.id.ll_day);
        ll_month = rootView.findViewById(R.id.ll_month);
        ll_year = rootView.findViewById(R.id.ll_year);
        rl_wyzx = rootView.findViewById(R.id.rl_wyzx);
        rl_wyjy = rootView.findViewById(R.id.rl_wyjy);
        rl_wyts = rootView.findViewById(R.id.rl_wyts);
        rl_cjwt = rootView.findViewById(R.id.rl_cjwt);
        zxNum = rootView.findViewById(R.id.zxNum);
        jyNum = rootView.findViewById(R.id.jyNum);
        tsNum = rootView.findViewById(R.id.tsNum);
        zxReplyNum = rootView.findViewById(R.id.zxReplyNum);
        jyReplyNum = rootView.findViewById(R.id.jyReplyNum);
        tsReplyNum = rootView.findViewById(R.id.tsReplyNum);
        ll_day.setOnClickListener(this);
        ll_month.setOnClickListener(this);
        ll_year.setOnClickListener(this);
        rl_wyzx.setOnClickListener(this);
        rl_wyjy.setOnClickListener(this);
        rl_wyts.setOnClickListener(this);
        rl_cjwt.setOnClickListener(this);

        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refresh_header = rootView.findViewById(R.id.refresh_header);
        //初始化刷新控件
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull refresh reloads only the reply list; onNext and onError both call
                // finishRefresh to stop the header animation.
                httpManager.doHttpDeal(api);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more is disabled, so this only closes any load-more state after 2000 ms
                // without fetching anything.
                refreshLayout.finishLoadMore(2000);
            }
        });
    }

    private void initRcyView() {
        rcv_reply = rootView.findViewById(R.id.rcv_reply);
        // Turning off nested scrolling lets the list move with its scrolling parent instead of
        // scrolling on its own.
        rcv_reply.setNestedScrollingEnabled(false);
        manager = new LinearLayoutManager(getActivity());
        rcv_reply.setLayoutManager(manager);
    }

    @Override
    public void onClick(View v) {
        // The three period tabs follow one pattern: the tapped tab gets the item_time background,
        // the other two get member_tmbg, and the new state is set on replyNumApi before it is sent
        // so the request carries it. For example, tapping ll_year sets state to 1 and requests
        // counts with 1.
        switch (v.getId()) {
            case R.id.ll_day:
                ll_day.setBackground(getResources().getDrawable(R.drawable.item_time));
                ll_month.setBackground(getResources().getDrawable(R.drawable.member_tmbg));
                ll_year.setBackground(getResources().getDrawable(R.drawable.member_tmbg));
                state = 3;
                replyNumApi.setState(state);
                httpManager.doHttpDeal(replyNumApi);
                break;
            case R.id.ll_month:
                ll_day.setBackground(getResources().getDrawable(R.drawable.member_tmbg));
                ll_month.setBackground(getResources().getDrawable(R.drawable.item_time));
                ll_year.setBackground(getResources().getDrawable(R.drawable.member_tmbg));
                state = 2;
                replyNumApi.setState(state);
                httpManager.doHttpDeal(replyNumApi);
                break;
            case R.id.ll_year:
                ll_day.setBackground(getResources().getDrawable(R.drawable.member_tmbg));
                ll_month.setBackground(getResources().getDrawable(R.drawable.member_tmbg));
                ll_year.setBackground(getResources().getDrawable(R.drawable.item_time));
                state = 1;
                replyNumApi.setState(state);
                httpManager.doHttpDeal(replyNumApi);
                break;
            // The four entry rows each open the same mini-program id at a different page path,
            // passing the token in a JSON object so the page can use it.
            case R.id.rl_wyzx:
                try {
                    JSONObject json = new JSONObject();
                    json.put("token", Constants.Authorization);
                    DCUniMPSDK.getInstance().startApp(getActivity(), "__UNI__46340D6", null, "pages/zixun/consult/addconsult?action=redirect",json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_wyjy:
                try {
                    JSONObject json = new JSONObject();
                    json.put("token", Constants.Authorization);
                    DCUniMPSDK.getInstance().startApp(getActivity(), "__UNI__46340D6", null, "pages/zixun/consult/addproposal?action=redirect",json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_wyts:
                try {
                    JSONObject json = new JSONObject();
                    json.put("token", Constants.Authorization);
                    DCUniMPSDK.getInstance().startApp(getActivity(), "__UNI__46340D6", null, "pages/zixun/consult/addcomplaint?action=redirect",json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_cjwt:
                try {
                    JSONObject json = new JSONObject();
                    json.put("token", Constants.Authorization);
                    DCUniMPSDK.getInstance().startApp(getActivity(), "__UNI__46340D6", null, "pages/index/question/questionlist?action=redirect",json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Intentionally empty: the first request is sent from onCreateView, not on lazy load.
     */
    @Override
    protected void lazyLoad() {

    }

    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onNext(String resulte, String msg, String method ,int code) {
        hideLoadingUtil();
        if (!TextUtils.isEmpty(resulte)) {
            if (method.equals(replyNumApi.getMothed())) {
                replyNumEntity = JsonBinder.paseJsonToObj(resulte, ReplyNumEntity.class);
                if (replyNumEntity != null) {
                    initNumData();
                }
            } else if (method.equals(api.getMothed())) {
                List<ReplyEntity> list = JsonBinder.paseJsonToList(resulte, ReplyEntity.class);
                // A null or empty list keeps the adapter already set, so a refresh that returns
                // nothing leaves the old rows visible. Each non-empty response builds a new
                // adapter.
                if(list != null && list.size()>0){
                    adapter = new ReplyAdapter(getActivity(),list);
                    rcv_reply.setAdapter(adapter);
                }
            }
        } else {
            showToast(msg);
        }
        // Runs for every response, including counts responses sent from tab taps, so it also stops
        // any refresh in progress.
        refreshLayout.finishRefresh();
    }

    /**
     * Appending an empty string turns each count into text, so setText shows the number and does
     * not treat it as a string resource id.
     */
    private void initNumData() {
        zxNum.setText(replyNumEntity.zxNum + "");
        jyNum.setText(replyNumEntity.jyNum + "");
        tsNum.setText(replyNumEntity.tsNum + "");
        zxReplyNum.setText(replyNumEntity.zxReplyNum + "");
        jyReplyNum.setText(replyNumEntity.jyReplyNum + "");
        tsReplyNum.setText(replyNumEntity.tsReplyNum + "");
    }

    @Override
    public void onError(Throwable e, String method) {
        // Errors only hide the loader and stop the refresh animation; no message is shown and the
        // current data stays.
        hideLoadingUtil();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops theme events reaching views that no longer exist.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收消息
     *
     * @param appThemeEntity
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1, sticky = true)
    public void onReceiveMsg(AppThemeEntity appThemeEntity) {
        if (appThemeEntity != null) {
            this.appThemeEntity = appThemeEntity;
            if (this.appThemeEntity != null) {
                // The image is loaded into a custom target and set as a background because img_bg
                // is a LinearLayout, not an ImageView; if loading fails, Glide falls back to the
                // wode_bg resource.
                Glide.with(getActivity())
                        .load(this.appThemeEntity.personalCenterVo.personalCenterTopImg)
                        .error(R.mipmap.wode_bg).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        img_bg.setBackground(resource);
                    }
                });
            }
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
