/*
 * Screen helpers that mostly delegate to AppUtils and StatusBarUtils.
 */
package com.minerex.sannan.utils;

import android.app.Activity;
import android.content.Context;

import com.minerex.sannan.utils.config.AppUtils;

/**
 * 屏幕工具类
 */
public class ScreenUtils {
    public static int dip2px(Context context, float dp) {
        return AppUtils.dp2px(context, dp);
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        return AppUtils.getPhoneWidthPixels(context);
    }

    /**
     * 状态栏高度（px）
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no such resource.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 状态栏字体颜色：dark 为 true 时深色字体
     */
    public static void setStatusBarColor(Activity activity, boolean dark) {
        StatusBarUtils.setImmersiveStatusBar(activity, dark);
    }
}
