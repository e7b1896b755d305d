// Stand-in for Aliyun one-key phone login (com.mobile.auth.gatewayauth.PhoneNumberAuthHelper). Plain sign-in
// service, no page: getLoginToken hands the listener, on the main thread, {"code":"600000","token":
// "local-gateway:<number>"} for this phone's number, the System property sannan.phone_number (the backend
// stand-in resolves that token in appAuth/getMobile); with no number set, onTokenFailed with code "600008".
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;

    private final PnsReporter reporter = new PnsReporter();
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private TokenResultListener listener;
    private AuthUIControlClickListener uiClickListener;
    private AuthUIConfig uiConfig;
    private String sdkInfo;
    private boolean protocolChecked;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        // The info is only stored. getLoginToken works without it, unlike the SDK, which needs it
        // set first.
        sdkInfo = info;
    }

    /** Whether this phone's number is known. */
    public boolean checkEnvAvailable() {
        return !TextUtils.isEmpty(phoneNumber());
    }

    /**
     * The context and the timeout are unused. The result is posted at once, where the SDK shows
     * its sign-in page and waits up to the timeout.
     */
    public void getLoginToken(Context context, int timeout) {
        final String number = phoneNumber();
        final JSONObject result = new JSONObject();
        if (TextUtils.isEmpty(number)) {
            result.put("code", "600008");
            result.put("msg", "未取到本机号码");
        } else {
            result.put("code", "600000");
            result.put("msg", "获取token成功");
            result.put("token", "local-gateway:" + number);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TokenResultListener target = listener;
                if (target == null) {
                    return;
                }
                if (result.containsKey("token")) {
                    target.onTokenSuccess(result.toJSONString());
                } else {
                    target.onTokenFailed(result.toJSONString());
                }
            }
        });
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    public void setProtocolChecked(boolean checked) {
        protocolChecked = checked;
    }

    // The rest shape or close the sign-in page, which this stand-in does not show.

    public void removeAuthRegisterViewConfig() {
    }

    public void removePrivacyAuthRegisterViewConfig() {
    }

    public void removePrivacyRegisterXmlConfig() {
    }

    public void userControlAuthPageCancel() {
    }

    public void setAuthPageUseDayLight(boolean dayLight) {
    }

    public void keepAuthPageLandscapeFullSreen(boolean fullScreen) {
    }

    public void expandAuthPageCheckedScope(boolean expand) {
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }

    private static String phoneNumber() {
        return System.getProperty("sannan.phone_number");
    }
}
