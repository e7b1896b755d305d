/*
 * Shows a short toast.
 */
package com.minerex.sannan.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具类
 */
public class ToastUtils {
    public static void showToast(Context context, String message) {
        // The application context keeps the toast from holding on to an activity.
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
