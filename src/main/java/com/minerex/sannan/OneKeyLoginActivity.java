/*
 * Runs a one-tap phone-number login. On creation it sets up the gateway auth helper with a token
 * listener, styles its authorization page and asks for a login token. A delivered token is posted
 * to the server through PhoneLoginApi, and the reply arrives in onNext, which saves the session,
 * user data and credentials to the "shannan_setting" preferences, binds push tags and finishes
 * with result code 300. Token failure code 700000 just closes this screen, and other failure codes
 * hand over to LoginActivity. The helper, listener and progress dialog are fields shared by all
 * the callbacks, and the helper must exist before BaseUIConfig.init receives it.
 */
package com.minerex.sannan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.minerex.sannan.api.PhoneLoginApi;
import com.minerex.sannan.base.BaseActivity;
import com.minerex.sannan.entity.AliyunLoginEntity;
import com.minerex.sannan.entity.AuthMobileDto;
import com.minerex.sannan.entity.LoginEntity;
import com.minerex.sannan.utils.AESUtils;
import com.minerex.sannan.utils.Constants;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.SPUtils;
import com.minerex.sannan.utils.config.BaseUIConfig;
import com.minerex.sannan.utils.network.http.HttpManager;
import com.minerex.sannan.utils.network.listener.HttpOnNextListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

import io.dcloud.feature.sdk.DCSDKInitConfig;
import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.MenuActionSheetItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own HttpOnNextListener, so HttpManager replies for requests made here come back to
 * onNext and onError.
 */
public class OneKeyLoginActivity extends BaseActivity implements HttpOnNextListener {
    private final static String TAG = OneKeyLoginActivity.class.getSimpleName();

    /**
     * UI style index handed to BaseUIConfig.init; onCreate always sets it to 0.
     */
    private int mUIType;
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private TokenResultListener mTokenResultListener;
    private ProgressDialog mProgressDialog;
    private BaseUIConfig mUIConfig;
    private TextView tv_phone;
    private PhoneLoginApi api;
    private AuthMobileDto dto;
    private HttpManager httpManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUIType = 0;
        setContentView(R.layout.activity_phone_login);
        tv_phone = findViewById(R.id.tv_phone);

