/*
 * Runs the SMS-code login screen. The user enters a phone number, requests a code, ticks the
 * agreement box and submits, and onNext handles the server reply. initView wires the views and
 * listeners and pre-fills the phone and password last saved in the "shannan_setting" preferences.
 * Requesting a code starts a 60-second countdown and an SmsCodeApi call, and isCheck refuses login
 * until a code response has set smsCodeEntity. onNext tells replies apart by comparing the method
 * string with each request's getMothed(); on a successful login it stores the token, binds push
 * tags, notifies the uni mini-program SDK and finishes with result 300.
 */
package com.minerex.sannan;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.minerex.sannan.api.AppSmsLogin;
import com.minerex.sannan.api.LoginApi;
import com.minerex.sannan.api.SmsCodeApi;
import com.minerex.sannan.base.BaseActivity;
import com.minerex.sannan.entity.AppSmsLoginDto;
import com.minerex.sannan.entity.AppSmsLoginEntity;
import com.minerex.sannan.entity.LoginDto;
import com.minerex.sannan.entity.LoginEntity;
import com.minerex.sannan.entity.SmsCodeEntity;
import com.minerex.sannan.utils.Constants;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.MyCountDownTimer;
import com.minerex.sannan.utils.SPUtils;
import com.minerex.sannan.utils.ScreenUtils;
import com.minerex.sannan.utils.network.http.HttpManager;
import com.minerex.sannan.utils.network.listener.HttpOnNextListener;

import io.dcloud.feature.sdk.DCSDKInitConfig;
import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.MenuActionSheetItem;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The activity is its own HTTP result listener, click listener and focus listener, so every
 * callback is routed through the methods below.
 */
public class LoginActivity extends BaseActivity implements HttpOnNextListener, View.OnClickListener, View.OnFocusChangeListener {
    private LinearLayout bt_commit;
    private LinearLayout ll_code;
    private LinearLayout ll_pwd_login;
    private LinearLayout ll_phone_login;
    private ImageView back;
    private TextView tv_xy;
    private CheckBox cb_xy;
    private TextView tv_code;
    private TextView tv_phone;
    private TextView tv_register;
    private TextView tv_phonelogin;
    private EditText et_phone;
    private EditText et_pwd;
    private EditText et_code;
    private TextView zw_phone, zw_code;
    private TextView tv_code_zw;
    /**
     * Countdown shown on the code button; a new one replaces it on each code request, and
     * onDestroy cancels it.
     */
    private MyCountDownTimer timer;
    /**
     * Last saved credentials, read in initView and used only to pre-fill the input fields.
     */
    private String phone;
    private String pwd;

    private HttpManager httpManager;
    /**
     * 登录
     */
    private AppSmsLogin appSmsLogin;
    /**
     * Created on the first submit and reused afterwards; each submit overwrites its username and
     * code from the fields.
     */
    private AppSmsLoginDto appSmsLoginDto;
    private LoginDto dto;
    private LoginApi api;
    private LoginEntity entity;
    /**
     * 验证码
     */
    private SmsCodeApi smsCodeApi;
    /**
     * Set from the code response in onNext; isCheck treats null as "no code requested yet".
     */
    private SmsCodeEntity smsCodeEntity;

