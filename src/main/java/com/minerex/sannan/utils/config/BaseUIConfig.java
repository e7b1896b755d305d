/*
 * Base for the one-tap login page styles. init maps a style constant to a subclass, and subclasses
 * set up the page through mAuthHelper in configAuthPage, using the screen size in dp that
 * updateScreenSize computes for the page's orientation.
 */
package com.minerex.sannan.utils.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.minerex.sannan.utils.Constants;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * 一键登录授权页样式的基类。init 按样式类型创建子类，configAuthPage 配置授权页。
 */
public abstract class BaseUIConfig {
    public Activity mActivity;
    public Context mContext;
    /**
     * The helper that subclasses configure in configAuthPage.
     */
    public PhoneNumberAuthHelper mAuthHelper;
    /**
     * Valid only after updateScreenSize has run; both values start at 0.
     */
    public int mScreenWidthDp;
    public int mScreenHeightDp;

    public BaseUIConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        mAuthHelper = authHelper;
    }

    /**
     * @param type 样式类型（Constants.FULL_PORT 等），目前只有全屏竖屏样式
     */
    public static BaseUIConfig init(int type, Activity activity, PhoneNumberAuthHelper authHelper) {
        // Returns null for any type other than FULL_PORT, so callers must check before using the
        // result.
        switch (type) {
            case Constants.FULL_PORT:
                return new FullPortConfig(activity, authHelper);
            default:
                return null;
        }
    }

    /**
     * 按授权页的方向计算屏幕宽高（dp）。竖屏时宽取短边，横屏时宽取长边；其他方向（如 BEHIND）
     * 按当前 Activity 的方向。
     */
    protected void updateScreenSize(int authPageScreenOrientation) {
        // Converts the pixel size to dp before comparing the two sides.
        int width = AppUtils.px2dp(mActivity, AppUtils.getPhoneWidthPixels(mActivity));
        int height = AppUtils.px2dp(mActivity, AppUtils.getPhoneHeightPixels(mActivity));
        boolean portrait;
        switch (authPageScreenOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                portrait = true;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                portrait = false;
                break;
            default:
                // Any other orientation, such as BEHIND or UNSPECIFIED, follows the activity's
                // current configuration.
                portrait = mActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
                break;
        }
        // For a 360 x 780 dp screen, a portrait page gets width 360 and height 780, and a
        // landscape page gets 780 and 360, whichever way the device is held now.
        mScreenWidthDp = portrait ? Math.min(width, height) : Math.max(width, height);
        mScreenHeightDp = portrait ? Math.max(width, height) : Math.min(width, height);
    }

    /**
     * Called by the login flow to apply this style's settings to mAuthHelper.
     */
    public abstract void configAuthPage();

    /**
     * 页面 onResume 时调用，默认不做处理
     */
    public void onResume() {
    }
}
