/*
 * Shows the app's About screen: the installed version name, two tappable phone numbers, rows that
 * open service-agreement, privacy-policy and rl_huanying pages inside a DCUniMPSDK mini-program, a
 * filing-number link to a WebView, and a manual update check. Tapping a policy row reads the
 * stored isPolicy flag. While that flag is false and the SDK is not initialized, the two-stage
 * privacy dialog runs, stores the answer and initializes the SDK, and the yinsi field tells the
 * delayed start which page to open. The update path asks the server on an OkHttp thread and stores
 * updateEntity. It then shows the prompt on the main thread, downloads on a worker thread and
 * hands the file to installAPK, which checks the package name and signatures.
 */
package com.minerex.sannan.main.center;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.minerex.sannan.R;
import com.minerex.sannan.base.BaseActivity;
import com.minerex.sannan.entity.UpdateEntity;
import com.minerex.sannan.main.WebViewActivity;
import com.minerex.sannan.utils.Constants;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.PrivacyAgainDialog;
import com.minerex.sannan.utils.PrivacyDialog;
import com.minerex.sannan.utils.SPUtils;
import com.minerex.sannan.utils.permission.EasyPermission;
import com.minerex.sannan.utils.update.UpdateManager;

import io.dcloud.feature.sdk.DCSDKInitConfig;
import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.MenuActionSheetItem;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 关于我们
 */

public class AboutActivity extends BaseActivity implements EasyPermission.PermissionCallback {
    private TextView tv_version, kefu_tel, shimin_tel;
    private RelativeLayout rl_fuwu, rl_yinsi, rl_update, rl_huanying;
    /**
     * Holds the last number tapped. onRequestPermissionsResult dials it after the call permission
     * is granted, so each click sets it before call() may request that permission.
     */
    private String telPhone;
    private TextView tv_beianhao;
    /**
     * Chooses the page that the delayed start in showPrivacyDialog opens: 0 opens the privacy
     * policy (set by rl_yinsi) and 1 opens the service agreement (set by rl_fuwu). The runnable
     * reads it only when it fires, so another row tapped within those 5 seconds changes the page.
     */
    private int yinsi = 0;

