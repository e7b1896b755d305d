/*
 * Keeps a process-wide list of weak references to activities so that exit can finish all those
 * still open. addActivity prunes entries that were collected or are finishing before it adds,
 * which keeps the list from growing. exit finishes each activity still alive and then empties the
 * list.
 */
package com.minerex.sannan.base;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 记录打开过的 Activity，退出应用时全部关闭。只弱引用它们，已关闭或已回收的在添加时清掉。
 */
public class ExitApplication {
    private static ExitApplication instance;
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    private ExitApplication() {
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized ExitApplication getInstance() {
        if (instance == null) {
            instance = new ExitApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity held = iterator.next().get();
            // Pruning here is the only cleanup between exits; collected or finishing entries are
            // dropped.
            if (held == null || held.isFinishing()) {
                iterator.remove();
            }
        }
        activities.add(new WeakReference<>(activity));
    }

    /**
     * 关闭所有记录的 Activity
     */
    public void exit() {
        for (WeakReference<Activity> reference : activities) {
            Activity activity = reference.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared after finishing, so a later exit acts only on activities added afterwards.
        activities.clear();
    }
}
