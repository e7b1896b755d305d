/*
 * Converts between dp and px using the context's display density, and reads the default display's
 * width and height in pixels through the window service.
 */
package com.minerex.sannan.utils.config;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * app 的工具类
 */
public class AppUtils {

    /**
     * dp转px 工具
     *
     * @param context 上下文
     * @param dp      参数
     * @return 输出
     */
    public static int dp2px(Context context, float dp) {
        final float scale;
        try {
            // Density is the px-per-dp factor, for example 2.75 on a 440 dpi screen.
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            // If the density cannot be read, for example with a null context, the value is treated
            // as already being in px and is only truncated.
            return (int) dp;
        }
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * px转dp 工具
     *
     * @param context 上下文
     * @param pxValue 参数
     * @return 输出
     */
    public static int px2dp(Context context,
                            float pxValue) {
        final float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) pxValue;
        }
        // Same rounding in reverse: 100 px at density 3 gives 33.33 + 0.5, which truncates to 33
        // dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 获取手机宽
     *
     * @param context 上下文
     * @return pix
     */
    public static int getPhoneWidthPixels(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // Without a window manager the metrics keep their default of zero, so the method returns
        // 0.
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(metrics);
        }
        return metrics.widthPixels;
    }

    /**
     * 获取手机高
     *
     * @param context 上下文
     * @return pix
     */
    public static int getPhoneHeightPixels(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(metrics);
        }
        return metrics.heightPixels;
    }
}
