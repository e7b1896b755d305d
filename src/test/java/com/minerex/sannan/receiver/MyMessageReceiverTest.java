/*
 * Robolectric tests of the push message receiver: it counts shown messages for the app badge, and
 * a tapped notification opens a page chosen by the typeId in its extraMap JSON. push sends each
 * broadcast to the app's own package and idles the main looper so the receiver has run before the
 * checks. The static MyMessageReceiver.count is shared state, so setUp zeroes it and turns the
 * push channel on before each test.
 */
package com.minerex.sannan.receiver;

import static com.minerex.sannan.main.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.minerex.sannan.Await;
import com.minerex.sannan.HomeActivity;
import com.minerex.sannan.R;
import com.minerex.sannan.Session;
import com.minerex.sannan.main.Screens;
import com.minerex.sannan.main.WebViewActivity;
import com.minerex.sannan.main.center.SettingActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MyMessageReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Session.newProcess();
        MyMessageReceiver.count = 0;
        // The callbacks are empty; only turning the channel on matters.
        PushServiceFactory.getCloudPushService().turnOnPushChannel(new CommonCallback() {
            public void onSuccess(String response) {
            }

            public void onFailed(String errorCode, String errorMessage) {
            }
        });
    }

    @After
    public void endAppThreads() {
        Screens.endAppThreads();
    }

    @Test
    public void notificationsCountOnTheBadgeAndHomeClearsItWhenTheSwitchIsOn() throws Exception {
        // The notification switch is turned on first, the setting under which Home is expected to
        // clear the count.
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.bt_ts).performClick();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        push("com.alibaba.sdk.android.push.RECEIVE", "新消息", "{}");
        // A push with an empty summary is not counted: three sent, two counted.
        push("com.alibaba.sdk.android.push.RECEIVE", "", "{}");
        push("com.alibaba.sdk.android.push.RECEIVE", "又一条", "{}");
        assertEquals(2, MyMessageReceiver.count);
        assertEquals(2, badge());

        // Pausing and resuming Home must clear both the static count and the badge.
        home.pause().resume();
        assertEquals(0, MyMessageReceiver.count);
        assertEquals(0, badge());
    }

    @Test
    public void aTapOpensThePageOfItsTypeWithTheStoredTokenOnAColdStart() throws Exception {
        // The token from this login must reach every page opened after the cold start below.
        String token = Session.login("13800000000", "Abc12345").data.access_token;
        Session.newProcess(); // a cold start: what the app stored stays
        // Each row pairs a typeId with the page path it must open, the extraMap id 9 placed into
        // that path's query.
        String[][] pages = {
                {"0", "pages/index/center/message/messageCdetails?detailDate=9&action=redirect"},
                {"1", "pages/index/convenient/convenientnews_detail?detailDate=9&action=redirect"},
                {"2", "pages/index/homepolicydetail?detailDate=9&action=redirect"},
                {"3", "pages/index/interaction/interaction_responsedetail?action=redirect&id=9"},
                {"5", "pages/index/questionnaire/questionnaire_detail?id=9&action=redirect"},
                {"6", "pages/index/opinion-collect/opinion_collect_detail?opId=9&nickName=扎西&headImg=http://172.21.1.185:9300/files/img/avatar-1.png&action=redirect"}};
        for (String[] page : pages) {
            // Each tap starts one activity, whose path and the token in its args JSON are checked.
            push("com.alibaba.push2.action.NOTIFICATION_OPENED", "标题", "{\"id\":\"9\",\"typeId\":\"" + page[0] + "\"}");
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals("__UNI__46340D6", started.getStringExtra("appid"));
            assertEquals(page[1], started.getStringExtra("path"));
            assertEquals(token, new JSONObject(started.getStringExtra("args")).getString("token"));
        }
    }

    @Test
    public void aTapWithoutAPageTypeOpensNothing() {
        push("com.alibaba.push2.action.NOTIFICATION_OPENED", "标题", "{\"id\":\"9\"}");
        // Neither a JSON without typeId nor an empty extraMap may start an activity.
        push("com.alibaba.push2.action.NOTIFICATION_OPENED", "标题", "");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aServiceTapReachesHomeWhichOpensTheService() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits until home.toValue() is set before sending the tap.
        Await.until(() -> home.toValue() != null);
        // Drops the starts made while Home set up, so nextStarted sees only the tap's.
        shadowOf(app).clearNextStartedActivities();
        push("com.alibaba.push2.action.NOTIFICATION_OPENED", "服务", "{\"id\":\"3\",\"typeId\":\"4\"}");
        Intent started = nextStarted();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // typeId 4 with id 3 must open a WebViewActivity whose url ends in the page for 3.
        assertTrue(started.getStringExtra("url").endsWith("/page/app-3.html"));
    }

    /** A broadcast as the push service sends it to the app. */
    private void push(String action, String summary, String extraMap) {
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
                .putExtra("title", "标题").putExtra("summary", summary).putExtra("extraMap", extraMap));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int badge() throws Exception {
        // The badge count is a private field of CloudPushService, so it is read by reflection from
        // the instance the factory returns.
        Field badge = CloudPushService.class.getDeclaredField("badge");
        badge.setAccessible(true);
        return badge.getInt(PushServiceFactory.getCloudPushService());
    }
}
