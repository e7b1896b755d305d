/*
 * Checks a version XML file and installs newer builds. checkUpdate fetches and parses it on a
 * worker thread and compares its version with the installed versionCode on the UI thread. A newer
 * one brings up a dialog, whose button downloads the APK on another thread with a progress dialog.
 * The download is installed only if its package name and signatures match this app's.
 */
package com.minerex.sannan.utils.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Xml;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.minerex.sannan.utils.Constants;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * 版本更新：读取 Constants.UPDATA_URL 的
 * &lt;update&gt;&lt;version&gt;versionCode&lt;/version&gt;&lt;name&gt;versionName&lt;/name&gt;&lt;url&gt;apk 地址&lt;/url&gt;&lt;/update&gt;，
 * 比已安装的 versionCode 新时提示更新，下载安装包（显示进度）后交给系统安装。
 */
public class UpdateManager {
    private final Activity mActivity;
    /**
     * 手动检查：没有新版本或检查失败时也提示用户
     */
    private final boolean isShowMessage;
    /**
     * 强制更新：提示框不能取消
     */
    private final boolean isForce;
    /**
     * Set by readVersionXml. The code stays 0 when the file has no version tag, so nothing counts
     * as newer.
     */
    private int mVersionCode;
    private String mVersionName;
    private String mApkUrl;

    public UpdateManager(Activity activity, boolean isShowMessage, boolean isForce) {
        this.mActivity = activity;
        this.isShowMessage = isShowMessage;
        this.isForce = isForce;
    }

    public void checkUpdate() {
        new Thread() {
            @Override
            public void run() {
                // Any failure, including a network error or a non-numeric version, ends in the
                // catch block.
                try {
                    readVersionXml();
                    // Only a strictly greater versionCode is treated as an update.
                    final boolean hasNew = mVersionCode > mActivity.getPackageManager()
                            .getPackageInfo(mActivity.getPackageName(), 0).versionCode;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (hasNew) {
                                showNoticeDialog();
                            } else {
                                // Shown only for a manual check, because showMessage checks
                                // isShowMessage.
                                showMessage("已是最新版本");
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    showMessage("检查更新失败，请稍后重试");
                }
            }
        }.start();
    }

    private void readVersionXml() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(Constants.UPDATA_URL).openConnection();
        // Connect timeout 5 s, read timeout 10 s.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        try (InputStream is = connection.getInputStream()) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");
            // Matches tag names anywhere in the document, so the last version, name or url tag
            // wins.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("version".equals(parser.getName())) {
                    // nextText moves the parser to the end tag, and the loop then goes on from
                    // there.
                    mVersionCode = Integer.parseInt(parser.nextText().trim());
                } else if ("name".equals(parser.getName())) {
                    mVersionName = parser.nextText().trim();
                } else if ("url".equals(parser.getName())) {
                    mApkUrl = parser.nextText().trim();
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Posts to the UI thread, so it can be called from the worker thread.
     */
    private void showMessage(final String message) {
        if (!isShowMessage) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A forced update has no cancel button and cannot be dismissed, so the only way out is to
     * download.
     */
    private void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle("版本更新")
                .setMessage("发现新版本 " + mVersionName + "，是否立即更新？")
                .setCancelable(!isForce)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadApk();
                    }
                });
        if (!isForce) {
            // A null listener only closes the dialog.
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    /**
     * 下载到应用的外部目录（不需要存储权限，在 FileProvider 的外部存储根路径之下）
     */
    private void downloadApk() {
        // Progress is a percentage, with a maximum of 100.
        final ProgressDialog pd = new ProgressDialog(mActivity);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.setMax(100);
        pd.setCancelable(false);
        pd.show();
        new Thread() {
            @Override
            public void run() {
                // The file name is fixed, so each download overwrites the previous one.
                File apk = new File(mActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "shannan.apk");
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(mApkUrl).openConnection();
                    connection.setConnectTimeout(5000);
                    // -1 when the server sends no length, and the bar then stays at 0.
                    int length = connection.getContentLength();
                    try (InputStream is = connection.getInputStream(); OutputStream os = new FileOutputStream(apk)) {
                        byte[] buffer = new byte[8192];
                        long total = 0;
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                            total += len;
                            if (length > 0) {
                                // Multiplying as long avoids overflow: a 30,000,000-byte file
                                // times 100 exceeds int range. At 15,000,000 of 30,000,000 bytes,
                                // progress is 50.
                                pd.setProgress((int) (total * 100 / length));
                            }
                        }
                    } finally {
                        // Streams close before the connection is released, so the file is complete
                        // before installation.
                        connection.disconnect();
                    }
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            // Install starts on the UI thread, after the dialog is gone.
                            installApk(apk);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            Toast.makeText(mActivity, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 安装包的包名和签名与本应用一致才交给系统安装，否则删除
     */
    private void installApk(File apk) {
        // A file that does not pass the check is deleted and not offered for installation.
        if (!isSignedLikeThisApp(apk)) {
            apk.delete();
            Toast.makeText(mActivity, "安装包校验失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The authority must match the FileProvider declared in the manifest, and the file's
        // directory must be covered by its paths.
        Uri uri = FileProvider.getUriForFile(mActivity, "com.minerex.sannan.fileProvider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the system installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mActivity.startActivity(intent);
    }

    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = mActivity.getPackageManager();
        // Returns null when the file is not a readable package, which then fails the check.
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        try {
            PackageInfo installed = pm.getPackageInfo(mActivity.getPackageName(), PackageManager.GET_SIGNATURES);
            // Requires at least one signature, the same package name and an identical signature
            // array. Signature.equals compares the certificate bytes.
            return archive != null && archive.signatures != null && archive.signatures.length > 0
                    && mActivity.getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Treated as a mismatch if this app's own package info cannot be found.
            return false;
        }
    }
}
