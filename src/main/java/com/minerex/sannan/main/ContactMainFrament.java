/*
 * Shows a government-services page made of a themed header image, a district picker, two tabbed
 * four-column grids of personal and legal-person themes, a short department list and shortcut
 * tiles. When the view is built, the fragment reads the stored login entity. If one exists, it
 * requests the area tree and the business data for districtId. onNext keeps the area tree for the
 * picker dialog and rebuilds every list and adapter from the business response. Taps launch uni
 * mini-program pages through DCUniMPSDK, passing a JSONObject built from the login entity, the
 * theme color and districtId. Confirming a district in the dialog changes districtId and sends the
 * business request again, which rebuilds all adapters.
 */
package com.minerex.sannan.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minerex.sannan.HomeActivity;
import com.minerex.sannan.R;
import com.minerex.sannan.adapter.ContactDepartAdapter;
import com.minerex.sannan.adapter.ContactThemeAdapter;
import com.minerex.sannan.adapter.FrAdapter;
import com.minerex.sannan.api.GovBusinessApi;
import com.minerex.sannan.api.GovGetOidApi;
import com.minerex.sannan.base.BaseFragment;
import com.minerex.sannan.entity.AppThemeEntity;
import com.minerex.sannan.entity.ChooseAreaHolder;
import com.minerex.sannan.entity.ChooseAreaTextView;
import com.minerex.sannan.entity.ChooseTownTextView;
import com.minerex.sannan.entity.ChooseVillageTextView;
import com.minerex.sannan.entity.GovBusinessDto;
import com.minerex.sannan.entity.GovBusinessEntity;
import com.minerex.sannan.entity.GovGetOidEntity;
import com.minerex.sannan.entity.JsonEntity;
import com.minerex.sannan.entity.WorkFirstLoginEntity;
import com.minerex.sannan.main.menu.SpaceItemDecoration;
import com.minerex.sannan.utils.Constants;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.SPUtils;
import com.minerex.sannan.utils.network.http.HttpManager;
import com.minerex.sannan.utils.network.listener.HttpOnNextListener;
import com.bumptech.glide.Glide;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import io.dcloud.feature.sdk.DCUniMPJSCallback;
import io.dcloud.feature.sdk.DCUniMPSDK;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts as its own HttpOnNextListener, so both API responses come back through onNext and are told
 * apart by method name. It is also the click listener for the header tiles, the tabs and the
 * department "more" link.
 */
public class ContactMainFrament extends BaseFragment  implements HttpOnNextListener, View.OnClickListener {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Theme set in onAttach and replaced by the sticky EventBus event. Its applyColor is read in
     * every launch payload and by the guide tile, so it must be set before any tile is tapped.
     */
    private AppThemeEntity appThemeEntity;
    private String mParam1;
    private String mParam2;
    private View rootview;
    private RecyclerView rcy_menu,rcy_fr,rcy_department;
    private GridLayoutManager manager,frManager;
    private LinearLayoutManager linearLayoutManager;

    private boolean isRefresh=false;
    private AndroidTreeView tView;
    private TreeNode root;
    /**
     * Scratch flag shared by govCountyNode and govTownNode to hand the marked state to each holder
     * item; its value only matters right after it is assigned.
     */
    private Boolean isClick;
    private Dialog dialog;
    /**
     * Pending selection inside the area dialog. Each opening clears it, tree taps set it, and only
     * the confirm button copies it into districtId and districtName.
     */
    private String nowId,nowName;
    /**
     * District sent as districtOid with every business request. It starts at a fixed id that
     * showDialog treats as the top-level city.
     */
    private String districtId="40280c846b8fb99b016b92fe1cd922f5";
    /**
     * Stays null until the dialog confirms a choice. Afterwards it is the header label and the
     * dialog title whenever districtId is not the starting id.
     */
    private  String districtName;
    private TextView tv_title,grbs_zw,grbs_hw,frbs_zw,frbs_hw,city_cnname,city_tlname,bumen_more;
    private RelativeLayout rl_area,rl_bszn,rl_zwyy,rl_rmfw,rl_zmhd;
    private LinearLayout banshi_left,banshi_right;
    private ImageView img_bg;
    private ContactThemeAdapter serverMenuAdapter;
    private HttpManager httpManager;
    private GovGetOidApi govGetOidApi;
    private GovBusinessApi govBusinessApi;
    private GovBusinessEntity govBusinessEntity;
    private FrAdapter frAdapter;
    private ContactDepartAdapter departAdapter;
    /**
     * The three lists behind the personal grid, the legal-person grid and the department list;
     * each business response refills all three.
     */
    private List<GovBusinessEntity.DataDTO.GrZtflDTO> grEntity;
    private List<GovBusinessEntity.DataDTO.FrZtflDTO> frEntity;
    private List<GovBusinessEntity.DataDTO.OrgListDTO> departEntity;
    private GovGetOidEntity govGetOidEntity;
    /**
     * True until onHiddenChanged finds a stored login entity and sends the requests once.
     */
    private boolean isFirst=true;
    /**
     * Login data parsed from the workEntity preference; its result fields and token fill every
     * launch payload.
     */
    private WorkFirstLoginEntity entity;
    /**
     * Created in initOnNext and reused by the dialog's confirm button, which only changes
     * districtOid before sending again.
     */
    private GovBusinessDto dto;

