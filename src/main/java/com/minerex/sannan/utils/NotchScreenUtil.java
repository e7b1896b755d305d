/*
 * Reports whether the activity's window has a display cutout, and returns false below Android P,
 * where the cutout API does not exist.
 */
package com.minerex.sannan.utils;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

public class NotchScreenUtil {

    //判断是否为刘海屏
    public static boolean hasNotchScreen(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        boolean ret = false;
        // getRootWindowInsets is null until the decor view is attached to a window, so calls made
        // before that return false.
        WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (windowInsets != null) {
            if (windowInsets.getDisplayCutout() != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout.getBoundingRects() != null && displayCutout.getBoundingRects().size()>0) {
                    ret = true;
                }
            }
        }
        return ret;
    }
}
