/*
 * Sets up the full-screen portrait one-tap phone-number login page on the inherited auth helper. A
 * click listener turns SDK event codes into actions: it shows a toast when login is tapped with
 * the agreement unchecked, opens agreement pages in a mini-program or a WebView, and closes the
 * page and the host activity on back. Earlier custom view registrations are removed and replaced
 * by a layout with SMS and password login entries, each of which starts its login activity and
 * finishes the host. Screen orientation is then fixed, the agreement box starts checked, and the
 * visual config is applied last.
 */
package com.minerex.sannan.utils.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.minerex.sannan.LoginActivity;
import com.minerex.sannan.PwdLoginActivity;
import com.minerex.sannan.R;
import com.minerex.sannan.main.WebViewActivity;
import com.minerex.sannan.utils.Constants;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import io.dcloud.feature.sdk.DCUniMPSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class FullPortConfig extends BaseUIConfig {
    /**
     * Tag for every Log.e call in the click listener below.
     */
    private final String TAG = "全屏竖屏样式";

    /**
     * 构造器
     *
     * @param activity     Activity对象
     * @param mAlicomAuthHelper PhoneNumberAuthHelper对象
     */
    public FullPortConfig(Activity activity, PhoneNumberAuthHelper mAlicomAuthHelper) {
        super(activity, mAlicomAuthHelper);
    }

    /**
     * Order matters: listener first, then clearing and re-adding custom views, then orientation,
     * then the UI config, so repeated calls rebuild the page rather than stacking registrations.
     */
    @Override
    public void configAuthPage() {
        mAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                // An empty payload gives null, while malformed JSON gives an empty object, so the
                // opt* reads below return false or "".
                JSONObject jsonObject;
                try {
                    if (!TextUtils.isEmpty(jsonObj)) {
                        jsonObject = new JSONObject(jsonObj);
                    } else {
                        jsonObject = null;
                    }
                } catch (JSONException e) {
                    jsonObject = new JSONObject();
                }
                // The SDK reports each UI event as a numeric code carried in a string, so the
                // cases compare strings.
                switch (code) {
                    // Login button tapped; the payload's isChecked reflects the agreement
                    // checkbox, and the toast fires only when it is false.
                    case "700002":
                        //点击登录按钮事件
                        if (!jsonObject.optBoolean("isChecked")) {
                            Toast.makeText(mContext, R.string.custom_toast, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Checkbox toggled; this only logs the new state.
                    case "700003":
                        Log.e(TAG, "checkbox状态变为" + jsonObject.optBoolean("isChecked"));
                        break;
                    // Agreement link tapped; the payload carries the clicked link's display name
                    // and URL.
                    case "700004":
                        //点击协议栏指定控件事件
                        Log.e(TAG, "点击协议，name: " + jsonObject.optString("name") + ", url: " + jsonObject.optString("url"));
                        // These names match the labels passed to setAppPrivacyOne and
                        // setAppPrivacyTwo below, whose URLs are empty, so these two entries open
                        // mini-program pages instead of a URL.
                        if(jsonObject.optString("name").equals("《用户服务协议》")) {
                            try {
                                //小程序页面的参数
                                JSONObject params = new JSONObject();
                                // The theme colour and auth token go to the mini-program page as
                                // its start parameters.
                                params.put("themeColor", Constants.themeColor);
                                params.put("token", Constants.Authorization);
                                // Any failure to start the mini-program is caught and printed, so
                                // the tap does not crash the login page.
                                DCUniMPSDK.getInstance().startApp(context,"__UNI__46340D6",null,"pages/index/center/about-me/serviceAgreementd?action=redirect",params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if(jsonObject.optString("name").equals("《隐私政策》")) {
                            try {
                                //小程序页面的参数
                                JSONObject params = new JSONObject();
                                params.put("token", Constants.Authorization);
                                params.put("themeColor", Constants.themeColor);
                                DCUniMPSDK.getInstance().startApp(context,"__UNI__46340D6",null,"pages/index/center/about-me/privacyPolicyd?action=redirect",params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else {
                            Intent mIntent = new Intent(context, WebViewActivity.class);
                            mIntent.putExtra("url", jsonObject.optString("url"));
                            mIntent.putExtra("isFull", "0");
                            mIntent.putExtra("title", jsonObject.optString("name"));
                            mIntent.putExtra("applyColor", Constants.themeColor);
                            // A new-task flag is needed when the callback context is not an
                            // Activity.
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(mIntent);
                        }
                        break;
                    // Top-left back after the app has taken over back handling: close the auth
                    // page and then the host activity.
                    case "700010":
                        Log.e(TAG, "用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制");
                        mAuthHelper.quitLoginPage();
                        mActivity.finish();
                        break;
                    // Hardware back under the same takeover; handled the same way as code 700010.
                    case "700011":
                        Log.e(TAG, "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制");
                        mAuthHelper.quitLoginPage();
                        mActivity.finish();
                        break;
                    // Switch-login-method tap; this only logs, and the default switch entry is
                    // hidden by setSwitchAccHidden(true) below.
                    case "700001":
                        //点击切换其他登录方式事件
                        Log.e(TAG, "点击了授权页默认切换其他登录方式");
                        break;
                    // Default back button: close the auth page and finish the host.
                    case "700000":
                        Log.e(TAG, "点击了授权页默认返回按钮");
                        mAuthHelper.quitLoginPage();
                        mActivity.finish();
                    default:
                        break;
                }
            }
        });
        // Clears all four kinds of custom registration (XML and view, for the page and the privacy
        // dialog) before adding the layout, so a second call does not add it twice.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
        mAuthHelper.removePrivacyAuthRegisterViewConfig();
        mAuthHelper.removePrivacyRegisterXmlConfig();
        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.aliyun_qita_login,
                        new AbstractPnsViewDelegate() {
                            @Override
                            public void onViewCreated(View view) {

                                // 自定义控件须在onViewCreated中findView
                                LinearLayout ll_sms_login = view.findViewById(R.id.ll_sms_login);
                                LinearLayout ll_phone_login = view.findViewById(R.id.ll_phone_login);
                                // SMS entry: starts LoginActivity with request code 300, closes
                                // the auth page, and detaches the auth listener so no further auth
                                // callbacks reach the host, then finishes it.
                                ll_sms_login.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mActivity, LoginActivity.class);
                                        mActivity.startActivityForResult(intent,300);
                                        mAuthHelper.quitLoginPage();
                                        mAuthHelper.setAuthListener(null);
                                        mActivity.finish();
                                    }
                                });
                                // Password entry: same sequence, but it opens PwdLoginActivity.
                                ll_phone_login.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mActivity, PwdLoginActivity.class);
                                        mActivity.startActivityForResult(intent,300);
                                        mAuthHelper.quitLoginPage();
                                        mAuthHelper.setAuthListener(null);
                                        mActivity.finish();
                                    }
                                });
                            }
                        })
                .build());
        // Only API 26 uses SCREEN_ORIENTATION_BEHIND, which follows the activity underneath; every
        // other level is locked to portrait while following the sensor.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            updateScreenSize(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        } else {
            updateScreenSize(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        int screenHeightDp = mScreenHeightDp;
        int screenWidthDp = mScreenWidthDp;
        // The agreement box starts checked, so the 700002 toast appears only after the user
        // unchecks it.
        mAuthHelper.setProtocolChecked(true);
        // Vertical offsets grow from 50 to 320, stacking logo, slogan, number field, login button
        // and privacy text top to bottom. The two app agreements get empty URLs because their
        // clicks are routed by name in the 700004 branch. The login button's own toast is hidden
        // because the 700002 branch shows a custom one.
        AuthUIConfig uiConfig = new AuthUIConfig.Builder()
                .setLogoOffsetY(50)
                .setSloganOffsetY(130)
                .setNumFieldOffsetY(200)
                .setLogBtnOffsetY(250)
                .setPrivacyOffsetY(320)
                /**设置导航栏
                 * 返回按钮图片及宽高
                 **/
                .setNavReturnImgPath("nav_back")
                .setNavReturnImgWidth(20)
                .setNavReturnImgHeight(20)
                .setNavReturnScaleType(ImageView.ScaleType.FIT_XY)
                /**设置logo
                 * logo图片
                 * logo宽高
                 **/
                .setLogoImgPath("app_icon")
                .setLogoWidth(70)
                .setLogoHeight(70)
                /**设置Slogan
                 * Slogan Text
                 * Slogan Text字号
                 * Slogan Text颜色
                 **/
                .setSloganText("智慧山南")
                .setSloganTextSize(14)
                .setSloganTextColor(mContext.getResources().getColor(R.color.color333))

                /**设置登录按钮
                 * 登录按钮Text
                 * 登录按钮Text颜色
                 * 登录按钮Text字体大小
                 * 登录按钮背景
                 **/
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnTextSize(16)
                .setLogBtnBackgroundPath("login_btn")

                /**设置隐私栏
                 * 协议文字前描述文字
                 * 应用自己的协议1、2（显示名称及URL）
                 * 协议文字后描述文字
                 * 运营商协议前后缀
                 **/
                .setPrivacyBefore("使用手机号码一键登录即代表您已阅读并同意")
                .setAppPrivacyOne("《用户服务协议》", "")
                .setAppPrivacyTwo("《隐私政策》", "")
                .setPrivacyEnd("并使用本机号码一键登录")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")

                .setSwitchAccHidden(true)
                .setLogBtnToastHidden(true)

                /**设置状态栏
                 * 导航栏颜色
                 * 状态栏颜色
                 * WebView状态栏颜色
                 **/
                .setNavColor(Color.parseColor("#FFFFFF"))
                .setStatusBarColor(Color.parseColor("#FFFFFF"))
                .setWebViewStatusBarColor(Color.parseColor("#FFFFFF"))

                .create();


        // The config is applied last, after the listener and custom layout are registered.
        mAuthHelper.setAuthUIConfig(uiConfig);
    }
}
