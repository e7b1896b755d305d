/*
 * Helpers for runtime permissions. onRequestPermissionsResult splits a result into granted and
 * denied lists for a host that implements PermissionCallback. checkDeniedPermissionsNeverAskAgain
 * shows a dialog that leads to the app's settings page when a denied permission can no longer be
 * requested.
 */
package com.minerex.sannan.utils.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限工具类。宿主（Activity 或 Fragment）实现 PermissionCallback，并在自己的
 * onRequestPermissionsResult 里把结果交给这里。
 */
public class EasyPermission {

    public interface PermissionCallback {
        void onPermissionGranted(int requestCode, List<String> perms);

        void onPermissionDenied(int requestCode, List<String> perms);
    }

    /**
     * 把请求结果分成已允许和被拒绝两组，分别回调宿主（空的一组不回调）
     */
    public static void onRequestPermissionsResult(Object object, int requestCode, String[] permissions, int[] grantResults) {
        // Hosts that do not implement the callback get no calls.
        if (!(object instanceof PermissionCallback)) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Bounded by both arrays. An interrupted request arrives with empty arrays and produces no
        // callbacks.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        PermissionCallback callback = (PermissionCallback) object;
        // For [CAMERA, STORAGE] with [GRANTED, DENIED], onPermissionGranted gets [CAMERA] first,
        // then onPermissionDenied gets [STORAGE].
        if (!granted.isEmpty()) {
            callback.onPermissionGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            callback.onPermissionDenied(requestCode, denied);
        }
    }

    /**
     * 被拒绝的权限中有“不再询问”的，弹框说明 rationale，确定按钮打开本应用的系统设置页。
     *
     * @return 是否弹出了对话框
     */
    public static boolean checkDeniedPermissionsNeverAskAgain(final Object object, String rationale,
                                                              int positiveButton, int negativeButton,
                                                              DialogInterface.OnClickListener negativeButtonOnClickListener,
                                                              List<String> deniedPerms) {
        // A Fragment uses its activity, which is null when detached, and then no dialog is shown.
        // Any other object is cast to Activity.
        final Activity activity = object instanceof Fragment ? ((Fragment) object).getActivity() : (Activity) object;
        if (activity == null) {
            return false;
        }
        for (String perm : deniedPerms) {
            // shouldShowRequestPermissionRationale is false after "don't ask again", which means
            // the system will not show the prompt.
            boolean canAskAgain = object instanceof Fragment
                    ? ((Fragment) object).shouldShowRequestPermissionRationale(perm)
                    : ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
            // Only the first such permission shows a dialog, and the method returns at once, so
            // there is at most one dialog per call.
            if (!canAskAgain) {
                new AlertDialog.Builder(activity)
                        .setMessage(rationale)
                        .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens this app's details page in system settings, where the user
                                // can grant the permission by hand.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", activity.getPackageName(), null));
                                if (object instanceof Fragment) {
                                    ((Fragment) object).startActivity(intent);
                                } else {
                                    activity.startActivity(intent);
                                }
                            }
                        })
                        .setNegativeButton(negativeButton, negativeButtonOnClickListener)
                        .create()
                        .show();
                return true;
            }
        }
        return false;
    }
}
