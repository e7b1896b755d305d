/*
 * Keeps a static list of activities so that one call can close them together. Each activity adds
 * itself and removes itself, and finishAll finishes every listed activity that is not already
 * finishing, then empties the list.
 */
package com.minerex.sannan.main.workLogin;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 政务网注册流程的页面集合：注册成功后一起关闭
 */
public class ActivityCollector {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Clearing after the loop, not inside it, keeps the list from changing while it is being
     * walked.
     */
    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
