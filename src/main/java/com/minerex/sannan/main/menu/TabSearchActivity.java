/*
 * A search screen for services. It starts with a term from the launching intent and sends it to
 * ServerApi or HomeUserApi, depending on isLogin(). It then searches again on each edit of the
 * search box. onNext turns the response into one flat list of apps, which backs the adapter, and
 * switches between the results view and the no-data view. Tapping an app opens a web view or
 * starts a download, gated by login, storage permission and, for sensitive apps, real-name status.
 * Taps that do not stop at a permission dialog also record the app in a short recent list in
 * shared preferences.
 */
package com.minerex.sannan.main.menu;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minerex.sannan.LoginActivity;
import com.minerex.sannan.R;
import com.minerex.sannan.adapter.SearchTABAdapter;
import com.minerex.sannan.api.HomeUserApi;
import com.minerex.sannan.api.ServerApi;
import com.minerex.sannan.base.BaseActivity;
import com.minerex.sannan.entity.LoginEntity;
import com.minerex.sannan.entity.ServersEntity;
import com.minerex.sannan.main.WebViewActivity;
import com.minerex.sannan.utils.Constants;
import com.minerex.sannan.utils.DownWgtUtils;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.SPUtils;
import com.minerex.sannan.utils.network.http.HttpManager;
import com.minerex.sannan.utils.network.listener.HttpOnNextListener;

import dc.squareup.okhttp3.OkHttpClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves both as the HTTP callback for its own requests and as the click listener for the result
 * rows.
 */
