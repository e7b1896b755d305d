/*
 * Application subclass that saves a static application context and sets up xUtils when the process
 * starts.
 */
package com.minerex.sannan.utils.filesave;

import android.app.Application;
import android.content.Context;

import com.minerex.sannan.utils.Constants;

import org.xutils.x;

/**
 * 应用入口：保存全局 context，初始化 xUtils（BaseFragment 的 x.view().inject 需要）
 */
public class MainApplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // SPUtils uses this context when no preferences file has been selected yet.
        context = getApplicationContext();
        x.Ext.init(this);
        // Turns xUtils debug output on or off with the app's debug flag.
        x.Ext.setDebug(Constants.ISDEBUG);
    }
}
