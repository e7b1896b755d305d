/*
 * Handles the push SDK's callbacks. Each notification with a non-empty summary raises the launcher
 * badge count. Opening a notification clears the badge, parses the extras JSON and routes on its
 * typeId. Most routes start a page of the same mini-program through DCUniMPSDK, passing the theme
 * color and login token as extra data. The "4" route sends a "fuwu" broadcast instead. Before
 * routing, the token is loaded from the "shannan_setting" preferences if the in-memory copy is
 * empty. The remaining callbacks only log.
 */
package com.minerex.sannan.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.minerex.sannan.entity.LoginEntity;
import com.minerex.sannan.entity.PushAliyunEntity;
import com.minerex.sannan.utils.AESUtils;
import com.minerex.sannan.utils.Constants;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.SPUtils;

import io.dcloud.feature.sdk.DCUniMPSDK;

import java.util.Map;

import org.json.JSONObject;

/**
 * 消息接收器，处理消息接收，及推送消息点击后的跳转操作
 */

public class MyMessageReceiver extends MessageReceiver {
    public static final String REC_TAG = "receiver";
    /**
     * Static, so the value lasts for the life of the process and is shared by every receiver
     * instance; only onNotification changes it.
     */
    public static int count = 0;

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        Log.e("receiver","Receive notification, title: " + title + ", summary: " + summary + ", extraMap: " + extraMap);
        // Notifications with an empty summary leave the badge alone; three that have text set the
        // badge to 1, 2 and then 3.
        if(!TextUtils.isEmpty(summary)){
            count++;
            PushServiceFactory.getCloudPushService().setBadgeNum(context,count);
            Log.e("receiver","count =" + count);
        }
    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        Log.e("receiver", "onMessage, messageId: " + cPushMessage.getMessageId() + ", title: " + cPushMessage.getTitle() +
                ", content:" + cPushMessage.getContent());
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Log.e("receiver","onNotificationOpened, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
        // The badge is cleared first, so it resets even when the extras below cannot be parsed and
        // nothing is opened.
        PushServiceFactory.getCloudPushService().setBadgeNum(context,0);
        PushAliyunEntity pushAliyunEntity = JsonBinder.paseJsonToObj(extraMap, PushAliyunEntity.class);
        // extraMap arrives as a JSON string; a null parse result or a missing typeId ends handling
        // with no navigation.
        if (pushAliyunEntity == null || pushAliyunEntity.typeId == null) return;
        // Selects the preference store that the following SPUtils.get reads, so this call must
        // come before it.
        SPUtils.getInstance(context, "shannan_setting");
        // Reads the stored token only when the in-memory token is empty, so a token already set in
        // this process takes precedence.
        if (TextUtils.isEmpty(Constants.Authorization)) Constants.Authorization = (String) SPUtils.get("token", "");
        // typeId is compared as a string; any value other than "0" to "6" falls through and does
        // nothing.
        if (pushAliyunEntity.typeId.equals("0")){
            try {
                JSONObject object = new JSONObject();
                object.put("themeColor", Constants.themeColor);
                object.put("token", Constants.Authorization);
                // The item id goes into the page query as detailDate together with
                // action=redirect. Any exception from building the JSON or starting the app is
                // printed and swallowed, so the callback still returns normally.
                DCUniMPSDK.getInstance().startApp(context, "__UNI__46340D6", null, "pages/index/center/message/messageCdetails?detailDate=" + pushAliyunEntity.id + "&action=redirect", object);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else if (pushAliyunEntity.typeId.equals("1")){
            try {
                JSONObject object = new JSONObject();
                object.put("themeColor", Constants.themeColor);
                object.put("token",Constants.Authorization);
                DCUniMPSDK.getInstance().startApp(context, "__UNI__46340D6", null, "pages/index/convenient/convenientnews_detail?detailDate="+pushAliyunEntity.id+"&action=redirect", object);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else if (pushAliyunEntity.typeId.equals("2")){
            try {
                JSONObject object = new JSONObject();
                object.put("themeColor", Constants.themeColor);
                object.put("token",Constants.Authorization);
                DCUniMPSDK.getInstance().startApp(context, "__UNI__46340D6", null, "pages/index/homepolicydetail?detailDate="+pushAliyunEntity.id+"&action=redirect", object);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else if (pushAliyunEntity.typeId.equals("3")){
            try {
                JSONObject object = new JSONObject();
                object.put("themeColor", Constants.themeColor);
                object.put("token",Constants.Authorization);
                // This page takes the id under "id" rather than "detailDate", with action placed
                // first in the query.
                DCUniMPSDK.getInstance().startApp(context, "__UNI__46340D6", null, "pages/index/interaction/interaction_responsedetail?action=redirect&id="+pushAliyunEntity.id, object);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else if (pushAliyunEntity.typeId.equals("4")){
                // No mini-program page is opened here; the id travels in an implicit broadcast
                // with action "fuwu" for whichever receiver is registered for it.
                Intent intent = new Intent("fuwu");
                intent.putExtra("id",pushAliyunEntity.id);
                context.sendBroadcast(intent);
                Log.e("发送广播","成功");

        }else if (pushAliyunEntity.typeId.equals("5")){
            try {
                JSONObject object = new JSONObject();
                object.put("themeColor", Constants.themeColor);
                object.put("token",Constants.Authorization);
                DCUniMPSDK.getInstance().startApp(context, "__UNI__46340D6", null, "pages/index/questionnaire/questionnaire_detail?id="+pushAliyunEntity.id+"&action=redirect", object);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else if (pushAliyunEntity.typeId.equals("6")){


            SPUtils.getInstance(context, "shannan_setting");
            // This page also needs the user's nickname and avatar, which are taken from the
            // userInfo JSON cached in the same preference store.
            LoginEntity loginEntity = JsonBinder.paseJsonToObj((String) SPUtils.get("userInfo", ""), LoginEntity.class);
            try {
                JSONObject object = new JSONObject();
                object.put("themeColor", Constants.themeColor);
                object.put("token",Constants.Authorization);
                // The avatar path is recovered by AES-decrypting the stored tar field, then
                // prefixed with a fixed host to form headImg.
                DCUniMPSDK.getInstance().startApp(context, "__UNI__46340D6", null, "pages/index/opinion-collect/opinion_collect_detail?opId="+pushAliyunEntity.id+"&nickName="+loginEntity.data.userInfo.nickName+"&headImg=http://172.21.1.185:9300"+ AESUtils.decrypt(loginEntity.data.userInfo.tar, "YOUR_AES_KEY_16B")+"&action=redirect", object);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * A click that has no configured action is only logged; nothing is opened and the badge is not
     * touched.
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Log.e("receiver", "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Log.e("receiver", "onNotificationReceivedInApp, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap +
                ", openType:" + openType + ", openActivity:" + openActivity + ", openUrl:" + openUrl);
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        Log.e("receiver", "onNotificationRemoved");
    }
}