public class TabSearchActivity extends BaseActivity implements HttpOnNextListener, SearchTABAdapter.OnItemClickListener {
    private EditText et_search;
    private ImageView iv_back;
    private RecyclerView rcy_tab;
    private SearchTABAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Groups parsed from the latest successful response. Only groups after the first contribute
     * apps.
     */
    private List<ServersEntity> entity;
    /**
     * The list handed to each SearchTABAdapter. It is cleared and refilled in place, so the
     * adapter it was given sees every change after notifyDataSetChanged.
     */
    private List<ServersEntity.AppsDTO> app = new ArrayList<>();
    /**
     * title is the first search term; applyColor is only passed through to WebViewActivity.
     */
    private String title, applyColor;
    private HttpManager httpManager;
    private ServerApi api;
    private NestedScrollView sv_rcy;
    private RelativeLayout rl_nodata;
    /**
     * Built only in initView when not logged in. The text watcher reuses it by changing its name
     * filter.
     */
    private HomeUserApi homeUserApi;
    private LoginEntity loginEntity;
    /**
     * One client, reused for every download this screen starts.
     */
    private OkHttpClient okHttpClient;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_search);
        httpManager = new HttpManager(TabSearchActivity.this, this);
        title = getIntent().getStringExtra("title");//搜索名称
        applyColor = getIntent().getStringExtra("applyColor");
        // Every SPUtils.get or put in this class is preceded by getInstance with this same store
        // name.
        SPUtils.getInstance(TabSearchActivity.this, "shannan_setting");
        // userInfo is stored as JSON and defaults to an empty string. The parsed object may be
        // null, which is why the no-login path null-checks it before reading isRealName.
        loginEntity = JsonBinder.paseJsonToObj((String) SPUtils.get("userInfo", ""), LoginEntity.class);//读取用户信息
        okHttpClient = new OkHttpClient();
        initView();
    }

    private void initView() {
        rl_nodata = findViewById(R.id.rl_nodata);
        sv_rcy = findViewById(R.id.sv_rcy);
        et_search = findViewById(R.id.et_search);
        // The text is set before the watcher is attached, so this prefill does not trigger a
        // search. The first query is sent at the end of initView instead.
        et_search.setText(title);
        et_search.requestFocus();//输入焦点
        et_search.setSelection(et_search.length());//设置cursor到文本末尾
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after ) {

            }

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count ) {

            }

            @Override
            public void afterTextChanged( Editable s ) {
                // Login state is checked on each edit and picks the API. api or homeUserApi is
                // created in initView for the state at that time; api is created here after a
                // login made since.
                if (isLogin()) {
                    if (!TextUtils.isEmpty(s)) {
                        if (api == null) {
                            api = new ServerApi(Constants.Authorization, s.toString());
                        }
                        // The existing request object is reused with the new term rather than
                        // rebuilt, so every edit sends the whole current text.
                        api.setZhName(s.toString());
                        httpManager.doHttpDeal(api);
                    } else {
                        // An empty box clears the shared list and shows the no-data view without a
                        // request. adapter is still null if no response has arrived yet.
                        app.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        rl_nodata.setVisibility(View.VISIBLE);
                        sv_rcy.setVisibility(View.GONE);
                    }
                } else {
                    if (!TextUtils.isEmpty(s)) {
                        homeUserApi.setZhName(s.toString());
                        httpManager.doHttpDeal(homeUserApi);
                    } else {
                        app.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        rl_nodata.setVisibility(View.VISIBLE);
                        sv_rcy.setVisibility(View.GONE);
                    }

                }
            }
        });
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                finish();
            }
        });
        rcy_tab = findViewById(R.id.rcy_tab);
        // Scrolling is left to the enclosing NestedScrollView, so the RecyclerView does not scroll
        // on its own.
        rcy_tab.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(TabSearchActivity.this);
        rcy_tab.setLayoutManager(layoutManager);
        // The initial search uses the intent's title. The login state seen here decides which API
        // object exists for later edits.
        if (isLogin()) {
            api = new ServerApi(Constants.Authorization, title);
            httpManager.doHttpDeal(api);
        } else {
            homeUserApi = new HomeUserApi(title);
            httpManager.doHttpDeal(homeUserApi);
        }

    }

    @Override
    public void onNext( String resulte, String msg, String method, int code ) {
        hideLoadingUtil();
        // Only responses tagged with one of the two search API names are handled. An empty result
        // leaves the previous list and views as they are.
        if (!TextUtils.isEmpty(resulte) && (method.equals("ServerApi") || method.equals("HomeUserApi"))) {
            entity = JsonBinder.paseJsonToList(resulte, ServersEntity.class);
            app.clear();
            // 从第二个分组开始收集应用
            for (int i = 1; i < entity.size(); i++) {
                if (entity.get(i).apps.size() > 0) {
                    app.addAll(entity.get(i).apps);
                }
            }
            // A new adapter is made on every response, so the click listener is set again each
            // time.
            adapter = new SearchTABAdapter(TabSearchActivity.this, app);
            adapter.setOnItemClickListener(this);//点击事件
            rcy_tab.setAdapter(adapter);
            // Visibility follows the flattened list, not the group count. Groups that all lack
            // apps, or a single group, still show the no-data view.
            if (app.size() == 0) {
                rl_nodata.setVisibility(View.VISIBLE);
                sv_rcy.setVisibility(View.GONE);
            } else {
                rl_nodata.setVisibility(View.GONE);
                sv_rcy.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onError( Throwable e, String method ) {
        // On failure only the loading indicator is hidden. The last results stay on screen.
        hideLoadingUtil();
    }

    @Override
    public void onZXItemList( View view, int position ) {
        // Login data is read again on each tap, so a login finished since onCreate, such as
        // through the request at code 300, is seen here.
        SPUtils.getInstance(TabSearchActivity.this, "shannan_setting");
        loginEntity = JsonBinder.paseJsonToObj((String) SPUtils.get("userInfo", ""), LoginEntity.class);
        // isLogin "1" marks apps that need a logged-in user. Any other value takes the open path
        // below.
        if (app.get(position).isLogin.equals("1")) {//需要登录
            if (isLogin()) {
                // appType "0" opens appAddress in WebViewActivity and "1" downloads. Other values
                // launch nothing but still reach the recent-list update.
                if (app.get(position).appType.equals("0")) {//如果为网址
                    Intent intent = new Intent(TabSearchActivity.this, WebViewActivity.class);
                    intent.putExtra("url", app.get(position).appAddress);
                    intent.putExtra("isFull", app.get(position).isFull);
                    intent.putExtra("title", app.get(position).zhName);
                    intent.putExtra("applyColor", applyColor);
                    startActivity(intent);
                } else if (app.get(position).appType.equals("1")) {//如果为应用
                    // Android 11 and later need all-files access; earlier versions need both read
                    // and write storage permissions. Each early return also skips the recent-list
                    // update.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                        if (!Environment.isExternalStorageManager()) {
                            showAndroid11PermissionDialog();
                            return;
                        }
                    } else {
                        if (ContextCompat.checkSelfPermission(TabSearchActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED ||
                                ContextCompat.checkSelfPermission(TabSearchActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {
                            showPermissionDownLoadDialog();
                            return;
                        }
                    }
                    //是否是敏感数据
                    boolean isOK = true;
                    // An app counts as sensitive if any of its packageParameters has the value
                    // chineseName or cardNumber. One match is enough.
                    if (app.get(position).packageParameters.size() > 0) {
                        for (int i = 0; i < app.get(position).packageParameters.size(); i++) {
                            if (app.get(position).packageParameters.get(i).parameterValue.equals("chineseName") || app.get(position).packageParameters.get(i).parameterValue.equals("cardNumber")) {
                                isOK = false;
                            }
                        }
                    }
                    if (isOK) {//如果不是敏感信息
                        DownWgtUtils.downLoad(TabSearchActivity.this, okHttpClient, app.get(position), loginEntity);
                    } else {//敏感信息
                        // Sensitive apps download only when isRealName is 1. Otherwise a toast
                        // asks for real-name verification first.
                        if (loginEntity.data.userInfo.isRealName == 1) {//是否实名
                            DownWgtUtils.downLoad(TabSearchActivity.this, okHttpClient, app.get(position), loginEntity);
                        } else {
                            showToast("请先实名认证成功！");
                        }
                    }
                }
            } else {
                // Without login the user is sent to LoginActivity. Control still falls through, so
                // the app is recorded as recent.
                startActivityForResult(LoginActivity.class, 300);
            }
        } else {//如果不需要登录
            if (app.get(position).appType.equals("0")) {//如果为网址
                Intent intent = new Intent(TabSearchActivity.this, WebViewActivity.class);
                intent.putExtra("url", app.get(position).appAddress);
                intent.putExtra("isFull", app.get(position).isFull);
                intent.putExtra("title", app.get(position).zhName);
                intent.putExtra("applyColor", applyColor);
                startActivity(intent);
            } else if (app.get(position).appType.equals("1")) {//如果为应用
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    if (!Environment.isExternalStorageManager()) {
                        showAndroid11PermissionDialog();
                        return;
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(TabSearchActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(TabSearchActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                        showPermissionDownLoadDialog();
                        return;
                    }
                }
                //是否是敏感数据
                boolean isOK = true;
                if (app.get(position).packageParameters.size() > 0) {
                    for (int i = 0; i < app.get(position).packageParameters.size(); i++) {
                        if (app.get(position).packageParameters.get(i).parameterValue.equals("chineseName") || app.get(position).packageParameters.get(i).parameterValue.equals("cardNumber")) {
                            isOK = false;
                        }
                    }
                }
                if (isOK) {//如果不是敏感信息
                    DownWgtUtils.downLoad(TabSearchActivity.this, okHttpClient, app.get(position), loginEntity);
                } else {//敏感信息
                    // On this path there may be no stored user. A null loginEntity gets the same
                    // real-name toast as an unverified user.
                    if (loginEntity != null) {
                        if (loginEntity.data.userInfo.isRealName == 1) {//是否实名
                            DownWgtUtils.downLoad(TabSearchActivity.this, okHttpClient, app.get(position), loginEntity);
                        } else {
                            showToast("请先实名认证成功！");
                        }
                    } else {
                        showToast("请先实名认证成功！");
                    }
                }
            }
        }
        SPUtils.getInstance(TabSearchActivity.this, "shannan_setting");
        // Recent apps are kept as a JSON list under myServers. A null parse result, such as when
        // nothing has been stored yet, starts an empty list.
        List<ServersEntity.AppsDTO> myServers = JsonBinder.paseJsonToList((String) SPUtils.get("myServers", ""), ServersEntity.AppsDTO.class);
        if (myServers == null) {//如果本地数据不存在
            myServers = new ArrayList<>();
        }
        boolean isSaved = false;
        for (int i = 0; i < myServers.size(); i++) {
            // Entries are matched by zhName only. An already saved app is neither added again nor
            // moved.
            if (myServers.get(i).zhName.equals(app.get(position).zhName)) {//和点击的数据做比对
                isSaved = true;
            }
        }
        if (!isSaved) {//不存在
            // The check runs before adding. With 8 saved, index 0 is dropped and the new app is
            // added, so the count stays at 8. With 7 saved, the new app simply makes 8.
            if (myServers.size() > 7) {
                myServers.remove(0);
            }
            myServers.add(app.get(position));
        }
        SPUtils.getInstance(TabSearchActivity.this, "shannan_setting");
        // The list is written back on every tap that reaches here, even when nothing changed.
        SPUtils.put("myServers", JsonBinder.toJson(myServers));
    }

    /**
     * Shown before Android 11 when either storage permission is missing. Confirming requests both
     * permissions with request code 311. Nothing in this dialog resumes the tapped app's action.
     */
    private void showPermissionDownLoadDialog() {
        // 构造对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(TabSearchActivity.this);
        builder.setTitle("权限请求");
        builder.setMessage("我们需要读写文件权限来打开文件。请授予此权限以正常使用应用功能。");
        builder.setPositiveButton("确定", (dialog, which) -> {
            // 请求权限
            ActivityCompat.requestPermissions(TabSearchActivity.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    311);
        });
        // Cancel only dismisses the dialog. The tap that opened it has already returned.
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Shown on Android 11 and later when all-files access is missing. Confirming opens the system
     * settings page for this package, found through the package URI.
     */
    private void showAndroid11PermissionDialog() {
        // 构造对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(TabSearchActivity.this);
        builder.setTitle("权限请求");
        builder.setMessage("我们需要读写文件权限来打开文件。请找到智慧山南APP并允许获取文件权限。");
        builder.setPositiveButton("确定", (dialog, which) -> {
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        });
        // Cancel only dismisses the dialog, leaving access unchanged until the user grants it in
        // settings.
        builder.setNegativeButton("取消", null);
        builder.show();
    }
}
