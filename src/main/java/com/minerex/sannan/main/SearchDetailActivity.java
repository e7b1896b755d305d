/*
 * Shows results for a search term in two lists, services and news, and opens whichever item the
 * user taps. The term arrives in the intent, and initView shows it and sends the first
 * HomeSearchApi request. Each later edit of the field resends the request with the new text, while
 * clearing the field empties both lists. All replies come back through onNext, which tells them
 * apart by method name: a search reply replaces the lists and counts, and a ServerDetailApi reply
 * decides how to open one service. A service of appType "0" opens as a web page, and one of
 * appType "1" goes to DownWgtUtils.downLoad after storage-permission, login and real-name checks.
 * A news item opens a page through DCUniMPSDK.
 */
package com.minerex.sannan.main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minerex.sannan.LoginActivity;
import com.minerex.sannan.R;
import com.minerex.sannan.adapter.SearchDetailAdapter;
import com.minerex.sannan.adapter.SearchZXAdapter;
import com.minerex.sannan.api.HomeSearchApi;
import com.minerex.sannan.api.ServerDetailApi;
import com.minerex.sannan.base.BaseActivity;
import com.minerex.sannan.entity.HistorySearchEntity;
import com.minerex.sannan.entity.LoginEntity;
import com.minerex.sannan.entity.ServersEntity;
import com.minerex.sannan.utils.Constants;
import com.minerex.sannan.utils.DownWgtUtils;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.SPUtils;
import com.minerex.sannan.utils.network.http.HttpManager;
import com.minerex.sannan.utils.network.listener.HttpOnNextListener;

import dc.squareup.okhttp3.OkHttpClient;

import io.dcloud.feature.sdk.DCUniMPSDK;

import java.util.ArrayList;

import org.json.JSONObject;

public class SearchDetailActivity extends BaseActivity implements HttpOnNextListener, View.OnClickListener, SearchDetailAdapter.OnItemClickListener, SearchZXAdapter.OnItemClickListener {

    private ImageView iv_back;
    private RecyclerView rcv_history, rcv_zx;
    private EditText et_search;

    private TextView tv_text_fw, tv_text_zx, tv_number_fw, tv_number_zx;

    private LinearLayoutManager layoutManager, zxLayoutManager;
    private SearchDetailAdapter adapter;
    private SearchZXAdapter zxAdapter;


    /**
     * Last parsed search reply; the adapters are given its fuwu and xinwen hit lists, and item
     * clicks index into those same lists.
     */
    private HistorySearchEntity entity;
    /**
     * One HttpManager sends both the search and the service-detail requests, with this activity as
     * the listener for both.
     */
    private HttpManager httpManager;
    private HomeSearchApi api;
    private String title, applyColor;

