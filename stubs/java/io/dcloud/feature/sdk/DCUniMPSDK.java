// Stand-in for the DCloud uni mini-program runtime (io.dcloud.feature.sdk.DCUniMPSDK). Plain host stand-in:
// startApp opens DCUniMPActivity, a screen naming the mini-program, its page and its arguments (intent
// extras EXTRA_APPID "appid", EXTRA_PATH "path", EXTRA_ARGS "args" = the JSON text, absent without args).
// The page side sends its events (loginOut, changeUserData, isPushService, needLogin, certifyOwnerSuccess,
// toDownloadFile ...) to the app's callback with onPageEvent(event, data). releaseWgtToRunPathFromePath
// unpacks the .wgt (a zip) into the run folder <folder of the .wgt>/<appid>/www and reports 1 on success,
// -1 on failure (with the message), on the main thread.
package io.dcloud.feature.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DCUniMPSDK {
    static final String EXTRA_APPID = "appid";
    static final String EXTRA_PATH = "path";
    static final String EXTRA_ARGS = "args";

    private static final DCUniMPSDK INSTANCE = new DCUniMPSDK();

    private DCSDKInitConfig config;
    private IOnUniMPEventCallBack eventCallBack;

    public interface IOnUniMPEventCallBack {
        void onUniMPEventReceive(String event, Object data, DCUniMPJSCallback callback);
    }

    public static DCUniMPSDK getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, DCSDKInitConfig config) {
        this.config = config;
    }

    public boolean isInitialize() {
        return config != null;
    }

    public void startApp(Context context, String appid, Class<? extends IDCUniMPAppSplashView> splash, String path) {
        startApp(context, appid, splash, path, null);
    }

    /** Opens the page; the splash class is not shown here. Needs no initialize(). */
    public void startApp(Context context, String appid, Class<? extends IDCUniMPAppSplashView> splash, String path, JSONObject args) {
        Intent intent = new Intent(context, DCUniMPActivity.class);
        intent.putExtra(EXTRA_APPID, appid);
        intent.putExtra(EXTRA_PATH, path);
        if (args != null) {
            intent.putExtra(EXTRA_ARGS, args.toString());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void setOnUniMPEventCallBack(IOnUniMPEventCallBack callBack) {
        this.eventCallBack = callBack;
    }

    /** An event from the app to the open page, which lists it. */
    public void sendUniMPEvent(String event, JSONObject data) {
        DCUniMPActivity page = DCUniMPActivity.current();
        if (page != null) {
            page.showEvent(event, data == null ? "" : data.toString());
        }
    }

    /** An event from the page to the app: handed to the callback the app registered, if any. */
    public void onPageEvent(String event, Object data) {
        if (eventCallBack != null) {
            eventCallBack.onUniMPEventReceive(event, data, new DCUniMPJSCallback());
        }
    }

    public void closeCurrentApp() {
        DCUniMPActivity page = DCUniMPActivity.current();
        if (page != null) {
            page.finish();
        }
    }

    public void releaseWgtToRunPathFromePath(String appid, String wgtPath, final ICallBack callBack) {
        File wgt = new File(wgtPath);
        final File runDir = new File(wgt.getParentFile(), appid + "/www");
        int code;
        Object data;
        try {
            unzip(wgt, runDir);
            code = 1;
            data = runDir.getPath();
        } catch (IOException e) {
            code = -1;
            data = e.getMessage();
        }
        final int finalCode = code;
        final Object finalData = data;
        Runnable report = new Runnable() {
            @Override
            public void run() {
                callBack.onCallBack(finalCode, finalData);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            report.run();
        } else {
            new Handler(Looper.getMainLooper()).post(report);
        }
    }

    private static void unzip(File wgt, File runDir) throws IOException {
        delete(runDir);
        String root = runDir.getCanonicalPath() + File.separator;
        int count = 0;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(wgt))) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                File out = new File(runDir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the run folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        copy(in, os, buffer);
                    }
                }
                count++;
            }
        }
        if (count == 0) {
            throw new IOException("not a .wgt package: " + wgt);
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
