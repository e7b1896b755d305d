package com.minerex.sannan.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minerex.sannan.Await;
import com.minerex.sannan.HomeActivity;
import com.minerex.sannan.utils.SPUtils;

import io.dcloud.feature.sdk.DCUniMPSDK;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** Starts the app on one of its tabs, taps views and reads the screen or mini-program page a tap opened. */
public final class Screens {
    public static final String APP_ID = "__UNI__46340D6";

    private Screens() {
    }

    /** HomeActivity once its theme has arrived, switched to the tab at index by tapping it. */
    public static HomeActivity openTab(int index) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Await.until(() -> home.toValue() != null);
        ((TabWidget) home.findViewById(android.R.id.tabs)).getChildAt(index).performClick();
        settle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the start opened is not the tap's
        }
        return home;
    }

    /** HomeActivity on the tab at index, made again as when the phone turns: the tab is made again before the new screen's theme comes. */
    public static HomeActivity turnedOnTab(int index) {
        ActivityController<HomeActivity> turned = Robolectric.buildActivity(HomeActivity.class).setup();
        Await.until(() -> turned.get().toValue() != null);
        ((TabWidget) turned.get().findViewById(android.R.id.tabs)).getChildAt(index).performClick();
        settle();
        turned.recreate();
        HomeActivity home = turned.get();
        Await.until(() -> home.toValue() != null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return home;
    }

    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Replies are handled before the tap, none after it: what the tap read (the token) stays as it was. */
    public static void tap(Activity activity, int id) {
        settle();
        activity.findViewById(id).performClick();
    }

    public static void tapItem(RecyclerView list, int position, int rootId) {
        list.scrollToPosition(position);
        settle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(rootId).performClick();
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String stored(String key) {
        SPUtils.getInstance(RuntimeEnvironment.getApplication(), "shannan_setting");
        return String.valueOf(SPUtils.get(key, ""));
    }

    /** A phone's storage: mounted, with its external folder (the screens check it before a download). */
    public static void storageMounted() {
        ShadowEnvironment.addExternalDir("sdcard");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The screen started next (Robolectric keeps one queue for the whole app), waited for. */
    public static Intent nextStarted() {
        Intent[] started = new Intent[1];
        Await.until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    public static Intent next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was opened", intent);
        return intent;
    }

    public static void assertOpened(Class<?> screen) {
        assertEquals(new ComponentName(RuntimeEnvironment.getApplication(), screen), next().getComponent());
    }

    /** The arguments of the mini-program page the last tap opened, after checking its id and path. */
    public static JSONObject page(String path) throws Exception {
        Intent intent = next();
        assertEquals(APP_ID, intent.getStringExtra("appid"));
        assertEquals(path, intent.getStringExtra("path"));
        String args = intent.getStringExtra("args");
        return args == null ? null : new JSONObject(args);
    }

    /**
     * Waits for the threads HomeActivity started (the ad pop-up waits 1.5 s, then posts to the main
     * thread) and runs what they posted, so that nothing of this test reaches the next one.
     */
    public static void endAppThreads() {
        String home = HomeActivity.class.getName();
        Await.until(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().equals(home) || frame.getClassName().startsWith(home + "$")));
        settle();
    }

    /** What the screens' event handlers threw: EventBus catches it and logs it as an error. */
    public static List<String> eventBusErrors() {
        return ShadowLog.getLogsForTag("EventBus").stream().filter(log -> log.type >= Log.ERROR).map(log -> log.msg).collect(Collectors.toList());
    }

    /** The runtime stand-in is one object for the whole run: back to "never initialised". */
    public static void uninitialiseMiniPrograms() throws Exception {
        Field config = DCUniMPSDK.class.getDeclaredField("config");
        config.setAccessible(true);
        config.set(DCUniMPSDK.getInstance(), null);
    }
}
