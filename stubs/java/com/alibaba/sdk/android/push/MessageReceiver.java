// Stand-in for Aliyun mobile push (com.alibaba.sdk.android.push.MessageReceiver): turns a broadcast into the
// callbacks the app's receiver overrides. The broadcasts and their extras (all strings unless said):
//   com.alibaba.sdk.android.push.RECEIVE (dropped while the push channel is turned off), by "type":
//     "notification" or none -> onNotification(title, summary, extraMap)
//     "message"              -> onMessage(CPushMessage(messageId, title, content))
//     "inApp"                -> onNotificationReceivedInApp(title, summary, extraMap,
//                               openType (int extra, default 0), openActivity, openUrl)
//   com.alibaba.push2.action.NOTIFICATION_OPENED, by "type":
//     none                   -> onNotificationOpened(title, summary, extraMap as its JSON text)
//     "noAction"             -> onNotificationClickedWithNoAction(title, summary, extraMap as its JSON text)
//   com.alibaba.push2.action.NOTIFICATION_REMOVED -> onNotificationRemoved(messageId)
// "extraMap" is a JSON object text such as {"id":"12","typeId":"1"}; the Map callbacks get its entries.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
    private static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";
    private static final String ACTION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";
    private static final String ACTION_REMOVED = "com.alibaba.push2.action.NOTIFICATION_REMOVED";

    public abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    public abstract void onMessage(Context context, CPushMessage message);

    public abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap,
                                                        int openType, String openActivity, String openUrl);

    protected abstract void onNotificationRemoved(Context context, String messageId);

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String type = intent.getStringExtra("type");
        String title = intent.getStringExtra("title");
        String summary = intent.getStringExtra("summary");
        String extraMap = intent.getStringExtra("extraMap");
        if (ACTION_RECEIVE.equals(action)) {
            if (!PushServiceFactory.getCloudPushService().isPushChannelOn()) {
                return;
            }
            if ("message".equals(type)) {
                onMessage(context, new CPushMessage(intent.getStringExtra("messageId"), title, intent.getStringExtra("content")));
            } else if ("inApp".equals(type)) {
                onNotificationReceivedInApp(context, title, summary, toMap(extraMap), intent.getIntExtra("openType", 0),
                        intent.getStringExtra("openActivity"), intent.getStringExtra("openUrl"));
            } else {
                onNotification(context, title, summary, toMap(extraMap));
            }
        } else if (ACTION_OPENED.equals(action)) {
            if ("noAction".equals(type)) {
                onNotificationClickedWithNoAction(context, title, summary, extraMap);
            } else {
                onNotificationOpened(context, title, summary, extraMap);
            }
        } else if (ACTION_REMOVED.equals(action)) {
            onNotificationRemoved(context, intent.getStringExtra("messageId"));
        }
    }

    private static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (json == null || json.isEmpty()) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            // not a JSON object: no extras
        }
        return map;
    }
}
