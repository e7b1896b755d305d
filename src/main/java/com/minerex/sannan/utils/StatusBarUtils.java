/*
 * Switches the status bar between dark and light icons through the decor view's system UI flags.
 */
package com.minerex.sannan.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏工具类
 */
public class StatusBarUtils {
    /**
     * 设置状态栏字体颜色：dark 为 true 时深色字体（用于浅色状态栏），false 时白色字体。Android 6.0 以下不变。
     */
    public static void setImmersiveStatusBar(Activity activity, boolean dark) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // Starts from the current flags so that other bits, such as fullscreen or layout flags,
        // are kept.
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