    private boolean isFirstTime = true;
    /**
     * Both dialogs are kept in fields so the nested listeners of the second dialog can also
     * dismiss the first.
     */
    private PrivacyDialog privacyDialog;
    private PrivacyAgainDialog againDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // The title is fixed. The toolbar colour comes from the applyColor extra of the starting
        // intent, which is null when the caller sent none.
        initToorBarBackGray("关于我们",getIntent().getStringExtra("applyColor"));
        initView();
    }

    private void initView() {
        rl_fuwu = findViewById(R.id.rl_fuwu);
        rl_yinsi = findViewById(R.id.rl_yinsi);
        rl_update = findViewById(R.id.rl_update);
        rl_huanying = findViewById(R.id.rl_huanying);

        kefu_tel = findViewById(R.id.kefu_tel);
        shimin_tel = findViewById(R.id.shimin_tel);
        tv_version = findViewById(R.id.tv_version);
        tv_beianhao = findViewById(R.id.tv_beianhao);

        //版本号
        PackageManager pm = getPackageManager();
        PackageInfo pi;
        // versionName is only the display text. The numeric versionCode used for the update
        // comparison is read separately by getAppVersion. If the lookup of the app's own package
        // fails, the unknown-version text is shown instead.
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
            String versionName = pi.versionName;
            tv_version.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            tv_version.setText("未知版本");
        }

        kefu_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the text the view displays, so whatever the layout shows
                // is what gets dialled. The same holds for the second phone view below.
                telPhone = kefu_tel.getText().toString();
                call(telPhone);
            }
        });

        shimin_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                telPhone = shimin_tel.getText().toString();
                call(telPhone);
            }
        });


        rl_huanying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the theme colour and auth token from Constants as launch data. Any
                // exception from building the JSON or from startApp is only printed, and the tap
                // then does nothing visible.
                try {
                    JSONObject data = new JSONObject();
                    data.put("themeColor", Constants.themeColor);
                    data.put("token", Constants.Authorization);
                    DCUniMPSDK.getInstance().startApp(AboutActivity.this, "__UNI__46340D6", null, "pages/index/center/about-me/huanying?action=redirect", data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        //通过蒲公英更新
        rl_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked before calling the update service. When offline, the
                // handler hides the loading indicator and shows a network-error toast instead.
                if (isNetwork()) {
                    newUpdate();
                } else {
                    hideLoadingUtil();
                    showToast("网络异常，请检查网络后重试");
                }
            }
        });

        //服务协议
        rl_fuwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before any dialog appears, so that if the privacy dialog chain runs, its
                // delayed start opens the service agreement.
                yinsi = 1;
                // SPUtils.getInstance with the "shannan_setting" name comes before every get and
                // put in this class. isPolicy reads as false when it was never stored.
                SPUtils.getInstance(AboutActivity.this, "shannan_setting");
                Boolean isPolicy = (Boolean) SPUtils.get("isPolicy", false);
                if (isPolicy) {
                    // With consent given but the SDK not yet initialized, the handler initializes
                    // it and waits 5000 ms before startApp. When the SDK is already initialized,
                    // the page opens at once. Every initialization in this class uses the same
                    // three menu items and the same config.
                    if (!DCUniMPSDK.getInstance().isInitialize()) {
                        MenuActionSheetItem item = new MenuActionSheetItem("关于", "gy");
                        MenuActionSheetItem item2 = new MenuActionSheetItem("获取当前页面url", "hqdqym");
                        MenuActionSheetItem item3 = new MenuActionSheetItem("跳转到宿主原生测试页面", "gotoTestPage");
                        List<MenuActionSheetItem> sheetItems = new ArrayList<MenuActionSheetItem>();
                        sheetItems.add(item);
                        sheetItems.add(item2);
                        sheetItems.add(item3);
                        // DCUniMPSDK初始化
                        DCSDKInitConfig config = new DCSDKInitConfig.Builder()
                                .setCapsule(false)//设置胶囊
                                .setMenuDefFontSize("16px")//设置菜单字体大小
                                .setMenuDefFontColor("#ff00ff")//设置菜单字体颜色
                                .setMenuDefFontWeight("normal")//设置菜单字体粗细normal|bold|100~900
                                .setMenuActionSheetItems(sheetItems)//自定义右上角菜单
                                .setEnableBackground(false)
                                .build();
                        DCUniMPSDK.getInstance().initialize(AboutActivity.this, config);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject data = new JSONObject();
                                    data.put("themeColor", Constants.themeColor);
                                    data.put("token", Constants.Authorization);
                                    DCUniMPSDK.getInstance().startApp(AboutActivity.this, "__UNI__46340D6", null, "pages/index/center/about-me/serviceAgreementd?action=redirect", data);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 5000);
                    } else {
                        try {
                            JSONObject data = new JSONObject();
                            data.put("themeColor", Constants.themeColor);
                            data.put("token", Constants.Authorization);
                            DCUniMPSDK.getInstance().startApp(AboutActivity.this, "__UNI__46340D6", null, "pages/index/center/about-me/serviceAgreementd?action=redirect", data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Without consent the privacy dialogs run. If the SDK is already initialized
                    // while isPolicy is false, the tap does nothing.
                    if (!DCUniMPSDK.getInstance().isInitialize()) {
                        showPrivacyDialog();
                    }
                }
            }
        });

        //隐私协议
        rl_yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 makes the post-consent delayed start open the privacy policy.
                yinsi = 0;
                SPUtils.getInstance(AboutActivity.this, "shannan_setting");
                Boolean isPolicy = (Boolean) SPUtils.get("isPolicy", false);
                if (isPolicy) {
                    // Same branches as the service-agreement row, differing only in the
                    // privacyPolicyd route.
                    if (!DCUniMPSDK.getInstance().isInitialize()) {
                        MenuActionSheetItem item = new MenuActionSheetItem("关于", "gy");
                        MenuActionSheetItem item2 = new MenuActionSheetItem("获取当前页面url", "hqdqym");
                        MenuActionSheetItem item3 = new MenuActionSheetItem("跳转到宿主原生测试页面", "gotoTestPage");
                        List<MenuActionSheetItem> sheetItems = new ArrayList<MenuActionSheetItem>();
                        sheetItems.add(item);
                        sheetItems.add(item2);
                        sheetItems.add(item3);
                        // DCUniMPSDK初始化
                        DCSDKInitConfig config = new DCSDKInitConfig.Builder()
                                .setCapsule(false)//设置胶囊
                                .setMenuDefFontSize("16px")//设置菜单字体大小
                                .setMenuDefFontColor("#ff00ff")//设置菜单字体颜色
                                .setMenuDefFontWeight("normal")//设置菜单字体粗细normal|bold|100~900
                                .setMenuActionSheetItems(sheetItems)//自定义右上角菜单
                                .setEnableBackground(false)
                                .build();
                        DCUniMPSDK.getInstance().initialize(AboutActivity.this, config);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject data = new JSONObject();
                                    data.put("themeColor", Constants.themeColor);
                                    data.put("token", Constants.Authorization);
                                    DCUniMPSDK.getInstance().startApp(AboutActivity.this, "__UNI__46340D6", null, "pages/index/center/about-me/privacyPolicyd?action=redirect", data);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 5000);
                    } else {
                        try {
                            JSONObject data = new JSONObject();
                            data.put("themeColor", Constants.themeColor);
                            data.put("token", Constants.Authorization);
                            DCUniMPSDK.getInstance().startApp(AboutActivity.this, "__UNI__46340D6", null, "pages/index/center/about-me/privacyPolicyd?action=redirect", data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {

                    if (!DCUniMPSDK.getInstance().isInitialize()) {
                        showPrivacyDialog();
                    }
                }
            }
        });

        //备案号
        tv_beianhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the public filing site in the in-app WebViewActivity, passing the current
                // theme colour as applyColor.
                Intent intent = new Intent(AboutActivity.this, WebViewActivity.class);
                intent.putExtra("url", "https://beian.miit.gov.cn");
                intent.putExtra("title", "备案号");
                intent.putExtra("applyColor", Constants.themeColor);
                startActivity(intent);
            }
        });
    }

    /**
     * Written by the OkHttp callback in newUpdate. The upgrade dialog's confirm button reads it
     * later for the download URL.
     */
    private UpdateEntity updateEntity; //版本更新实体类
    /**
     * Created while the activity is constructed on the main thread, so its postDelayed runnables
     * also run on the main thread and may touch views.
     */
    private Handler handler = new Handler();

    private void newUpdate() {
        OkHttpClient client = new OkHttpClient();
        FormBody mBody = new FormBody.Builder()
                .add("_api_key", "YOUR_PGYER_API_KEY")
                .add("appKey", "YOUR_PGYER_APP_KEY")
                .build();
        // The host comes from the sannan.update_host system property and falls back to the
        // built-in default. The form posts the API key and the app key to /apiv2/app/check.
        Request mRequest = new Request.Builder().url(System.getProperty("sannan.update_host", "https://www.pgyer.com") + "/apiv2/app/check").post(mBody).build();
        Call mCall = client.newCall(mRequest);
        // enqueue makes the call asynchronously. Both callbacks run on OkHttp's worker thread, so
        // any UI work below goes through runOnUiThread.
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = response.body().string();
                updateEntity = JsonBinder.paseJsonToObj(responseStr, UpdateEntity.class);
                // Compares the installed versionCode with the server's buildVersionNo parsed as an
                // int. For example, an installed 12 against "13" shows the upgrade prompt, while
                // 13 against "13" shows the no-update toast.
                if (getAppVersion(AboutActivity.this) < Integer.parseInt(updateEntity.data.buildVersionNo)) {
                    // runOnUiThread calls the run() method of the thread field on the main thread.
                    // That Thread object is never started; it serves only as a Runnable.
                    runOnUiThread(thread);
                } else {
                    // This callback runs on OkHttp's thread; the toast is shown on the main thread.
                    runOnUiThread(() -> Toast.makeText(AboutActivity.this, R.string.soft_update_no, Toast.LENGTH_LONG).show());
                }
            }
        });
    }

    /**
     * Shows the upgrade prompt; it is run on the main thread. Confirming downloads from
     * updateEntity.data.downloadURL, so updateEntity must be set before it runs.
     */
    Thread thread = new Thread(new Runnable() {
        public void run() {
            AlertDialog.Builder builder = new AlertDialog.Builder(AboutActivity.this);
            builder.setTitle("版本升级");
            builder.setMessage("软件更新");
            //设置按钮
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    downLoadApk(updateEntity.data.downloadURL);
                }
            });
            // The negative button has an empty listener, so cancelling only dismisses the dialog.
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create().show();
        }
    });

    /**
     * Shows a horizontal progress dialog, then downloads and installs on a worker thread. The
     * dialog is dismissed when installAPK returns, or on a failure, which a toast reports.
     */
    protected void downLoadApk(final String dowUrl) {
        final ProgressDialog pd;    //进度条对话框
        pd = new ProgressDialog(AboutActivity.this);
        // The horizontal style lets the setMax and setProgress calls in getFileFromServer show
        // byte-level progress.
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    // When external storage is not mounted, getFileFromServer returns null.
                    // getAbsolutePath then throws, and the catch block dismisses the dialog and
                    // shows the failure toast.
                    File file = getFileFromServer(dowUrl, pd);
                    installAPK(file.getAbsolutePath());
                    pd.dismiss(); //结束掉进度条对话框
                } catch (Exception e) {
                    pd.dismiss();
                    runOnUiThread(() -> Toast.makeText(AboutActivity.this, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show());
                }
            }
        }.start();
    }

    /**
     * Static and blocking, so it must run off the main thread. It streams the URL into shannan.apk
     * at the root of external storage, replacing any earlier file with that name, and returns that
     * file. It returns null when the storage state is not MEDIA_MOUNTED.
     */
    public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            //获取到文件的大小pd.setMax
            pd.setMax(connection.getContentLength());
            InputStream is = connection.getInputStream();
            File file = new File(Environment.getExternalStorageDirectory(), "shannan.apk");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;

            int total = 0;
            // Progress counts the bytes written so far: three full 1024-byte reads set it to 3072,
            // on the same scale as setMax.
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;

                //获取当前下载量
                pd.setProgress(total);
            }
            fos.close();
            bis.close();
            is.close();
            return file;
        } else {
            return null;
        }
    }

    /**
     * Runs on the download worker thread. It returns silently if the file is missing, and deletes
     * the file when isSignedLikeThisApp rejects it. Only an archive with this app's package name
     * and signatures reaches the installer intent.
     */
    public void installAPK(String apkPath) {
        File file = new File(apkPath);
        if (!file.exists()) {
            return;
        }
        if (!isSignedLikeThisApp(file)) {
            file.delete();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The read grant lets the installer open the content URI built below.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 and later, a missing allowance to install packages triggers a request
                // with code 6666. The method does not wait for the answer and still starts the
                // install intent.
                boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
                if (!haveInstallPermission) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 6666);
                }
            }
            // From API 24, file URIs cannot be shared with other apps, so the file is exposed
            // through FileProvider under this authority. That authority has to match the provider
            // declared in the manifest.
            Uri apkUri = FileProvider.getUriForFile(this, "com.minerex.sannan.fileProvider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            Log.e("安装", "-----333----");
            intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * 校验安装包的包名与签名是否与当前应用一致
     */
    private boolean isSignedLikeThisApp(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Missing archive info, or a null or empty signature array on either side, counts as a
            // mismatch. Arrays.equals compares the two arrays element by element in order, so both
            // must hold the same signatures in the same order. The archive's package name must
            // also equal this app's.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 获取版本号
     */
    public int getAppVersion(Context context) {
        // Returns versionCode, or 0 when the lookup fails. With 0, any positive build number from
        // the server counts as newer.
        int version = 0;
        try {
            version = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        return version;
    }

    // 更新软件
    public void upDataAPK() {
        // Hands the update check to UpdateManager, constructed with the flags true and false, and
        // starts it with checkUpdate.
        final UpdateManager updateManager = new UpdateManager(AboutActivity.this, true, false);
        updateManager.checkUpdate();
    }

    //允许
    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {
        // Only request code 5 retries the update check once EasyPermission reports the grant.
        // Other codes are ignored here.
        if (requestCode == 5) {
            newUpdate();
        }

    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
        // Denied permissions go to EasyPermission.checkDeniedPermissionsNeverAskAgain, together
        // with the ask-again rationale text and the settings and cancel button labels.
        EasyPermission.checkDeniedPermissionsNeverAskAgain(this,
                getString(R.string.rationale_ask_again),
                R.string.settings, R.string.cancel, null, perms);
    }

    /**
     * 调用电话
     */
    public void call(String tel) {
        // When CALL_PHONE is not yet granted, this only requests it and returns, and the dial
        // happens later from onRequestPermissionsResult. ACTION_DIAL opens the dialer with the
        // number filled in.
        if (checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION)) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
        }
    }

    /**
     * onRequestPermissionsResult matches this request code to resume dialling telPhone.
     */
    public static final int REQUEST_CALL_PERMISSION = 10111;

    /**
     * 判断是否有某项权限
     *
     * @param string_permission 权限
     * @param request_code      请求码
     */
    public boolean checkReadPermission(String string_permission, int request_code) {
        // Returns true only when the permission is already granted. Otherwise it starts the
        // asynchronous request with request_code and returns false, so the caller's action must
        // continue in the permission result callback.
        boolean flag = false;
        if (ContextCompat.checkSelfPermission(this, string_permission) == PackageManager.PERMISSION_GRANTED) {
            flag = true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{string_permission}, request_code);
        }
        return flag;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);

        // EasyPermission receives every result before this branch. For the call code, an empty
        // permissions array also reaches the else branch, but call() checks the permission again,
        // so dialling happens only once the permission is actually granted.
        if (requestCode == REQUEST_CALL_PERMISSION) {
            if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
            } else {
                call(telPhone);
            }
        }
    }

    /**
     * A two-stage consent flow. Agreeing on either dialog stores isPolicy true, initializes the
     * SDK, shows a loading view and, after 5000 ms, opens the page chosen by yinsi. Declining the
     * first dialog stores false and opens the second one. Declining the second stores false again
     * and closes it, leaving the SDK uninitialized.
     */
    private void showPrivacyDialog() {
        privacyDialog = new PrivacyDialog(AboutActivity.this, new PrivacyDialog.OnAgreeClickListener() {
            @Override
            public void onAgree() {
                SPUtils.getInstance(AboutActivity.this, "shannan_setting");
                // isFirstTime is stored false on either answer to the first dialog. isPolicy then
                // records the actual choice.
                SPUtils.put("isFirstTime", false);
                SPUtils.getInstance(AboutActivity.this, "shannan_setting");
                SPUtils.put("isPolicy", true);
                MenuActionSheetItem item = new MenuActionSheetItem("关于", "gy");
                MenuActionSheetItem item2 = new MenuActionSheetItem("获取当前页面url", "hqdqym");
                MenuActionSheetItem item3 = new MenuActionSheetItem("跳转到宿主原生测试页面", "gotoTestPage");
                List<MenuActionSheetItem> sheetItems = new ArrayList<MenuActionSheetItem>();
                sheetItems.add(item);
                sheetItems.add(item2);
                sheetItems.add(item3);
                // DCUniMPSDK初始化
                DCSDKInitConfig config = new DCSDKInitConfig.Builder()
                        .setCapsule(false)//设置胶囊
                        .setMenuDefFontSize("16px")//设置菜单字体大小
                        .setMenuDefFontColor("#ff00ff")//设置菜单字体颜色
                        .setMenuDefFontWeight("normal")//设置菜单字体粗细normal|bold|100~900
                        .setMenuActionSheetItems(sheetItems)//自定义右上角菜单
                        .setEnableBackground(false)
                        .build();
                DCUniMPSDK.getInstance().initialize(AboutActivity.this, config);
                // The loading view covers the fixed 5000 ms wait. The delayed runnable hides it
                // before starting the page.
                showLoadingUtil("正在初始化控件，请稍后");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingUtil();
                        if (yinsi == 0) {
                            try {
                                JSONObject data = new JSONObject();
                                data.put("themeColor", Constants.themeColor);
                                data.put("token", Constants.Authorization);
                                DCUniMPSDK.getInstance().startApp(AboutActivity.this, "__UNI__46340D6", null, "pages/index/center/about-me/privacyPolicyd?action=redirect", data);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                JSONObject data = new JSONObject();
                                data.put("themeColor", Constants.themeColor);
                                data.put("token", Constants.Authorization);
                                DCUniMPSDK.getInstance().startApp(AboutActivity.this, "__UNI__46340D6", null, "pages/index/center/about-me/serviceAgreementd?action=redirect", data);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, 5000);
                privacyDialog.dismiss();
                privacyDialog.dismiss();
            }

        }, new PrivacyDialog.OnDisagreeClickListener() {
            @Override
            public void onDisagree() {
                SPUtils.getInstance(AboutActivity.this, "shannan_setting");
                SPUtils.put("isFirstTime", false);
                SPUtils.getInstance(AboutActivity.this, "shannan_setting");
                SPUtils.put("isPolicy", false);
                // The second dialog repeats the initialize, wait and open sequence on agreement.
                // On refusal it only stores isPolicy false and closes itself.
                againDialog = new PrivacyAgainDialog(AboutActivity.this, new PrivacyAgainDialog.OnAgreeClickListener() {
                    @Override
                    public void onAgree() {
                        SPUtils.getInstance(AboutActivity.this, "shannan_setting");
                        SPUtils.put("isPolicy", true);
                        MenuActionSheetItem item = new MenuActionSheetItem("关于", "gy");
                        MenuActionSheetItem item2 = new MenuActionSheetItem("获取当前页面url", "hqdqym");
                        MenuActionSheetItem item3 = new MenuActionSheetItem("跳转到宿主原生测试页面", "gotoTestPage");
                        List<MenuActionSheetItem> sheetItems = new ArrayList<MenuActionSheetItem>();
                        sheetItems.add(item);
                        sheetItems.add(item2);
                        sheetItems.add(item3);
                        // DCUniMPSDK初始化
                        DCSDKInitConfig config = new DCSDKInitConfig.Builder()
                                .setCapsule(false)//设置胶囊
                                .setMenuDefFontSize("16px")//设置菜单字体大小
                                .setMenuDefFontColor("#ff00ff")//设置菜单字体颜色
                                .setMenuDefFontWeight("normal")//设置菜单字体粗细normal|bold|100~900
                                .setMenuActionSheetItems(sheetItems)//自定义右上角菜单
                                .setEnableBackground(false)
                                .build();
                        DCUniMPSDK.getInstance().initialize(AboutActivity.this, config);
                        showLoadingUtil("正在初始化控件，请稍后");
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideLoadingUtil();
                                if (yinsi == 0) {
                                    try {
                                        JSONObject data = new JSONObject();
                                        data.put("themeColor", Constants.themeColor);
                                        data.put("token", Constants.Authorization);
                                        DCUniMPSDK.getInstance().startApp(AboutActivity.this, "__UNI__46340D6", null, "pages/index/center/about-me/privacyPolicyd?action=redirect", data);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        JSONObject data = new JSONObject();
                                        data.put("themeColor", Constants.themeColor);
                                        data.put("token", Constants.Authorization);
                                        DCUniMPSDK.getInstance().startApp(AboutActivity.this, "__UNI__46340D6", null, "pages/index/center/about-me/serviceAgreementd?action=redirect", data);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, 5000);
                        // Closes both dialogs, so no part of the consent flow stays on screen
                        // after agreement.
                        privacyDialog.dismiss();
                        againDialog.dismiss();
                    }
                }, new PrivacyAgainDialog.OnDisagreeClickListener() {
                    @Override
                    public void onDisagree() {
                        SPUtils.getInstance(AboutActivity.this, "shannan_setting");
                        SPUtils.put("isPolicy", false);
                        againDialog.dismiss();
                    }
                });
                // The second dialog is shown first and the first dialog closed after it.
                againDialog.show();
                privacyDialog.dismiss();
            }
        });
        privacyDialog.show();
    }
}
