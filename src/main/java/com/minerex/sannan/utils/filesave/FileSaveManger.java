/*
 * Gives the root directory for downloaded files as a path ending in a separator. It prefers the
 * app-specific external files directory and falls back to internal storage, through a singleton
 * tied to the application context.
 */
package com.minerex.sannan.utils.filesave;

import android.content.Context;

import java.io.File;

/**
 * 应用文件的根目录：下载的 tab 图标（zyIcon/*.svg）和小程序包（&lt;wgtId&gt;/&lt;wgtId&gt;.wgt）都存放在这里。
 * 使用应用专属的外部目录，不需要存储权限；外部存储不可用时使用内部 files 目录。
 */
public class FileSaveManger {
    private static FileSaveManger instance;
    private final Context context;

    private FileSaveManger(Context context) {
        this.context = context;
    }

    /**
     * Rebuilds the instance when it was made with another application context; synchronized so two
     * threads do not both create one.
     */
    public static synchronized FileSaveManger getInstant(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new FileSaveManger(appContext);
        }
        return instance;
    }

    /**
     * 根目录路径，以 "/" 结尾：调用处既有 getCurrentFilePath() + "/" + name（多出的 "/" 由 File 合并），
     * 也有 getCurrentFilePath() + name（小程序包的释放路径）。
     */
    public String getCurrentFilePath() {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // The path is computed again on each call, so it can switch between external and internal
        // storage if storage state changes.
        return dir.getAbsolutePath() + File.separator;
    }
}