    /**
     * Handed to DownWgtUtils.downLoad for service downloads.
     */
    private OkHttpClient okHttpClient;
    /**
     * Reused for every service tap; its id and authorization are set again before each request.
     */
    private ServerDetailApi serverDetailApi;
    private LoginEntity loginEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_search_detail);
        okHttpClient = new OkHttpClient();
        serverDetailApi = new ServerDetailApi();
        // Sets up SPUtils with the "shannan_setting" name before the stored login JSON is read
        // under "userInfo".
        SPUtils.getInstance(this, "shannan_setting");
        String loginInfo = (String) SPUtils.get("userInfo", "");
        // loginEntity is read here and again for each service opened, so a login made since is seen.
        loginEntity = JsonBinder.paseJsonToObj(loginInfo, LoginEntity.class);
        initView();
    }

    private void initView() {
        title = getIntent().getStringExtra("title");
        // applyColor is passed on to every web page and mini-program page opened here.
        applyColor = getIntent().getStringExtra("applyColor");
        iv_back = findViewById(R.id.iv_back);
        tv_text_fw = findViewById(R.id.tv_text_fw);
        tv_text_zx = findViewById(R.id.tv_text_zx);
        tv_number_fw = findViewById(R.id.tv_number_fw);
        tv_number_zx = findViewById(R.id.tv_number_zx);
        iv_back.setOnClickListener(this);
        // Both list headers show the current term; the TextWatcher keeps them in step with the
        // field.
        tv_text_fw.setText(title);
        tv_text_zx.setText(title);

        et_search = findViewById(R.id.et_search);
        // The text is set before the TextWatcher is added, so this does not trigger a request
        // while api and httpManager are still null.
        et_search.setText(title);
        et_search.requestFocus();
        // Places the cursor after the prefilled term.
        et_search.setSelection(et_search.length());
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_text_fw.setText(s);
                tv_text_zx.setText(s);
                if (!TextUtils.isEmpty(s.toString())) {
                    // Each edit reuses the same api object, updating its title and sending a new
                    // request; replies are handled in the order they arrive, so the last one to
                    // come back decides what the lists show.
                    api.setTitle(s.toString());
                    httpManager.doHttpDeal(api);
                } else {
                    // The adapters exist only once a search reply or an error has arrived, so an
                    // earlier clear skips them.
                    if (adapter != null) {
                        adapter.functionItems.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (zxAdapter != null) {
                        zxAdapter.functionItems.clear();
                        zxAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        rcv_history = findViewById(R.id.rcv_history);
        rcv_history.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(this);
        rcv_history.setLayoutManager(layoutManager);

        rcv_zx = findViewById(R.id.rcv_zx);
        rcv_zx.setNestedScrollingEnabled(false);
        zxLayoutManager = new LinearLayoutManager(this);
        rcv_zx.setLayoutManager(zxLayoutManager);

        // Hidden again by onNext or onError when the first reply arrives.
        showLoadingUtil();
        httpManager = new HttpManager(SearchDetailActivity.this, this);
        // Created after the TextWatcher is registered but within the same synchronous setup, so it
        // exists before any edit can reach afterTextChanged; Constants.Authorization is sent as
        // the authorization.
        api = new HomeSearchApi(Constants.Authorization, title);
        httpManager.doHttpDeal(api);
    }

    @Override
    public void onFWItemList(View v, int position) {
        if (entity.fuwu.hits.get(position).sourceAsMap.appType.equals("0")) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", entity.fuwu.hits.get(position).sourceAsMap.appAddress);
            intent.putExtra("title", entity.fuwu.hits.get(position).sourceAsMap.title);
            intent.putExtra("applyColor", applyColor);
            startActivity(intent);
        } else {
            // The loading indicator stays until the detail reply or an error arrives.
            showLoadingUtil();
            serverDetailApi.setId(entity.fuwu.hits.get(position).sourceAsMap.esId);
            serverDetailApi.setAuthorization(Constants.Authorization);
            httpManager.doHttpDeal(serverDetailApi);
        }
    }

    @Override
    public void onZXItemList(View v, int position) {
        try {
            JSONObject jsonObjectMP = new JSONObject();
            jsonObjectMP.put("themeColor", applyColor);
            jsonObjectMP.put("token", Constants.Authorization);
            // Opens the page for the tapped news item, passing its id as detailDate and the theme
            // color and token as extra data; any exception is printed and the tap has no other
            // effect.
            DCUniMPSDK.getInstance().startApp(this, "__UNI__46340D6", null, "pages/index/homepolicydetail?detailDate="+entity.xinwen.hits.get(position).sourceAsMap.id+"&action=redirect", jsonObjectMP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNext(String resulte, String msg, String method, int code) {
        // Hidden for every reply, including an empty one, which otherwise changes nothing.
        hideLoadingUtil();
        if (!TextUtils.isEmpty(resulte)) {
            // A response is matched to its request by comparing method with each api's method name.
            if (method.equals(api.getMothed())) {
                // If parsing gives null, the lists and counts keep showing the previous result.
                entity = JsonBinder.paseJsonToObj(resulte, HistorySearchEntity.class);
                if (entity != null) {
                    // The first reply creates and attaches the adapters; later replies point the
                    // existing adapters at the new hit lists and redraw.
                    if (adapter != null) {
                        adapter.functionItems.clear();
                        adapter.functionItems = entity.fuwu.hits;
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new SearchDetailAdapter(this, entity.fuwu.hits, api);
                        adapter.setOnItemClickListener(this);
                        rcv_history.setAdapter(adapter);
                    }
                    if (zxAdapter != null) {
                        zxAdapter.functionItems.clear();
                        zxAdapter.functionItems = entity.xinwen.hits;
                        zxAdapter.notifyDataSetChanged();
                    } else {
                        zxAdapter = new SearchZXAdapter(this, entity.xinwen.hits);
                        zxAdapter.setOnItemClickListener(this);
                        rcv_zx.setAdapter(zxAdapter);
                    }
                    // Each count is the number of hits in its list, turned into text by
                    // concatenating with "".
                    tv_number_fw.setText(entity.fuwu.hits.size()+"");
                    tv_number_zx.setText(entity.xinwen.hits.size()+"");
                }
            } else if (method.equals(serverDetailApi.getMothed())) {
                // The reply is parsed as a single service; isLogin, appType and the other fields
                // checked below come from it.
                ServersEntity.AppsDTO appsEntity = JsonBinder.paseJsonToObj(resulte, ServersEntity.AppsDTO.class);
                SPUtils.getInstance(this, "shannan_setting");
                loginEntity = JsonBinder.paseJsonToObj((String) SPUtils.get("userInfo", ""), LoginEntity.class);
                // When isLogin is "1", the service needs a logged-in user; without one,
                // LoginActivity is started for a result with request code 300, and nothing else
                // happens here.
                if (appsEntity.isLogin.equals("1")) {
                    if (isLogin()) {
                        // An appType other than "0" or "1" opens nothing, in this branch and in
                        // the no-login branch below.
                        if (appsEntity.appType.equals("0")) {
                            Intent intent = new Intent(this, WebViewActivity.class);
                            intent.putExtra("url", appsEntity.appAddress);
                            // isFull and the title come from the detail reply rather than from the
                            // search hit.
                            intent.putExtra("isFull", appsEntity.isFull);
                            intent.putExtra("title", appsEntity.zhName);
                            intent.putExtra("applyColor", applyColor);
                            startActivity(intent);
                        } else if (appsEntity.appType.equals("1")) {
                            // On API 30 and above, all-files access is required; below that, both
                            // read and write storage permissions are. If one is missing, a dialog
                            // is shown and nothing is downloaded until the user taps again.
                            //适配Android 11
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                //是否有所有文件的管理权限
                                if (!Environment.isExternalStorageManager()) {
                                    showAndroid11PermissionDialog();
                                    return;
                                }
                            } else {
                                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    showPermissionDownLoadDialog();
                                    return;
                                }
                            }
                            // Services whose package parameters ask for "chineseName" or
                            // "cardNumber" need a real-name verified user, and all others download
                            // straight away. Example: parameters [phone, cardNumber] set isAuthen
                            // to false, so the download runs only if isRealName is 1; otherwise a
                            // toast asks for verification.
                            boolean isAuthen = true;
                            if (appsEntity.packageParameters.size() > 0) {
                                for (int i = 0; i < appsEntity.packageParameters.size(); i++) {
                                    if (appsEntity.packageParameters.get(i).parameterValue.equals("chineseName") || appsEntity.packageParameters.get(i).parameterValue.equals("cardNumber")) {
                                        isAuthen = false;
                                    }
                                }
                            }
                            if (isAuthen) {
                                // Downloads with the shared client, passing the service and the
                                // stored login.
                                DownWgtUtils.downLoad(SearchDetailActivity.this, okHttpClient, appsEntity, loginEntity);
                            } else {
                                if (loginEntity.data.userInfo.isRealName == 1) {
                                    DownWgtUtils.downLoad(SearchDetailActivity.this, okHttpClient, appsEntity, loginEntity);
                                } else {
                                    showToast("请先实名认证成功！");
                                }
                            }
                        }
                    } else {
                        startActivityForResult(LoginActivity.class, 300);
                    }
                } else {
                    // When login is not required, a web service opens the same way, and a
                    // downloadable one still needs storage permission.
                    if (appsEntity.appType.equals("0")) {
                        Intent intent = new Intent(this, WebViewActivity.class);
                        intent.putExtra("url", appsEntity.appAddress);
                        intent.putExtra("isFull", appsEntity.isFull);
                        intent.putExtra("title", appsEntity.zhName);
                        intent.putExtra("applyColor", applyColor);
                        startActivity(intent);
                    } else if (appsEntity.appType.equals("1")) {
                        //适配Android 11
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            //是否有所有文件的管理权限
                            if (!Environment.isExternalStorageManager()) {
                                showAndroid11PermissionDialog();
                                return;
                            }
                        } else {
                            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                showPermissionDownLoadDialog();
                                return;
                            }
                        }
                        // DownWgtUtils.mayOpen decides from the service and the stored login
                        // whether the download may start.
                        if (DownWgtUtils.mayOpen(appsEntity, loginEntity)) {
                            DownWgtUtils.downLoad(SearchDetailActivity.this, okHttpClient, appsEntity, loginEntity);
                        } else {
                            showToast("请先实名认证成功！");
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onError(Throwable e, String method) {
        // Runs for a failure of either request: the headers are blanked and both lists are shown
        // empty, created empty if no reply had built them yet. The field keeps its text.
        hideLoadingUtil();
        tv_text_fw.setText("");
        tv_text_zx.setText("");
        if (adapter != null) {
            // After a search reply, the adapters hold the same list objects as entity, so this
            // clear also empties entity's hit lists.
            adapter.functionItems.clear();
            adapter.notifyDataSetChanged();
        } else {
            // The api is handed to the new adapter just as in onNext.
            adapter = new SearchDetailAdapter(this, new ArrayList<>(), api);
            adapter.setOnItemClickListener(this);
            rcv_history.setAdapter(adapter);
        }
        if (zxAdapter != null) {
            zxAdapter.functionItems.clear();
            zxAdapter.notifyDataSetChanged();
        } else {
            zxAdapter = new SearchZXAdapter(this, new ArrayList<>());
            zxAdapter.setOnItemClickListener(this);
            rcv_zx.setAdapter(zxAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is wired to this listener.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Used below API 30. The positive button requests read and write storage with request code
     * 311, and cancel just closes the dialog.
     */
    private void showPermissionDownLoadDialog() {
        new AlertDialog.Builder(this)
                .setTitle("权限请求")
                .setMessage("我们需要读写文件权限来打开文件。请授予此权限以正常使用应用功能。")
                .setPositiveButton("确定", (dialog, which) -> {
                    // 申请权限
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 311);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Used on API 30 and above, where all-files access is granted from the system settings page.
     * The positive button opens that page for this package.
     */
    private void showAndroid11PermissionDialog() {
        new AlertDialog.Builder(this)
                .setTitle("权限请求")
                .setMessage("我们需要读写文件权限来打开文件。请找到智慧山南APP并允许获取文件权限。")
                .setPositiveButton("确定", (dialog, which) -> {
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