    public ContactMainFrament() {
        // Required empty public constructor
    }

    /**
     * Puts both strings into the argument Bundle so they survive fragment recreation; onCreate
     * copies them into mParam1 and mParam2.
     */
    public static ContactMainFrament newInstance(String param1, String param2) {
        ContactMainFrament fragment = new ContactMainFrament();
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

    /**
     * Binds the views, sets up the grids and may already start both requests before registering
     * for events and the mini-program callback.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootview=inflater.inflate(R.layout.fragment_contact_main_frament, container, false);
        initView();
        // Registered once the views and httpManager exist: a theme already posted arrives here.
        EventBus.getDefault().register(this);
        initUniapp();
        // Applies the theme that onAttach got from the host. If a sticky event was delivered at
        // registration, the header image may be loaded twice.
        if (appThemeEntity!=null){
            initUi(appThemeEntity);
        }
        return rootview;
    }

    /**
     * Order matters: initTitle binds the views that onClick and onNext touch, and initRcyView
     * gives the lists their layout managers before onNext sets adapters. initHttp runs last
     * because it may send requests.
     */
    private void initView() {
        initTitle();
        initRcyView();
        initHttp();
    }
    /**
     * The HttpManager is bound to this listener and to the host cast as RxAppCompatActivity, so
     * the host must be one. entity is read from preferences only when it is still null.
     */
    private void initHttp(){
        httpManager=new HttpManager(this,(RxAppCompatActivity)getActivity());
        if (entity==null){
            // Same three-step read used in onClick and onHiddenChanged: select the shannan_setting
            // store, read workEntity with an empty default, then parse. When parsing yields null,
            // initOnNext sends nothing.
            SPUtils.getInstance(getActivity(), "shannan_setting");
            String loginEntity=(String) SPUtils.get("workEntity","");
            entity = JsonBinder.paseJsonToObj(loginEntity, WorkFirstLoginEntity.class);
        }
       initOnNext();
    }
    /**
     * Sends two requests: the area tree (for the dialog) and business data for the current districtId.
     * Nothing is sent while no login entity is available; onHiddenChanged retries later.
     */
    private void initOnNext(){
        if (entity!=null){
            // Both APIs carry the same Constants.Authorization token.
            govGetOidApi=new GovGetOidApi(Constants.Authorization);
            httpManager.doHttpDeal(govGetOidApi);
            govBusinessApi=new GovBusinessApi(Constants.Authorization);
            dto=new GovBusinessDto();
            dto.districtOid=districtId;
            govBusinessApi.setDto(dto);
            httpManager.doHttpDeal(govBusinessApi);
            // One loading indicator covers two requests. onNext and onError each hide it, so it
            // disappears when the first response arrives.
            showLoadingUtil();
        }
    }

    /**
     * Both responses land here and are matched on mothead against each api's getMothed(). The area
     * tree is only stored. Business data rebuilds the three lists, their adapters and click
     * handlers. An empty result, or a call before initOnNext created the APIs, only hides the
     * loader.
     */
    @Override
    public void onNext(String result, String msg,String mothead, int code) {
        hideLoadingUtil();
        if (!TextUtils.isEmpty(result)&&govGetOidApi!=null){
            if (mothead.equals(govGetOidApi.getMothed())){
                govGetOidEntity=JsonBinder.paseJsonToObj(result,GovGetOidEntity.class);
            }else if (mothead.equals(govBusinessApi.getMothed())){
                govBusinessEntity= JsonBinder.paseJsonToObj(result,GovBusinessEntity.class);
                // The personal list is a new ArrayList per response, while the other two lists are
                // cleared and reused; all three adapters are recreated either way.
                grEntity=new ArrayList<>();
                // Takes at most the first seven personal themes. With the "more" tile appended
                // seven give eight items, which fill two rows of the four-column grid.
                for (int i=0;i<7&&i<govBusinessEntity.data.gr_ztfl.size();i++){
                    // add(i, x) inserts at index i, which here always equals the current size, so
                    // it appends. Example: ten themes yield indexes 0 to 6, and three themes yield
                    // all three.
                    grEntity.add(i,govBusinessEntity.data.gr_ztfl.get(i));
                }
                // The "more" tile is a local entry with an image resource and no oid. It is always
                // appended last, which the click handler relies on to tell it apart. Three themes
                // therefore give four tiles, and ten give eight.
                GovBusinessEntity.DataDTO.GrZtflDTO grMore=new GovBusinessEntity.DataDTO.GrZtflDTO();
                grMore.img=R.mipmap.fuwu_gengduo;
                grMore.name="更多主题";
                grEntity.add(grMore);
                serverMenuAdapter = new ContactThemeAdapter(getActivity(), grEntity,govBusinessEntity.picUrl);
                rcy_menu.setAdapter(serverMenuAdapter);
                serverMenuAdapter.setOnItemClickListener(new ContactThemeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        //uniapp详情页
                        if (position!=grEntity.size()-1){
                            try {
                                // Payload shared by the launches: platform token, theme color,
                                // user oid, phone, gov token, contact name, card number and
                                // districtId. It dereferences appThemeEntity and entity.result
                                // when the tile is tapped.
                                JSONObject object=new JSONObject();
                                object.put("token",Constants.Authorization);
                                object.put("themeColor",appThemeEntity.applyColor);
                                object.put("oid",entity.result.oid);
                                object.put("phone",entity.result.lxrPhone);
                                object.put("govToken",entity.token);
                                object.put("lxrName",entity.result.lxrName);
                                object.put("lxrCardno",entity.result.lxrCardno);
                                object.put("districtId",districtId);
                                // currentIndex is 0 for personal themes, 1 for legal-person themes
                                // and 2 for departments, the same values used by the more tiles
                                // and by bumen_more.
                                DCUniMPSDK.getInstance().startApp(getActivity(), "__UNI__46340D6", null, "pages/work/xizang/index_detail?token="+Constants.Authorization+"&action=redirect&oid="+grEntity.get(position).oid+"&districtId="+districtId+"&currentIndex=0",object);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else {
                            //tabbar更多主题
                            try {
                                JSONObject object=new JSONObject();
                                object.put("themeColor",appThemeEntity.applyColor);
                                object.put("token",Constants.Authorization);
                                object.put("oid",entity.result.oid);
                                object.put("phone",entity.result.lxrPhone);
                                object.put("govToken",entity.token);
                                object.put("lxrName",entity.result.lxrName);
                                object.put("lxrCardno",entity.result.lxrCardno);
                                object.put("districtId",districtId);
                                // The more tile passes the district as districtOid in the query
                                // instead of a theme oid.
                                DCUniMPSDK.getInstance().startApp(getActivity(), "__UNI__46340D6", null, "pages/work/xizang/index?token="+Constants.Authorization+"&action=redirect&districtOid="+districtId+"&currentIndex=0",object);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                // Created on the first response and cleared on later ones, so stale themes from
                // the previous district never remain.
                if (frEntity==null){
                    frEntity=new ArrayList<>();
                }
                frEntity.clear();
                // At most seven legal-person themes, for the same eight-tile layout as the
                // personal grid.
                for (int i=0;i<7&&i<govBusinessEntity.data.fr_ztfl.size();i++){
                    // Same append-by-index pattern as the personal grid. For example, four
                    // legal-person themes give four tiles plus the more tile, five in all.
                    frEntity.add(i,govBusinessEntity.data.fr_ztfl.get(i));
                }
                GovBusinessEntity.DataDTO.FrZtflDTO frMore=new GovBusinessEntity.DataDTO.FrZtflDTO();
                frMore.img=R.mipmap.fuwu_gengduo;
                frMore.name="更多主题";
                frEntity.add(frMore);
                frAdapter = new FrAdapter(getActivity(), frEntity,govBusinessEntity.picUrl);
                rcy_fr.setAdapter(frAdapter);
                frAdapter.setOnItemClickListener(new FrAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        //uniapp详情页
                        if (position!=frEntity.size()-1){
                            try {
                                JSONObject object=new JSONObject();
                                object.put("token",Constants.Authorization);
                                object.put("themeColor",appThemeEntity.applyColor);
                                object.put("oid",entity.result.oid);
                                object.put("phone",entity.result.lxrPhone);
                                object.put("govToken",entity.token);
                                object.put("lxrName",entity.result.lxrName);
                                object.put("lxrCardno",entity.result.lxrCardno);
                                object.put("districtId",districtId);
                                DCUniMPSDK.getInstance().startApp(getActivity(), "__UNI__46340D6", null, "pages/work/xizang/index_detail?token="+Constants.Authorization+"&action=redirect&oid="+frEntity.get(position).oid+"&districtId="+districtId+"&currentIndex=1",object);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else {
                            //tabbar更多主题
                            try {
                                JSONObject object=new JSONObject();
                                object.put("themeColor",appThemeEntity.applyColor);
                                object.put("token",Constants.Authorization);
                                object.put("oid",entity.result.oid);
                                object.put("phone",entity.result.lxrPhone);
                                object.put("govToken",entity.token);
                                object.put("lxrName",entity.result.lxrName);
                                object.put("lxrCardno",entity.result.lxrCardno);
                                object.put("districtId",districtId);
                                DCUniMPSDK.getInstance().startApp(getActivity(), "__UNI__46340D6", null, "pages/work/xizang/index?token="+Constants.Authorization+"&action=redirect&districtOid="+districtId+"&currentIndex=1",object);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                //部门列表
                if (departEntity==null){
                    departEntity=new ArrayList<>();
                }
                departEntity.clear();
                // Keeps at most the first three departments. For example, five departments give
                // the first three and two give both. The full list is reached through bumen_more.
                if ( govBusinessEntity.data.orgList.size()<3){
                    for (int i=0;i< govBusinessEntity.data.orgList.size();i++){
                        departEntity.add(i,govBusinessEntity.data.orgList.get(i));
                    }
                }else {
                    for (int i=0;i<3;i++){
                        departEntity.add(i,govBusinessEntity.data.orgList.get(i));
                    }
                }

                departAdapter = new ContactDepartAdapter(getActivity(), departEntity);
                rcy_department.setAdapter(departAdapter);
                departAdapter.setOnItemClickListener(new ContactDepartAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        //uniapp详情页
                        try {
                            JSONObject object=new JSONObject();
                            object.put("themeColor",appThemeEntity.applyColor);
                            object.put("token",Constants.Authorization);
                            object.put("oid",entity.result.oid);
                            object.put("phone",entity.result.lxrPhone);
                            object.put("govToken",entity.token);
                            object.put("lxrName",entity.result.lxrName);
                            object.put("lxrCardno",entity.result.lxrCardno);
                            object.put("districtId",districtId);
                            // Unlike the grid detail launches, this query carries no token
                            // parameter; the token still travels in the payload.
                            DCUniMPSDK.getInstance().startApp(getActivity(), "__UNI__46340D6", null, "pages/work/xizang/index_detail?action=redirect&oid="+departEntity.get(position).oid+"&districtId="+districtId+"&currentIndex=2",object);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        }
    }

    /**
     * Only hides the loader. The lists keep their previous contents, and if the area request
     * failed, govGetOidEntity stays null and the area tile ignores taps.
     */
    @Override
    public void onError(Throwable error, String method) {
        hideLoadingUtil();
    }


    private void initUniapp() {
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack(new DCUniMPSDK.IOnUniMPEventCallBack() {
            @Override
            public void onUniMPEventReceive(String event, Object data, DCUniMPJSCallback dcUniMPJSCallback) {
                if (event.equals("toDownloadFile")){
                    JsonEntity entity= JsonBinder.paseJsonToObj(data.toString(),JsonEntity.class);
                    // An unparsable payload or an empty msg ends the handling without any UI
                    // change.
                    if (entity == null || TextUtils.isEmpty(entity.msg)) {
                        return;
                    }
                    Uri uri = Uri.parse(entity.msg);
                    String scheme = uri.getScheme();
                    // The scheme check ignores case. A msg whose scheme is file, ftp or missing
                    // returns here without opening anything.
                    if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                        return;
                    }
                    // ACTION_VIEW with the browsable category, and with component and selector
                    // cleared, leaves resolution to apps that accept browsable web links.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Dispatches taps on the two tabs, the department "more" link, the area row and the four
     * shortcut tiles by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //切换到左侧标签
            case R.id.banshi_left:
                banshi_left.setBackgroundResource(R.mipmap.banshi_tab_bg_zuo1);
                banshi_right.setBackgroundResource(R.mipmap.banshi_tab_bg_zuo2);
                // Color.parseColor throws IllegalArgumentException if Constants.themeColor is not
                // a parsable color string.
                grbs_zw.setTextColor(Color.parseColor(Constants.themeColor));
                grbs_hw.setTextColor(Color.parseColor(Constants.themeColor));
                frbs_zw.setTextColor(getResources().getColor(R.color.color333));
                frbs_hw.setTextColor(getResources().getColor(R.color.color333));
                // The selected labels get a 10px bottom margin and the others a 10px top margin,
                // shifting the two pairs apart; setMargins takes pixels, not dp.
                LinearLayout.LayoutParams frNo=new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                frNo.setMargins(0,10,0,0);
                LinearLayout.LayoutParams grNo=new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                grNo.setMargins(0,0,0,10);
                frbs_zw.setLayoutParams(frNo);
                frbs_hw.setLayoutParams(frNo);
                grbs_zw.setLayoutParams(grNo);
                grbs_hw.setLayoutParams(grNo);
                rcy_menu.setVisibility(View.VISIBLE);
                rcy_fr.setVisibility(View.GONE);
                break;
                //切换到右侧标签
            case R.id.banshi_right:
                // Mirror of the left case: the legal-person labels take the theme color and the
                // bottom margin, the personal ones grey and the top margin, and only the
                // legal-person grid is visible.
                banshi_left.setBackgroundResource(R.mipmap.banshi_tab_bg_you1);
                banshi_right.setBackgroundResource(R.mipmap.banshi_tab_bg_you2);
                grbs_zw.setTextColor(getResources().getColor(R.color.color333));
                grbs_hw.setTextColor(getResources().getColor(R.color.color333));
                frbs_zw.setTextColor(Color.parseColor(Constants.themeColor));
                frbs_hw.setTextColor(Color.parseColor(Constants.themeColor));
                LinearLayout.LayoutParams frYes=new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                frYes.setMargins(0,10,0,0);
                LinearLayout.LayoutParams grYes=new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                grYes.setMargins(0,0,0,10);
                grbs_zw.setLayoutParams(frYes);
                grbs_hw.setLayoutParams(frYes);
                frbs_zw.setLayoutParams(grYes);
                frbs_hw.setLayoutParams(grYes);
                rcy_fr.setVisibility(View.VISIBLE);
                rcy_menu.setVisibility(View.GONE);
                break;
            // Opens the theme index with currentIndex=2. This payload uses the key districtOid
            // where the other launches use districtId.
            case R.id.bumen_more:
                //uniapp详情页
                try {
                    JSONObject object=new JSONObject();
                    object.put("themeColor",appThemeEntity.applyColor);
                    object.put("oid",entity.result.oid);
                    object.put("phone",entity.result.lxrPhone);
                    object.put("govToken",entity.token);
                    object.put("lxrName",entity.result.lxrName);
                    object.put("lxrCardno",entity.result.lxrCardno);
                    object.put("districtOid",districtId);
                    object.put("token",Constants.Authorization);
                    DCUniMPSDK.getInstance().startApp(getActivity(), "__UNI__46340D6", null, "pages/work/xizang/index?token="+Constants.Authorization+"&action=redirect&districtOid="+districtId+"&currentIndex=2",object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The picker opens only after the area tree response has been parsed; before that the
            // tap does nothing.
            case R.id.rl_area:
                if (govGetOidEntity!=null){
                    showDialog(context);
                }
                break;
            //办事指南
            case R.id.rl_bszn:
                if (entity==null){
                    SPUtils.getInstance(getActivity(), "shannan_setting");
                    String loginEntity=(String) SPUtils.get("workEntity","");
                    entity = JsonBinder.paseJsonToObj(loginEntity, WorkFirstLoginEntity.class);
                }
                Intent intent=new Intent(getActivity(),WebViewActivity.class);
                if (entity!=null&&!TextUtils.isEmpty(entity.usersGuidUrl)){
                    intent.putExtra("url",entity.usersGuidUrl);
                }else {
                    intent.putExtra("url","http://"+Constants.Page_Ip+"/usersguide/index.html");
                }
                intent.putExtra("isFull","0");
                intent.putExtra("title","办事指南");
                intent.putExtra("applyColor",appThemeEntity.applyColor);
                startActivity(intent);
                break;
                //政务预约
            case R.id.rl_zwyy:
                // Uses entity as it is, without the preference reload done by neighbouring cases,
                // and sends only theme color, both tokens and phone.
                try {
                    JSONObject object=new JSONObject();
                    object.put("themeColor",appThemeEntity.applyColor);
                    object.put("token",Constants.Authorization);
                    object.put("govToken",entity.token);
                    object.put("phone",entity.result.lxrPhone);
                    DCUniMPSDK.getInstance().startApp(getActivity(), "__UNI__46340D6", null, "pages/progresswork/progressworkhome?action=redirect",object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
                //热门服务
            case R.id.rl_rmfw:
                // Reloads entity if null, then opens the hot-services page for the current
                // district.
                if (entity==null){
                    SPUtils.getInstance(getActivity(), "shannan_setting");
                    String loginEntity=(String) SPUtils.get("workEntity","");
                    entity = JsonBinder.paseJsonToObj(loginEntity, WorkFirstLoginEntity.class);
                }
                try {
                    JSONObject object=new JSONObject();
                    object.put("themeColor",appThemeEntity.applyColor);
                    object.put("token",Constants.Authorization);
                    object.put("oid",entity.result.oid);
                    object.put("phone",entity.result.lxrPhone);
                    object.put("govToken",entity.token);
                    object.put("lxrName",entity.result.lxrName);
                    object.put("lxrCardno",entity.result.lxrCardno);
                    object.put("districtId",districtId);

                    DCUniMPSDK.getInstance().startApp(getActivity(), "__UNI__46340D6", null, "pages/work/xizang/remen_detail?token="+Constants.Authorization+"&action=redirect&districtOid="+districtId,object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
                //政民互动
            case R.id.rl_zmhd:
                // Reloads entity if null. This launch sends no district in either the payload or
                // the query.
                if (entity==null){
                    SPUtils.getInstance(getActivity(), "shannan_setting");
                    String loginEntity=(String) SPUtils.get("workEntity","");
                    entity = JsonBinder.paseJsonToObj(loginEntity, WorkFirstLoginEntity.class);
                }
                try {
                    JSONObject object=new JSONObject();
                    object.put("themeColor",appThemeEntity.applyColor);
                    object.put("token",Constants.Authorization);
                    object.put("phone",entity.result.lxrPhone);
                    object.put("govToken",entity.token);
                    object.put("oid",entity.result.oid);
                    object.put("lxrName",entity.result.lxrName);
                    object.put("lxrCardno",entity.result.lxrCardno);

                    DCUniMPSDK.getInstance().startApp(getActivity(), "__UNI__46340D6", null, "pages/index/center/political-civil-interaction/political_civil_interaction?token="+Constants.Authorization+"&action=redirect",object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * Keeps one Dialog but inflates a new layout and rebuilds the whole tree on each opening, so
     * the marks reflect the current districtId. Only the first entry of govCityList is shown, so
     * the list must hold at least one city.
     */
    private  void  showDialog(Context mContext){
        if (dialog == null) {
            dialog=new Dialog(mContext,R.style.my_dialog);
        }
        // Cleared so that confirming without tapping a node leaves the district unchanged.
        nowId=null;
        nowName=null;
        View view=View.inflate(mContext, R.layout.choose_area_dialog,null);
        dialog.setContentView(view);
        RelativeLayout containerView=dialog.findViewById(R.id.containerView);
        tv_title=dialog.findViewById(R.id.tv_title);
        Button btn_right=dialog.findViewById(R.id.btn_right);
        // Confirm copies the pending nowId/nowName, set by the last node tapped in this opening,
        // into districtId/districtName. It then re-requests business data with the same dto
        // and api objects. With no node tapped yet the district stays as it is.
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // Without a tap during this opening, the dialog just closes.
                 if (nowId==null){ dialog.dismiss(); return; }
                 districtId=nowId;
                 districtName=nowName;
                 city_cnname.setText(districtName);
                 dto.districtOid=districtId;
                 govBusinessApi.setDto(dto);
                 httpManager.doHttpDeal(govBusinessApi);
                showLoadingUtil();
                 dialog.dismiss();
            }
        });
        // The city node is marked when districtId is empty or is the starting id, meaning the city
        // itself is current. Otherwise the title shows the confirmed districtName.
        Boolean itemStatus;
        if (TextUtils.isEmpty(districtId)){
            //第一次进入  第一个一级默认展开
            itemStatus=true;
            tv_title.setText(govGetOidEntity.govCityList.get(0).name);
        }else{
            if (districtId.equals("40280c846b8fb99b016b92fe1cd922f5")){
                tv_title.setText(govGetOidEntity.govCityList.get(0).name);
                itemStatus=true;
            }else {
                itemStatus=false;
                //判断市州id默认展开
                tv_title.setText(districtName);
            }

        }
        // The city node gets no explicit view holder, so the tree's default ChooseAreaHolder draws
        // it. Tapping it makes the city's own id the pending choice.
        final TreeNode parentFirst = new TreeNode(new ChooseAreaHolder.IconTreeItem(govGetOidEntity.govCityList.get(0).name,new ChooseAreaHolder.ItemOnclickLister(){
            @Override
            public void onItemClick(TreeNode node) {
                tv_title.setText(govGetOidEntity.govCityList.get(0).name);
                nowId=govGetOidEntity.govCityList.get(0).id;
                nowName=govGetOidEntity.govCityList.get(0).name;
            }
        },itemStatus));
        // A fresh root per opening; the previous tree is discarded along with the old content
        // view.
        root=TreeNode.root();
        root.addChildren(parentFirst);
        // Expanded from the start so the counties are visible without a tap.
        parentFirst.setExpanded(true);
        //第一级
        govCountyNode(govGetOidEntity.govCityList.get(0).govCountyList,parentFirst);
        // Must follow tree building because it wraps the current root in a new AndroidTreeView;
        // addView then uses that new tView.
        initView(containerView);
        containerView.addView(tView.getView());
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Counties that have towns become expandable holder nodes, marked when their id equals districtId.
     * Counties without towns become text leaves, marked through cat.isCheck.
     */
    private void govCountyNode(List<GovGetOidEntity.GovCityListDTO.GovCountyListDTO> govCountyList,TreeNode parentFirst){
        for (GovGetOidEntity.GovCityListDTO.GovCountyListDTO cat : govCountyList) {
            //二级下边有数据
            if (cat != null && cat.govTownList.size()>0){
                if (!TextUtils.isEmpty(districtId)){
                    if (districtId.equals(cat.id)){
                        isClick=true;
                    }else {
                        isClick=false;
                    }
                }else {
                    isClick=false;
                }
                // The listener captures cat, so each branch sets its own county as the pending
                // choice.
                TreeNode parentNext = new TreeNode(new ChooseAreaHolder.IconTreeItem(cat.name,new ChooseAreaHolder.ItemOnclickLister(){
                    @Override
                    public void onItemClick(TreeNode node) {
                        tv_title.setText(cat.name);
                        nowId=cat.id;
                        nowName=cat.name;
                    }
                },isClick));
                parentFirst.addChild(parentNext);
                // Builds the towns under this county one level down.
                govTownNode(cat.govTownList,parentNext);
            }else {
                //上一级节点
                final TreeNode parentNext = new TreeNode(cat).setViewHolder(new ChooseAreaTextView(getActivity()));
                if (!TextUtils.isEmpty(districtId) && districtId.equals(cat.id)){
                    // isCheck lives on the DTO itself and survives between openings. It is
                    // rewritten on every build so that only the current districtId stays marked.
                    cat.isCheck=true;
                }else {
                    cat.isCheck=false;
                }
                parentFirst.addChild(parentNext);
                parentNext.setClickListener(countyClickListener);
            }
        }
    }
    /**
     * Same rule one level down: towns with villages become ChooseAreaHolder branches marked
     * through isClick, and towns without villages become ChooseTownTextView leaves marked through
     * isCheck and handled by townClickListener.
     */
    private void govTownNode(List<GovGetOidEntity.GovCityListDTO.GovCountyListDTO.GovTownListDTO> govTownList,TreeNode parentFirst){
        for (GovGetOidEntity.GovCityListDTO.GovCountyListDTO.GovTownListDTO cat : govTownList) {
            //有数据
            if (cat != null && cat.govVillageList.size()>0){
                if (!TextUtils.isEmpty(districtId)){
                    if (districtId.equals(cat.id)){
                        isClick=true;
                    }else {
                        isClick=false;
                    }
                }else {
                    isClick=false;
                }
                TreeNode parentNext = new TreeNode(new ChooseAreaHolder.IconTreeItem(cat.name,new ChooseAreaHolder.ItemOnclickLister(){
                    @Override
                    public void onItemClick(TreeNode node) {
                        tv_title.setText(cat.name);
                        nowId=cat.id;
                        nowName=cat.name;
                    }
                },isClick));
                parentFirst.addChild(parentNext);
                govVillageNode(cat.govVillageList,parentNext);
            }else {
                //上一级节点
                final TreeNode parentNext = new TreeNode(cat).setViewHolder(new ChooseTownTextView(getActivity()));
                if (!TextUtils.isEmpty(districtId) && districtId.equals(cat.id)){
                    cat.isCheck=true;
                }else {
                    cat.isCheck=false;
                }
                parentFirst.addChild(parentNext);
                parentNext.setClickListener(townClickListener);
            }
        }
    }
    /**
     * Villages are always leaves. Rebuilding rewrites isCheck on every village, so when districtId
     * equals a village id, only that village stays marked and all others return to false.
     */
    private void govVillageNode(List<GovGetOidEntity.GovCityListDTO.GovCountyListDTO.GovTownListDTO.GovVillageListDTO> govVillageList,TreeNode parentFirst){
        for (GovGetOidEntity.GovCityListDTO.GovCountyListDTO.GovTownListDTO.GovVillageListDTO cat : govVillageList) {
            //上一级节点
            final TreeNode parentNext = new TreeNode(cat).setViewHolder(new ChooseVillageTextView(getActivity()));
            if (!TextUtils.isEmpty(districtId)){
                if (districtId.equals(cat.id)){
                    cat.isCheck=true;
                }else {
                    cat.isCheck=false;
                }
            }else {
                cat.isCheck=false;
            }
            parentFirst.addChild(parentNext);
            parentNext.setClickListener(villageClickListener);
        }
    }
    //区县
    private TreeNode.TreeNodeClickListener countyClickListener = new TreeNode.TreeNodeClickListener() {
        @Override
        public void onClick(TreeNode node, Object value) {
            GovGetOidEntity.GovCityListDTO.GovCountyListDTO item = (GovGetOidEntity.GovCityListDTO.GovCountyListDTO) value;
            tv_title.setText(item.name);
            nowId=item.id;
            nowName=item.name;
        }
    };
    //乡镇
    private TreeNode.TreeNodeClickListener townClickListener = new TreeNode.TreeNodeClickListener() {
        @Override
        public void onClick(TreeNode node, Object value) {
            GovGetOidEntity.GovCityListDTO.GovCountyListDTO.GovTownListDTO item = (GovGetOidEntity.GovCityListDTO.GovCountyListDTO.GovTownListDTO) value;
            tv_title.setText(item.name);
            nowId=item.id;
            nowName=item.name;
        }
    };
    //乡村
    private TreeNode.TreeNodeClickListener villageClickListener = new TreeNode.TreeNodeClickListener() {
        @Override
        public void onClick(TreeNode node, Object value) {
            GovGetOidEntity.GovCityListDTO.GovCountyListDTO.GovTownListDTO.GovVillageListDTO item = (GovGetOidEntity.GovCityListDTO.GovCountyListDTO.GovTownListDTO.GovVillageListDTO) value;
            tv_title.setText(item.name);
            nowId=item.id;
            nowName=item.name;
        }
    };

    /**
     * Creates a new AndroidTreeView over the current root with animation off and the custom
     * container style. ChooseAreaHolder is the default holder, which draws the nodes built without
     * setViewHolder: the city and the branches.
     */
    private void initView(RelativeLayout container) {
        // you can set the style for the tree here
        if (isRefresh) {
            container.removeAllViews(); // 清空所有Views
        }
        tView = new AndroidTreeView(getActivity(), root);
        tView.setDefaultAnimation(false);
        tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
        tView.setDefaultViewHolder(ChooseAreaHolder.class);
    }
    /**
     * Binds header, tab and tile views and routes their taps to onClick. The personal labels start
     * in the theme color, matching the left tab's selected styling.
     */
    private void initTitle() {
        img_bg=rootview.findViewById(R.id.img_bg);
        banshi_left=rootview.findViewById(R.id.banshi_left);
        banshi_right=rootview.findViewById(R.id.banshi_right);
        grbs_zw=rootview.findViewById(R.id.grbs_zw);
        grbs_hw=rootview.findViewById(R.id.grbs_hw);
        frbs_zw=rootview.findViewById(R.id.frbs_zw);
        frbs_hw=rootview.findViewById(R.id.frbs_hw);
        rl_area=rootview.findViewById(R.id.rl_area);
        city_tlname=rootview.findViewById(R.id.city_tlname);
        city_cnname=rootview.findViewById(R.id.city_cnname);
        rl_bszn=rootview.findViewById(R.id.rl_bszn);
        rl_zwyy=rootview.findViewById(R.id.rl_zwyy);
        rl_rmfw=rootview.findViewById(R.id.rl_rmfw);
        rl_zmhd=rootview.findViewById(R.id.rl_zmhd);
        bumen_more = rootview.findViewById(R.id.bumen_more);
        grbs_zw.setTextColor(Color.parseColor(Constants.themeColor));
        grbs_hw.setTextColor(Color.parseColor(Constants.themeColor));
        rl_area.setOnClickListener(this);
        rl_bszn.setOnClickListener(this);
        rl_zwyy.setOnClickListener(this);
        rl_rmfw.setOnClickListener(this);
        rl_zmhd.setOnClickListener(this);
        banshi_left.setOnClickListener(this);
        banshi_right.setOnClickListener(this);
        bumen_more.setOnClickListener(this);

    }
    //初始化rcy
    private void initRcyView(){
        rcy_menu=rootview.findViewById(R.id.rcy_menu);
        manager = new GridLayoutManager(getActivity(), 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int postion) {
                    return 1;
            }
        });
        rcy_menu.setLayoutManager(manager);
        rcy_menu.setNestedScrollingEnabled(false);
        // Spacing of 10dp converted to pixels; on a 2.75 density screen this is 10 * 2.75 + 0.5 =
        // 28.0, which gives 28.
        rcy_menu.addItemDecoration(new SpaceItemDecoration(4, dip2px(context, 10)));

        rcy_fr=rootview.findViewById(R.id.rcy_fr);
        frManager = new GridLayoutManager(getActivity(), 4);
        frManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int postion) {
                return 1;
            }
        });
        rcy_fr.setLayoutManager(frManager);
        rcy_fr.setNestedScrollingEnabled(false);
        rcy_fr.addItemDecoration(new SpaceItemDecoration(4, dip2px(context, 10)));

        // The department list is a plain vertical list of at most three rows filled by onNext.
        rcy_department=rootview.findViewById(R.id.rcy_department);
        linearLayoutManager=new LinearLayoutManager(getActivity());
        rcy_department.setLayoutManager(linearLayoutManager);
    }


    /**
     * Loads the login entity when the tab is first shown and keeps retrying on each show until one
     * is found. After that isFirst stops further requests, and a show only reloads the entity,
     * which may be another user's after a logout.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            if (isFirst){
                SPUtils.getInstance(getActivity(), "shannan_setting");
                String loginEntity=(String) SPUtils.get("workEntity","");
                entity = JsonBinder.paseJsonToObj(loginEntity, WorkFirstLoginEntity.class);
                if (entity!=null){
                    initOnNext();
                    isFirst=false;
                }
            }else {
                // Later shows only refresh entity, so launches use the current stored login while
                // the displayed data stays from the last request.
                SPUtils.getInstance(getActivity(), "shannan_setting");
                entity = JsonBinder.paseJsonToObj((String) SPUtils.get("workEntity",""), WorkFirstLoginEntity.class);
            }

        }
    }

    /**
     * Left empty; loading is driven by onCreateView and onHiddenChanged.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * Casts the host to HomeActivity, so the fragment must be attached to one. The theme is taken
     * from it before any view exists, and onCreateView then applies it.
     */
    @Override
    public void onAttach( Context context) {
        super.onAttach(context);
        appThemeEntity= ((HomeActivity) context).toValue();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Pairs with the registration in onCreateView; each new view registers again and receives the
     * sticky theme.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
    /**
     * Adds 0.5 before truncating to round to the nearest pixel; for example, 10dp at density 1.5
     * gives 15.5, which becomes 15.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Sticky, so the latest AppThemeEntity posted before registration is delivered when register
     * runs. It runs on the main thread because it updates a view. The stored bean supplies
     * applyColor to later launches.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(AppThemeEntity bean) {
        if (bean!=null){
            appThemeEntity=bean;
            initUi(bean);
        }
    }

    /**
     * Loads workTopBackgroup into the header image and shows banshi_bg if the load fails.
     * Glide.with(getActivity()) needs the fragment to be attached.
     */
    private void initUi(AppThemeEntity bean) {
        Glide.with(getActivity()).load(bean.workTopBackgroup).error(R.mipmap.banshi_bg).into(img_bg);
    }
}
