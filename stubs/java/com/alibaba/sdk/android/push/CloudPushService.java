// Stand-in for Aliyun mobile push (com.alibaba.sdk.android.push.CloudPushService). Plain host stand-in kept
// in memory: the device's tags, the push channel on/off (MessageReceiver drops pushes while it is off) and
// the badge number; every call succeeds at once.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.Set;

public class CloudPushService {
    public static final int DEVICE_TARGET = 1;

    private final Set<String> tags = new LinkedHashSet<>();
    private boolean channelOn = true;
    private int badge;

    /** Adds the non-empty tags; the answer is the device's tags, comma separated. */
    public synchronized void bindTag(int target, String[] newTags, String alias, CommonCallback callback) {
        for (String tag : newTags) {
            if (!TextUtils.isEmpty(tag)) {
                tags.add(tag);
            }
        }
        callback.onSuccess(TextUtils.join(",", tags));
    }

    /** Each entry may name several tags, comma separated, as listTags reports them. */
    public synchronized void unbindTag(int target, String[] oldTags, String alias, CommonCallback callback) {
        for (String entry : oldTags) {
            if (entry != null) {
                for (String tag : entry.split(",")) {
                    tags.remove(tag.trim());
                }
            }
        }
        callback.onSuccess(TextUtils.join(",", tags));
    }

    public synchronized void listTags(int target, CommonCallback callback) {
        callback.onSuccess(TextUtils.join(",", tags));
    }

    public void turnOnPushChannel(CommonCallback callback) {
        channelOn = true;
        callback.onSuccess("on");
    }

    public void turnOffPushChannel(CommonCallback callback) {
        channelOn = false;
        callback.onSuccess("off");
    }

    public void setBadgeNum(Context context, int num) {
        badge = num;
    }

    boolean isPushChannelOn() {
        return channelOn;
    }
}
