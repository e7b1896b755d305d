/*
 * Runs the sign-up screen, where the user enters a phone number, an SMS code and a password, then
 * registers. Tapping the code button starts a 60-second timer on that button and sends an SMS-code
 * request. Tapping submit checks for empty fields, then the password rules, then the agreement
 * checkbox, and only then sends the register request. Both requests go through one HttpManager,
 * and their replies come back to onNext, which tells them apart by comparing method names with api
 * and smsCodeApi. The two links in the agreement text each open a uni mini-program page, passing
 * the theme color and token.
 */
package com.minerex.sannan;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.minerex.sannan.api.RegisterApi;
import com.minerex.sannan.api.SmsCodeApi;
import com.minerex.sannan.base.BaseActivity;
import com.minerex.sannan.entity.RegisterDto;
import com.minerex.sannan.entity.RegisterEntity;
import com.minerex.sannan.entity.SmsCodeEntity;
import com.minerex.sannan.utils.Constants;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.MyRegisterTimer;
import com.minerex.sannan.utils.network.http.HttpManager;
import com.minerex.sannan.utils.network.listener.HttpOnNextListener;
import com.minerex.sannan.utils.pwd.PasswordValidator;
import com.minerex.sannan.utils.pwd.ValidationResult;

import io.dcloud.feature.sdk.DCUniMPSDK;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements HttpOnNextListener, View.OnClickListener{
    private EditText et_phone,et_code,et_pwd;
    private TextView tv_xy,tv_code,pwd_show,tv_finish;
    private RegisterApi api;
    private HttpManager httpManager;
    private RegisterDto registerDto;
    /**
     * True while the password field is masked; each tap on pwd_show flips it and swaps the field's
     * transformation and the icon together.
     */
    private boolean isShow = true;
    private LinearLayout bt_commit;
    private SmsCodeApi smsCodeApi;
    private RegisterEntity registerEntity ;
    private SmsCodeEntity smsCodeEntity;
    private PasswordValidator passwordValidator;
    private CheckBox cb_xy ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initToorBarBackGray("注册",Constants.themeColor);
        passwordValidator = new PasswordValidator();
        initView();
    }

    private void initView(){
        cb_xy = findViewById(R.id.cb_xy);
        tv_xy = findViewById(R.id.tv_xy);
        pwd_show = findViewById(R.id.pwd_show);
        tv_code = findViewById(R.id.tv_code);
        tv_finish = findViewById(R.id.tv_finish);
        et_phone = findViewById(R.id.et_phone);
        et_code= findViewById(R.id.et_code);
        et_pwd= findViewById(R.id.et_pwd);
        bt_commit = findViewById(R.id.bt_commit);
        initCheckBox();
        tv_finish.setOnClickListener(this);
        tv_code.setOnClickListener(this);
        pwd_show.setOnClickListener(this);
        bt_commit.setOnClickListener(this);
        api = new RegisterApi();
        registerDto = new RegisterDto();
        // The activity is passed for both arguments and implements HttpOnNextListener, so replies
        // to both api and smsCodeApi arrive in onNext and onError below.
        httpManager = new HttpManager(this,this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.pwd_show:
                // If the field is masked, show plain text with the signuo_show icon; otherwise
                // mask it again with the signup_hid icon.
                if (isShow) {
                    isShow = false;
                    et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwd_show.setBackground(this.getResources().getDrawable(R.drawable.signuo_show));
                } else {
                    isShow = true;
                    //显示为密码
                    et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwd_show.setBackground(this.getResources().getDrawable(R.drawable.signup_hid));
                }
                break;
            case R.id.bt_commit:
                //提交
                if (isCheck()){
                    ValidationResult result = passwordValidator.validatePassword(et_pwd.getText().toString());
                    if (result.isValid()){
                        if (cb_xy.isChecked()){
                            // registerDto is reused across taps and overwritten here with the
                            // current field values just before it is attached to api.
                            registerDto.setUsername(et_phone.getText().toString());
                            registerDto.setCode(et_code.getText().toString());
                            registerDto.setPassword(et_pwd.getText().toString());
                            api.setDto(registerDto);
                            httpManager.doHttpDeal(api);
                            // The loading indicator is shown after the request is queued and is
                            // hidden by hideLoadingUtil in onNext or onError.
                            showLoadingUtil();
                        }else {
                            showToast("请先阅读并同意用户协议和隐私政策");
                        }
                    }else {
                        // Only the first validator message is shown; if the result is invalid but
                        // the error list is empty, a generic message is used instead.
                        if (result.getErrors().size() > 0){
                            showToast(result.getErrors().get(0));
                        }else {
                            showToast("密码无效，请修改密码");
                        }
                    }
                }
                break;
            case R.id.tv_code:
                //获取验证码
                if(!TextUtils.isEmpty(et_phone.getText().toString())){
                    // Only the length is tested here, so any 11-character entry starts the
                    // countdown and the request.
                    if (et_phone.getText().length() == 11){
                        /**
                         * 计时
                         */
                        timer = new MyRegisterTimer(60000, 1000,tv_code);
                        timer.start();
                        // A new SmsCodeApi is built for each tap with the current number; onNext
                        // compares against this instance's method name to spot the SMS reply.
                        smsCodeApi = new SmsCodeApi(et_phone.getText().toString());
                        httpManager.doHttpDeal(smsCodeApi);
                    }else {
                        showToast("请输入正确的手机号");
                    }
                }else {
                    showToast("请先输入手机号码！");
                }
                break;
            case R.id.tv_finish:
                finish();
                break;
        }
    }

    /**
     * Returns false at the first empty field, checking phone, then code, then password, and shows
     * a toast naming that field; returns true only when all three have text.
     */
    private boolean isCheck(){

        if (TextUtils.isEmpty(et_phone.getText().toString()))
        {
            showToast("请输入手机号码！");
            return false;
        }

        if (TextUtils.isEmpty(et_code.getText().toString()))
        {
            showToast("请输入手机验证码！");
            return false;
        }

        if (TextUtils.isEmpty(et_pwd.getText().toString()))
        {
            showToast("请输入密码！");
            return false;
        }
        return true;
    }

    @Override
    public void onNext(String result, String msg, String mothead, int code) {
        // Runs for every reply, including the SMS-code one, even though the loading indicator is
        // only shown on submit.
        hideLoadingUtil();
        // Replies are routed by method name: the register call first, then the SMS call, and
        // anything else goes to BaseActivity.
        if (mothead.equals(api.getMothed())){
            if (!TextUtils.isEmpty(result)){
                registerEntity = JsonBinder.paseJsonToObj(result,RegisterEntity.class);
                // A body code of 200 shows the server message and closes the screen; any other
                // code shows the message and leaves the form open for another try.
                if (registerEntity.code == 200){
                    showToast(registerEntity.msg);
                    finish();
                }else {
                    showToast(registerEntity.msg);
                }
            }
        } else if (smsCodeApi != null && mothead.equals(smsCodeApi.getMothed())) {
            if (!TextUtils.isEmpty(result)){
                smsCodeEntity = JsonBinder.paseJsonToObj(result,SmsCodeEntity.class);
                showToast(smsCodeEntity.msg);
            }
        } else {
            super.onNext(result, msg, mothead, code);// BaseActivity 的后台登录
        }
    }

    @Override
    public void onError(Throwable e, String method) {
        // A failed request only clears the loading indicator and shows no message.
        hideLoadingUtil();
    }

    private void initCheckBox(){
        //更改 checkbox 的大小
        Drawable drawable = getResources().getDrawable(R.drawable.checkbox_style);
        // setCompoundDrawables draws the drawable with the bounds set here, 30 by 30 pixels from
        // the origin, rather than its intrinsic size.
        drawable.setBounds(0,0,30,30);
        cb_xy.setCompoundDrawables(drawable,null,null,null);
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

        // The link ranges below are character indexes in this 22-character text.
        SpannableString spanableInfo = new SpannableString("我已阅读并同意《用户服务协议》和《隐私政策》");
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                try {
                    JSONObject arg = new JSONObject();
                    arg.put("themeColor", Constants.themeColor);
                    arg.put("token", Constants.Authorization);
                    // Opens the mini-program at the service-agreement page, passing the theme
                    // color and the Authorization token as arguments; any exception is only
                    // printed.
                    DCUniMPSDK.getInstance().startApp(RegisterActivity.this, "__UNI__46340D6", null, "pages/index/center/about-me/serviceAgreementd?action=redirect", arg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Link text is drawn in the app_theme color with no underline.
                ds.setColor(ContextCompat.getColor(RegisterActivity.this, R.color.app_theme));
                ds.setUnderlineText(false);
            }
        }, 7, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                try {
                    JSONObject arg = new JSONObject();
                    arg.put("themeColor", Constants.themeColor);
                    arg.put("token", Constants.Authorization);
                    // Same launch as the first link, but to the privacy-policy page.
                    DCUniMPSDK.getInstance().startApp(RegisterActivity.this, "__UNI__46340D6", null, "pages/index/center/about-me/privacyPolicyd?action=redirect", arg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ContextCompat.getColor(RegisterActivity.this, R.color.app_theme));
                ds.setUnderlineText(false);
            }
        }, 16, 22, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_xy.setText(spanableInfo);
        // Without LinkMovementMethod, taps on the ClickableSpans would not reach their onClick.
        tv_xy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private MyRegisterTimer timer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown from ticking after the screen is gone; clearing the
        // reference keeps a second call from cancelling it again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    //校验手机号
    public static boolean isPhoneNumber(String phoneNumber){
        // Null or empty input is rejected first, then anything not exactly 11 characters long.
        if (TextUtils.isEmpty(phoneNumber)){
            return false;
        }
        if (phoneNumber.length() == 11) {
            for (int i = 0; i < 11; i++) {
                // Each character must be an ISO digit 0 to 9.
                if (!PhoneNumberUtils.isISODigit(phoneNumber.charAt(i))) {
                    return false;
                }
            }
            // The first three digits must be a listed prefix, followed by eight digits; for
            // example, 13800000000 matches 13[0-9] and passes, while 14212345678 fails because 2
            // is not in 14's allowed set.
            String rexp = "^(13[0-9]|14[01456879]|15[0-35-9]|16[2567]|17[0-8]|18[0-9]|19[0-35-9])\\d{8}$";
            Pattern pat = Pattern.compile(rexp);
            Matcher mat = pat.matcher(phoneNumber);
            return mat.matches();
        } else {
            return false;
        }
    }
}