    /**
     * Language choice from showLanguage: "1" when rl_zangwen is picked and "2" (the default) when
     * rl_hanwen is; it is saved under "isLanguage".
     */
    private String isLanguage = "2";
    private AppSmsLoginEntity appSmsLoginEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }


    private void initView() {
        cb_xy = findViewById(R.id.cb_xy);
        tv_xy = findViewById(R.id.tv_xy);
        tv_phone = findViewById(R.id.tv_phone);
        tv_code = findViewById(R.id.tv_code);
        tv_phonelogin = findViewById(R.id.tv_phonelogin);
        bt_commit = findViewById(R.id.bt_commit);
        ll_code = findViewById(R.id.ll_code);
        ll_pwd_login = findViewById(R.id.ll_pwd_login);
        ll_phone_login = findViewById(R.id.ll_phone_login);

        et_phone = findViewById(R.id.et_phone);
        et_pwd = findViewById(R.id.et_pwd);
        et_code = findViewById(R.id.et_code);
        back = findViewById(R.id.back);
        tv_register = findViewById(R.id.tv_register);

        et_phone.setOnFocusChangeListener(this);
        et_code.setOnFocusChangeListener(this);
        zw_phone = findViewById(R.id.zw_phone);
        zw_code = findViewById(R.id.zw_code);
        tv_code_zw = findViewById(R.id.tv_code_zw);


        // Pre-fills the fields from preferences; an empty stored value leaves the field untouched.
        SPUtils.getInstance(this, "shannan_setting");
        phone = (String) SPUtils.get("phone", "");

        SPUtils.getInstance(this, "shannan_setting");
        pwd = (String) SPUtils.get("pwd", "");

        if (!TextUtils.isEmpty(phone)) {
            et_phone.setText(phone);
        }
        if (!TextUtils.isEmpty(pwd)) {
            et_pwd.setText(pwd);
        }

        initCheckBox();

        tv_register.setOnClickListener(this);
        tv_phonelogin.setOnClickListener(this);
        ll_code.setOnClickListener(this);
        bt_commit.setOnClickListener(this);
        back.setOnClickListener(this);
        ll_pwd_login.setOnClickListener(this);
        ll_phone_login.setOnClickListener(this);
        // The request objects and the HttpManager are built after the views. This activity is
        // passed as both context and listener, so onNext and onError receive the replies.
        appSmsLogin = new AppSmsLogin();
        dto = new LoginDto();
        api = new LoginApi();
        httpManager = new HttpManager(this, this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Shows the zw_phone or zw_code overlay only when its field has lost focus and is empty; a
        // focused or non-empty field hides it.
        if (v.getId() == R.id.et_phone) {
            if (hasFocus) {
                zw_phone.setVisibility(View.GONE);
            } else {

                if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    zw_phone.setVisibility(View.VISIBLE);
                } else {
                    zw_phone.setVisibility(View.GONE);
                }
            }
        } else if (v.getId() == R.id.et_code) {
            if (hasFocus) {
                zw_code.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(et_code.getText().toString())) {
                    zw_code.setVisibility(View.VISIBLE);
                } else {
                    zw_code.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both alternative login modes start their own screen with request code 300 and close
            // this one at once.
            case R.id.ll_phone_login:
                startActivityForResult(OneKeyLoginActivity.class, 300);
                finish();
                break;
            case R.id.ll_pwd_login:
                startActivityForResult(PwdLoginActivity.class, 300);
                finish();
                break;
            case R.id.back:
                this.finish();
                break;
            case R.id.tv_register:
                startActivity(RegisterActivity.class);
                break;
            case R.id.bt_commit:

                // Initializes the uni mini-program SDK on the first submit, before the
                // loginSuccess event is sent in onNext; the isInitialize check stops it from being
                // initialized a second time.
                if (!DCUniMPSDK.getInstance().isInitialize()) {
                    MenuActionSheetItem itema_about = new MenuActionSheetItem("关于", "gy");
                    MenuActionSheetItem itema_url = new MenuActionSheetItem("获取当前页面url", "hqdqym");
                    MenuActionSheetItem itema_testPage = new MenuActionSheetItem("跳转到宿主原生测试页面", "gotoTestPage");
                    List<MenuActionSheetItem> mActionSheetItems = new ArrayList<>();
                    mActionSheetItems.add(itema_about);
                    mActionSheetItems.add(itema_url);
                    mActionSheetItems.add(itema_testPage);

                    DCSDKInitConfig config = new DCSDKInitConfig.Builder()
                            .setCapsule(false)
                            .setMenuDefFontSize("16px")
                            .setMenuDefFontColor("#ff00ff")
                            .setMenuDefFontWeight("normal")
                            .setMenuActionSheetItems(mActionSheetItems)
                            .setEnableBackground(false)
                            .build();
                    DCUniMPSDK.getInstance().initialize(this, config);
                }

                // Submitting needs a non-empty phone and code, a received code response and the
                // ticked agreement box. Only then is the DTO filled, the login request sent and
                // the loading indicator shown.
                if (isCheck()) {
                    if (cb_xy.isChecked()) {
                        if (appSmsLoginDto == null) {
                            appSmsLoginDto = new AppSmsLoginDto();
                        }

                        appSmsLoginDto.setUsername(et_phone.getText().toString());
                        appSmsLoginDto.setCode(et_code.getText().toString());
                        appSmsLogin.setDto(appSmsLoginDto);
                        httpManager.doHttpDeal(appSmsLogin);
                        showLoadingUtil();
                    } else {
                        showToast("请先阅读并同意用户协议和隐私政策");
                    }
                }

                break;
            case R.id.ll_code://获取短信验证码

                if (!TextUtils.isEmpty(et_phone.getText().toString())) {
                    if (isPhoneNumber(et_phone.getText().toString())) {
                        // 60000 ms in total with 1000 ms ticks gives 60 one-second steps; the
                        // timer is handed the code button and both of its labels.
                        timer = new MyCountDownTimer(60000, 1000, this, ll_code, tv_code, tv_code_zw);
                        timer.start();

                        // A new SmsCodeApi is built for each request so onNext can match its
                        // method name. The countdown has already started whatever the reply turns
                        // out to be.
                        smsCodeApi = new SmsCodeApi(et_phone.getText().toString());
                        httpManager.doHttpDeal(smsCodeApi);

                    } else {
                        showToast("请输入正确的手机号");
                    }
                } else {
                    showToast("请先输入手机号码！");
                }
                break;
        }
    }

    /**
     * Checks the phone, then the code, then smsCodeEntity, and toasts only the first failure; for
     * example, an empty phone reports just the phone message. smsCodeEntity is set only after a
     * non-empty code response, so a user who types a code without requesting one is stopped here.
     */
    private boolean isCheck() {
        if (TextUtils.isEmpty(et_phone.getText().toString())) {
            showToast("请输入手机号码");
            return false;
        } else if (TextUtils.isEmpty(et_code.getText().toString())) {
            showToast("请输入验证码");
            return false;
        } else {
            if (smsCodeEntity == null) {
                showToast("请先获取验证码");
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a two-option language dialog. Picking a row updates isLanguage and swaps the
     * highlighted style between the rows. btn_choose saves the choice, runs the same isCheck and
     * agreement checks as bt_commit, and dismisses the dialog whether or not they pass.
     */
    private void showLanguage() {
        View dialog_content = LayoutInflater.from(this).inflate(R.layout.language_choose, null, false);
        AlertDialog mDialog = new AlertDialog.Builder(this).setView(dialog_content).create();
        RelativeLayout rl_zangwen = dialog_content.findViewById(R.id.rl_zangwen);

        RelativeLayout rl_hanwen = dialog_content.findViewById(R.id.rl_hanwen);
        TextView btn_choose = dialog_content.findViewById(R.id.btn_choose);
        TextView tv_zangwen = dialog_content.findViewById(R.id.tv_zangwen);
        TextView tv_hanwen = dialog_content.findViewById(R.id.tv_hanwen);

        rl_zangwen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_zangwen.setBackground(getResources().getDrawable(R.drawable.language_is_style));
                tv_zangwen.setTextColor(getResources().getColor(R.color.white));

                rl_hanwen.setBackground(getResources().getDrawable(R.drawable.language_un_style));
                tv_hanwen.setTextColor(getResources().getColor(R.color.color333));
                isLanguage = "1";
            }
        });
        rl_hanwen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_zangwen.setBackground(getResources().getDrawable(R.drawable.language_un_style));
                tv_zangwen.setTextColor(getResources().getColor(R.color.color333));

                rl_hanwen.setBackground(getResources().getDrawable(R.drawable.language_is_style));
                tv_hanwen.setTextColor(getResources().getColor(R.color.white));

                isLanguage = "2";
            }
        });

        btn_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SPUtils.getInstance(LoginActivity.this, "shannan_setting");
                SPUtils.put("isLanguage", isLanguage);

                if (isCheck()) {
                    if (cb_xy.isChecked()) {

                        if (appSmsLogin == null) {
                            appSmsLogin = new AppSmsLogin();
                        }

                        if (appSmsLoginDto == null) {
                            appSmsLoginDto = new AppSmsLoginDto();
                        }

                        appSmsLoginDto.setUsername(et_phone.getText().toString());
                        appSmsLoginDto.setCode(et_code.getText().toString());
                        appSmsLogin.setDto(appSmsLoginDto);
                        httpManager.doHttpDeal(api);
                        showLoadingUtil();
                    } else {
                        showToast("请先阅读并同意用户协议和隐私政策");
                    }
                }

                mDialog.dismiss();
            }
        });

        mDialog.show();
        // The width is three quarters of the screen using integer division, e.g. 1080 / 4 * 3 =
        // 810 px; touches outside the dialog do not cancel it.
        mDialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) / 4 * 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.setCanceledOnTouchOutside(false);
    }

    private void initCheckBox() {
        Drawable drawable = getResources().getDrawable(R.drawable.checkbox_style);
        // setCompoundDrawables draws a drawable at its existing bounds, so a 30x30 px box is set
        // first.
        drawable.setBounds(0, 0, 30, 30);
        cb_xy.setCompoundDrawables(drawable, null, null, null);
        cb_xy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_xy.isChecked()) {

                    cb_xy.setChecked(true);
                } else {
                    cb_xy.setChecked(false);
                }
            }
        });

        // In this 22-character text, indices 7 to 15 cover 《用户服务协议》 and 16 to 22 cover 《隐私政策》;
        // changing the wording means recounting these offsets.
        SpannableString spannableString = new SpannableString("我已阅读并同意《用户服务协议》和《隐私政策》");

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                startActivity(UserAgreementActivity.class);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Both links use the theme color with no underline.
                ds.setColor(ContextCompat.getColor(LoginActivity.this, R.color.app_theme));
                ds.setUnderlineText(false);
            }

        }, 7, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                startActivity(UserPolicytActivity.class);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ContextCompat.getColor(LoginActivity.this, R.color.app_theme));
                ds.setUnderlineText(false);
            }

        }, 16, 22, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_xy.setText(spannableString);
        // LinkMovementMethod delivers taps to the ClickableSpans; without it the links would not
        // respond.
        tv_xy.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    public void onNext(String resulte, String mess, String method, int resultCode) {
        hideLoadingUtil();
        if (method.equals(appSmsLogin.getMothed())) {//登录

            // An empty body shows mess, a code other than 200 shows entity.msg, and code 200 with
            // an empty access_token does nothing further.
            if (!TextUtils.isEmpty(resulte)) {
                entity = JsonBinder.paseJsonToObj(resulte, LoginEntity.class);
                if (entity.code == 200) {
                    if (!TextUtils.isEmpty(entity.data.access_token)) {
                        // The token goes into Constants.Authorization for later requests and is
                        // saved to preferences together with the phone, appPassword and the whole
                        // response as JSON.
                        Constants.Authorization = entity.data.access_token;

                        SPUtils.getInstance(LoginActivity.this, "shannan_setting");
                        SPUtils.put("phone", et_phone.getText().toString());

                        SPUtils.getInstance(LoginActivity.this, "shannan_setting");
                        SPUtils.put("pwd", entity.data.userInfo.appPassword);

                        SPUtils.getInstance(LoginActivity.this, "shannan_setting");
                        SPUtils.put("userInfo", JsonBinder.toJson(entity));
                        SPUtils.getInstance(LoginActivity.this, "shannan_setting");
                        SPUtils.put("token", entity.data.access_token);

                        // tag0 is always set, tag1 is added when appStatus is "1" and tag2 when
                        // govStatus is 1. Both set gives {tag0, tag1, tag2}, govStatus alone gives
                        // {tag0, tag2, ""}, appStatus alone gives {tag0, tag1, null} and neither
                        // gives {tag0, null, null}.
                        String[] tag = new String[3];
                        tag[0] = "tag0";
                        if (entity.data.userInfo.appStatus.equals("1")) {
                            tag[1] = "tag1";
                        }
                        if (((Integer) entity.data.userInfo.govStatus) == 1) {
                            if (TextUtils.isEmpty(tag[1])) {
                                tag[1] = "tag2";
                                tag[2] = "";
                            } else {
                                tag[2] = "tag2";
                            }

                        }

                        // Binds the tags to this device; the callbacks only log the outcome and do
                        // not affect the login flow.
                        CloudPushService pushService = PushServiceFactory.getCloudPushService();
                        pushService.bindTag(CloudPushService.DEVICE_TARGET,
                                tag, null, new CommonCallback() {
                                    @Override
                                    public void onSuccess(String s) {
                                        Log.d("aliyun", "阿里推送绑定组织ID成功" + s + "  ID为:  " + tag);
                                    }

                                    @Override
                                    public void onFailed(String s, String s1) {
                                        Log.d("aliyun", "阿里推送绑定组织ID失败   " + s + "     " + s1 + "  ID为:   " + tag);
                                    }
                                });


                        // Passes the token to the mini-program side as a loginSuccess event; an
                        // exception here is printed and does not stop the login from finishing.
                        try {
                            JSONObject js = new JSONObject();
                            js.put("token", Constants.Authorization);
                            DCUniMPSDK.getInstance().sendUniMPEvent("loginSuccess", js);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Returns result code 300 with the launch intent to the caller, then
                        // closes.
                        setResult(300, getIntent());
                        finish();
                    }
                } else {
                    showToast(entity.msg);
                }
            } else {
                showToast(mess);
            }
        } else if (smsCodeApi != null && method.equals(smsCodeApi.getMothed())) {// 获取短信验证码

            // smsCodeApi is null until a code is requested, hence the null check before matching.
            // An empty body leaves smsCodeEntity as it was, so isCheck keeps refusing login until
            // a code response arrives.
            if (!TextUtils.isEmpty(resulte)) {
                smsCodeEntity = JsonBinder.paseJsonToObj(resulte, SmsCodeEntity.class);

                showToast(smsCodeEntity.msg);
            }
        } else {
            super.onNext(resulte, mess, method, resultCode);// BaseActivity 的后台登录
        }

    }

    @Override
    public void onError(Throwable e, String method) {
        // Only the loading indicator is cleared; no message is shown and smsCodeEntity is left
        // unchanged.
        hideLoadingUtil();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown started by the code button, if there is one, and drops the
        // reference.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Accepts exactly 11 ISO digits that also match the prefix pattern: 13 plus any digit but 4,
     * 134 not followed by 9, 145 or 147, 15 plus any digit but 4, 16x, 17x or 19x, or 18x, then
     * eight more digits. For example, 13812345678 passes, 13491234567 fails on the 1349 prefix,
     * and 1381234567 fails the length check.
     */
    public static boolean isPhoneNumber(@Nullable String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) return false;
        if (phoneNumber.length() != 11) return false;
        for (int i = 0; i < 11; i++) {
            if (!PhoneNumberUtils.isISODigit(phoneNumber.charAt(i))) return false;
        }
        Pattern pattern = Pattern.compile("^((13[^4,\\D])|(134(?!9))|(14[5,7])|(15[^4,\\D])|(1[679]\\d)|(18[0-9]))\\d{8}$");
        return pattern.matcher(phoneNumber).matches();
    }
}