        // sdkInit must run first because it assigns mPhoneNumberAuthHelper, which the next line
        // passes into BaseUIConfig.init; swapping the two would hand over null.
        sdkInit(auth_secret);
        mUIConfig = BaseUIConfig.init(mUIType, this, mPhoneNumberAuthHelper);
        oneKeyLogin();
    }
    /**
     * Field initializers run before onCreate, so this value is already set when onCreate passes it
     * to sdkInit.
     */
    private String auth_secret = "YOUR_AUTH_SDK_INFO";
    public void sdkInit(String auth_secret) {
        // The listener is built before the helper so it can be given to getInstance; its callbacks
        // read mPhoneNumberAuthHelper, which is assigned by the time they can run.
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                hideLoadingDialog();
                Log.e(TAG, "获取token成功：");
                try {
                    final TokenRet tokenRet = TokenRet.fromJson(s);
                    // Code 600001 only logs, and the listener stays attached so a later callback
                    // can still bring code 600000.
                    if ("600001".equals(tokenRet.getCode())) {
                        Log.i(TAG, "唤起授权页成功：" + s);
                    }
                    if ("600000".equals(tokenRet.getCode())) {
                        Log.i(TAG, "获取token成功：");
                        // Only code 600000 is treated as carrying a token; once it is handed to
                        // getResultWithToken the listener is detached so no further token
                        // callbacks reach this activity.
                        getResultWithToken(tokenRet.getToken());
                        mPhoneNumberAuthHelper.setAuthListener(null);
                    }
                } catch (Exception e) {
                    // A reply that cannot be parsed is only printed; no dialog or page change
                    // follows on this path.
                    e.printStackTrace();
                }

            }

            @Override
            public void onTokenFailed(String s) {
                Log.e(TAG, "获取token失败：" + s);
                hideLoadingDialog();
                // Both the local progress dialog and the helper's own loading indicator are
                // dismissed before the failure code is examined.
                mPhoneNumberAuthHelper.hideLoginLoading();

                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                        // Code 700000 closes this screen without offering another login. Any other
                        // parsed code opens LoginActivity with request code 300 and finishes, and
                        // if parsing throws, neither branch runs.
                        if ("700000".equals(tokenRet.getCode())) {
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "一键登录失败切换到其他登录方式", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(OneKeyLoginActivity.this, LoginActivity.class);
                            startActivityForResult(intent, 300);
                            finish();
                            mPhoneNumberAuthHelper.quitLoginPage();
                            mPhoneNumberAuthHelper.setAuthListener(null);
                        }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs for every failure, including unparsable ones, so the auth page is closed
                // and the listener detached in each case; in the LoginActivity branch these calls
                // repeat.
                mPhoneNumberAuthHelper.quitLoginPage();
                mPhoneNumberAuthHelper.setAuthListener(null);
            }
        };

        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, mTokenResultListener);
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        mPhoneNumberAuthHelper.setAuthSDKInfo(auth_secret);
    }

    private void oneKeyLogin() {
        // Reassigns the helper with the application context and the same listener before
        // configuring the page.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(getApplicationContext(), mTokenResultListener);
        mPhoneNumberAuthHelper.checkEnvAvailable();
        mUIConfig.configAuthPage();
        mPhoneNumberAuthHelper.userControlAuthPageCancel();
        mPhoneNumberAuthHelper.setAuthPageUseDayLight(true);
        mPhoneNumberAuthHelper.keepAuthPageLandscapeFullSreen(true);
        mPhoneNumberAuthHelper.expandAuthPageCheckedScope(true);
        // The token comes back through mTokenResultListener, not as a return value; the timeout
        // passed here is 5000.
        getLoginToken(5000);
    }

    public void getLoginToken(int timeout) {
        mPhoneNumberAuthHelper.getLoginToken(this, timeout);
        // The dialog is shown after the request is fired, and both token callbacks dismiss it.
        showLoadingDialog("正在唤起授权页");
    }


    /**
     * Starts the server login with the gateway token. DCUniMPSDK is initialized here only when it
     * is not yet initialized, so repeated calls keep the first configuration, with its three menu
     * items.
     */
    public void getResultWithToken(String accessToken) {
        if(!DCUniMPSDK.getInstance().isInitialize()){
            MenuActionSheetItem item = new MenuActionSheetItem("关于", "gy");
            MenuActionSheetItem item1 = new MenuActionSheetItem("获取当前页面url", "hqdqym");
            MenuActionSheetItem item2 = new MenuActionSheetItem("跳转到宿主原生测试页面", "gotoTestPage");
            List<MenuActionSheetItem> sheetItems = new ArrayList<MenuActionSheetItem>();
            sheetItems.add(item);
            sheetItems.add(item1);
            sheetItems.add(item2);
            DCSDKInitConfig config = new DCSDKInitConfig.Builder()
                    .setCapsule(false)  //自定义胶囊按钮开关
                    .setMenuDefFontSize("16px")  //设置右上角更多按钮菜单字体大小
                    .setMenuDefFontColor("#ff00ff")  //设置右上角更多按钮菜单字体颜色
                    .setMenuDefFontWeight("normal")  //设置右上角更多按钮菜单字体粗细
                    .setMenuActionSheetItems(sheetItems)  //设置右上角更多按钮菜单项
                    .setEnableBackground(false)
                    .build();
            DCUniMPSDK.getInstance().initialize(this, config);
        }
        // A fresh api, dto and HttpManager are made on each call; api is kept in a field so onNext
        // and onError can match replies by api.getMothed().
        api = new PhoneLoginApi();
        dto = new AuthMobileDto();
        dto.accessToken=accessToken;
        api.setDto(dto);
        // This activity is passed both as context and as listener, so the reply lands in onNext or
        // onError.
        httpManager = new HttpManager(this, this);
        httpManager.doHttpDeal(api);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 300 from the started screen closes the auth page, detaches the listener and
        // finishes; other result codes do nothing beyond the super call.
        if (resultCode == 300) {

            mPhoneNumberAuthHelper.quitLoginPage();
            mPhoneNumberAuthHelper.setAuthListener(null);
            finish();
        }
    }


    public void showLoadingDialog(String tips) {
        // The dialog is created once and reused; each call only replaces its message, so showing
        // twice still uses one dialog, and the user can cancel it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(tips);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    public void hideLoadingDialog() {
        // Does nothing when the dialog was never created; both token callbacks and both HTTP
        // callbacks call it.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate assigns mUIConfig before any resume can occur, so it is set here.
        mUIConfig.onResume();
    }
    /**
     * Last parsed server reply; only onNext writes and reads it.
     */
    private AliyunLoginEntity entity;

    @Override
    public void onNext(String resulte, String msg, String method, int code) {
        hideLoadingDialog();
        // A reply is handled here only when it answers this activity's PhoneLoginApi and has a
        // non-empty body; anything else, including an empty body, goes to BaseActivity.onNext.
        if (api != null && method.equals(api.getMothed()) && !TextUtils.isEmpty(resulte)) {
            entity = JsonBinder.paseJsonToObj(resulte, AliyunLoginEntity.class);
            // Only code 200 counts as success; any other code shows a toast and finishes without
            // saving anything.
            if(entity.code==200){
                // Constants.Authorization is shared static state, so later requests see the new
                // token as soon as this line runs.
                Constants.Authorization=entity.data.user.access_token;
                // The server's AliyunLoginEntity shape is copied field by field into a
                // LoginEntity, the form stored under "userInfo" below; a field added to either
                // type is kept only if it is also copied here.
                LoginEntity userEntity=new LoginEntity();
                userEntity.code=entity.code;
                userEntity.error=entity.error;
                userEntity.msg=entity.msg;
                userEntity.success=entity.success;
                // A new LoginEntity may lack its nested objects, so data and userInfo are created
                // before their fields are set.
                if(userEntity.data==null){
                    userEntity.data=new LoginEntity.DataDTO();
                }
                userEntity.data.userType=entity.data.user.userType;
                userEntity.data.access_token=entity.data.user.access_token;
                userEntity.data.expires_in=entity.data.user.expires_in;
                if(userEntity.data.userInfo==null){
                    userEntity.data.userInfo=new LoginEntity.DataDTO.UserInfoDTO();
                }
                userEntity.data.userInfo.govStatus=entity.data.user.userInfo.govStatus;
                userEntity.data.userInfo.createBy=entity.data.user.userInfo.createBy;
                userEntity.data.userInfo.createTime=entity.data.user.userInfo.createTime;
                userEntity.data.userInfo.updateTime=entity.data.user.userInfo.updateTime;
                userEntity.data.userInfo.remark=entity.data.user.userInfo.remark;
                userEntity.data.userInfo.id=entity.data.user.userInfo.id;
                userEntity.data.userInfo.tar=entity.data.user.userInfo.tar;
                userEntity.data.userInfo.appUsername=entity.data.user.userInfo.appUsername;
                userEntity.data.userInfo.chineseName=entity.data.user.userInfo.chineseName;
                userEntity.data.userInfo.tibetanName=entity.data.user.userInfo.tibetanName;
                userEntity.data.userInfo.department=entity.data.user.userInfo.department;
                userEntity.data.userInfo.cardNumber=entity.data.user.userInfo.cardNumber;
                userEntity.data.userInfo.name=entity.data.user.userInfo.name;
                userEntity.data.userInfo.isRealName=entity.data.user.userInfo.isRealName;
                userEntity.data.userInfo.useStatus=entity.data.user.userInfo.useStatus;
                userEntity.data.userInfo.mobile=entity.data.user.userInfo.mobile;
                userEntity.data.userInfo.appPassword=entity.data.user.userInfo.appPassword;
                userEntity.data.userInfo.county=entity.data.user.userInfo.county;
                userEntity.data.userInfo.job=entity.data.user.userInfo.job;
                userEntity.data.userInfo.address=entity.data.user.userInfo.address;
                userEntity.data.userInfo.enterpriseName=entity.data.user.userInfo.enterpriseName;
                userEntity.data.userInfo.enterpriseType=entity.data.user.userInfo.enterpriseType;
                userEntity.data.userInfo.appType=entity.data.user.userInfo.appType;
                userEntity.data.userInfo.shielding=entity.data.user.userInfo.shielding;
                userEntity.data.userInfo.appStatus=entity.data.user.userInfo.appStatus;
                userEntity.data.userInfo.nickName=entity.data.user.userInfo.nickName;
                userEntity.data.userInfo.isLegal=entity.data.user.userInfo.isLegal;
                userEntity.data.userInfo.uniformSocialCoding=entity.data.user.userInfo.uniformSocialCoding;
                userEntity.data.userInfo.registrationTime=entity.data.user.userInfo.registrationTime;
                userEntity.data.userInfo.delFlag=entity.data.user.userInfo.delFlag;
                // Each put is preceded by SPUtils.getInstance for "shannan_setting", so all four
                // values go to that store. The mobile number is AES-decrypted before saving, while
                // the password is saved as received.
                SPUtils.getInstance(OneKeyLoginActivity.this,"shannan_setting");SPUtils.put("phone", AESUtils.decrypt(entity.data.user.userInfo.mobile, "YOUR_AES_KEY_16B"));
                SPUtils.getInstance(OneKeyLoginActivity.this,"shannan_setting");SPUtils.put("pwd", entity.data.user.userInfo.appPassword);
                SPUtils.getInstance(OneKeyLoginActivity.this,"shannan_setting");SPUtils.put("userInfo", JsonBinder.toJson(userEntity));
                SPUtils.getInstance(OneKeyLoginActivity.this,"shannan_setting");SPUtils.put("token", entity.data.user.access_token);
                // Three slots, filled by the rules below. appStatus "1" with govStatus 1 gives
                // [tag0, tag1, tag2]; govStatus 1 alone gives [tag0, tag2, ""]; appStatus "1"
                // alone gives [tag0, tag1, null]; neither leaves [tag0, null, null].
                String tags[] = new String[3];
                tags[0] = "tag0";
                // appStatus is read by calling equals on it, so it must be non-null here, and
                // govStatus must hold an Integer for the cast below.
                if (userEntity.data.userInfo.appStatus.equals("1")) {
                    tags[1] = "tag1";
                }
                if (((Integer) userEntity.data.userInfo.govStatus).intValue() == 1) {
                    //如果存在企业认证
                    //先判断tag1是否存空
                    if (TextUtils.isEmpty(tags[1])) {
                        tags[1] = "tag2";
                        tags[2] = "";
                    } else {
                        tags[2] = "tag2";
                    }
                }
                //必须进行汇总逻辑判断，不然后面的标签会将前边的全部覆盖
                PushServiceFactory.getCloudPushService().bindTag(CloudPushService.DEVICE_TARGET,tags,null, new CommonCallback() {
                    @Override
                    public void onSuccess(String s) {
                        Log.d("aliyun","阿里推送绑定组织ID成功" + s + "  ID为:  "+ tags);
                    }

                    @Override
                    public void onFailed(String s, String s1) {
                        Log.d("aliyun", "阿里推送绑定组织ID失败   " + s + "     " + s1 + "  ID为:   " + tags);
                    }
                });

                // Result code 300 with the launching intent tells the caller that login succeeded;
                // the auth page is then closed and the listener detached.
                setResult(300,getIntent());
                finish();
                mPhoneNumberAuthHelper.quitLoginPage();
                mPhoneNumberAuthHelper.setAuthListener(null);
            }else{
                Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            super.onNext(resulte, msg, method, code);// BaseActivity 的后台登录
        }

    }

    @Override
    public void onError(Throwable throwable, String method) {
        hideLoadingDialog();
        // Only failures of this activity's login request show a toast and finish; errors for other
        // methods are ignored here, as no super call is made.
        if (api != null && method.equals(api.getMothed())) {
            Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
