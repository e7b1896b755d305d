/*
 * Runs a username-and-password login screen. It checks both fields and the agreement checkbox,
 * posts a WorkLoginDto through HttpManager, and handles the reply in onNext. The activity is its
 * own HttpManager listener, so the response and error callbacks come back here, and onNext accepts
 * a reply only after a submit click has set workLoginApi. A state of "302" opens
 * FirstLoginFaceActivity, and this screen closes when that one returns; a state of "1" saves the
 * login data to the shannan_setting store and returns result 3001. Focus changes toggle the
 * placeholder labels, and the eye icon switches the password between masked and plain text.
 */
package com.minerex.sannan.main.workLogin;

import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.minerex.sannan.R;
import com.minerex.sannan.api.WorkLoginApi;
import com.minerex.sannan.base.BaseActivity;
import com.minerex.sannan.entity.WorkFirstLoginEntity;
import com.minerex.sannan.entity.WorkLoginDto;
import com.minerex.sannan.entity.WorkLoginEntity;
import com.minerex.sannan.utils.AESUtils;
import com.minerex.sannan.utils.Constants;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.SPUtils;
import com.minerex.sannan.utils.network.http.HttpManager;
import com.minerex.sannan.utils.network.listener.HttpOnNextListener;

import io.dcloud.feature.sdk.DCUniMPSDK;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class WorkLoginActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, HttpOnNextListener {
    private TextView tv_phonelogin;
    private LinearLayout bt_commit,ll_code,ll_sms_login;
    private EditText et_phone,et_pwd;
    private ImageView iv_pwdtype;
    private TextView zw_phone,zw_pwd,tv_register;
    private HttpManager httpManager;
    /**
     * Rebuilt on every valid submit; onNext compares the reply's method with this object's, and
     * while it is still null every reply is ignored.
     */
    private WorkLoginApi workLoginApi;
    /**
     * phone holds the value saved under key "phone" and is used to prefill et_phone.
     */
    private String phone,pwd;
    /**
     * False while the password is masked; isShowPassword flips it, so true means plain text is
     * shown.
     */
    private boolean isHide= false;
    private CheckBox cb_xy;
    private TextView tv_xy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_login);
        initToorBarBackGray("政务网登录", Constants.themeColor);
        // Passing this as the listener makes this activity receive the onNext and onError
        // callbacks for requests sent through httpManager.
        httpManager = new HttpManager(this,this);
        initView();
    }

    private void initView() {
        cb_xy=findViewById(R.id.cb_xy);
        tv_xy=findViewById(R.id.tv_xy);
        tv_register= findViewById(R.id.tv_register);
        zw_pwd= findViewById(R.id.zw_pwd);
        tv_phonelogin= findViewById(R.id.tv_phonelogin);
        bt_commit= findViewById(R.id.bt_commit);
        ll_code= findViewById(R.id.ll_code);
        ll_sms_login= findViewById(R.id.ll_sms_login);
        et_phone= findViewById(R.id.et_phone);
        et_pwd= findViewById(R.id.et_pwd);  iv_pwdtype= findViewById(R.id.iv_pwdtype);
        et_phone.setOnFocusChangeListener(this);
        et_pwd.setOnFocusChangeListener(this);
        zw_phone= findViewById(R.id.zw_phone);
        // Each static SPUtils get or put in this class is preceded by getInstance with the store
        // name shannan_setting; keep that order when adding keys.
        SPUtils.getInstance(this, "shannan_setting");
        phone= (String) SPUtils.get("phone", "");
        // An empty saved value leaves the field as laid out; otherwise the saved number prefills
        // it.
        if (TextUtils.isEmpty(phone)){
        }else {
            et_phone.setText(phone);
        }
        initCheckBox();
        iv_pwdtype.setOnClickListener(this);
        tv_phonelogin.setOnClickListener(this);
        ll_code.setOnClickListener(this);
        bt_commit.setOnClickListener(this);
        ll_sms_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                this.finish();
                break;
            case R.id.iv_pwdtype:
                isShowPassword();
                break;
            case R.id.bt_commit:
                // isCheck runs first, so a missing phone or password is reported before the
                // agreement checkbox is looked at; no request is sent unless all three pass.
                if (isCheck()){
                    if (cb_xy.isChecked()){
                        // Created per attempt from the current Constants.Authorization value, so a
                        // token that changed between attempts is picked up.
                        workLoginApi = new WorkLoginApi(Constants.Authorization);
                        WorkLoginDto dto=new WorkLoginDto();
                        dto.setLoginUserName(et_phone.getText().toString());
                        dto.setLoginPword(et_pwd.getText().toString());
                        dto.setApkVersion("2.5.9");
                        dto.setDeviceName("Android");
                        dto.setIsAgent("N");
                        workLoginApi.setDto(dto);
                        httpManager.doHttpDeal(workLoginApi);
                        // The loading indicator shown here is hidden in both onNext and onError,
                        // whichever arrives.
                        showLoadingUtil();
                    }else {
                        showToast("请先阅读并同意用户协议和隐私政策");
                    }

                }
                break;
            case R.id.tv_register:
                startActivity(WorkRegisterActivity.class);
                break;
            case R.id.ll_sms_login:
                showToast("法人登录");
                break;
        }
    }
    /**
     * Only emptiness is checked, phone first, so one toast names the first empty field; the format
     * rule in isPhoneNumber is not applied here.
     */
    private boolean isCheck(){
        if (TextUtils.isEmpty(et_phone.getText().toString())){
            showToast("请输入手机号码");
            return false;
        }else if (TextUtils.isEmpty(et_pwd.getText().toString())){
            showToast("请输入密码");
            return  false;
        }
        return true;
    }
    private void initCheckBox() {
        Drawable drawable = getResources().getDrawable(R.drawable.checkbox_style);
        drawable.setBounds(0, 0, 30, 30); // 设置选择框图片大小
        // Unlike setCompoundDrawablesWithIntrinsicBounds, this call draws with the bounds set
        // above, so without setBounds the image would have empty bounds.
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
        // Span offsets count characters of this literal: 7 to 15 covers 《用户服务协议》 including its
        // brackets, and 16 to 22 covers 《隐私政策》 to the end; changing the text means recomputing
        // both pairs.
        SpannableString spannableString = new SpannableString("我已阅读并同意《用户服务协议》和《隐私政策》");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                try {
                    JSONObject parameters = new JSONObject();
                    parameters.put("themeColor", Constants.themeColor);
                    parameters.put("token", Constants.Authorization);
                    // Opens a page of the uni mini-program with the theme color and current token;
                    // a failure to start is only logged, so the tap shows nothing.
                    DCUniMPSDK.getInstance().startApp(WorkLoginActivity.this, "__UNI__46340D6", null, "pages/index/center/about-me/serviceAgreementd?action=redirect", parameters);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //去掉下划线
                ds.setColor(ContextCompat.getColor(WorkLoginActivity.this,R.color.app_theme));
                ds.setUnderlineText(false);
            }
        },7,15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                try {
                    JSONObject parameters = new JSONObject();
                    parameters.put("themeColor", Constants.themeColor);
                    parameters.put("token", Constants.Authorization);
                    // Same launch as the agreement span, but for the privacy policy page.
                    DCUniMPSDK.getInstance().startApp(WorkLoginActivity.this, "__UNI__46340D6", null, "pages/index/center/about-me/privacyPolicyd?action=redirect", parameters);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //去掉下划线
                ds.setColor(ContextCompat.getColor(WorkLoginActivity.this,R.color.app_theme));
                ds.setUnderlineText(false);
            }
        },16,22, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_xy.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        tv_xy.setMovementMethod(LinkMovementMethod.getInstance());
    }
    @Override
    public void onNext(String resulte, String msg, String method, int code) {
        hideLoadingUtil();
        // Replies with empty text, replies that arrive before any submit, and replies tagged with
        // another method are dropped; the loader is already hidden by then.
        if (!TextUtils.isEmpty(resulte)&&workLoginApi!=null&&method.equals(workLoginApi.getMothed())){
            WorkLoginEntity workLoginEntity = JsonBinder.paseJsonToObj(resulte, WorkLoginEntity.class);
            // The reply's state picks the branch; "302" hands the name and card number from the
            // reply, plus the typed login name, to FirstLoginFaceActivity.
            if (workLoginEntity.state.equals("302")){
                Intent intent=new Intent(WorkLoginActivity.this,FirstLoginFaceActivity.class);
                intent.putExtra("userName",workLoginEntity.name);
                intent.putExtra("certNo",workLoginEntity.cardNo);
                intent.putExtra("loginUserName",et_phone.getText().toString());
                // Request code 300 is what onActivityResult checks to close this screen
                // afterwards.
                startActivityForResult(intent,300);
                showToast(workLoginEntity.result);
            }else if (workLoginEntity.state.equals("1")){
                // The same JSON is parsed again as WorkFirstLoginEntity and stored whole, as JSON,
                // under workEntity.
                WorkFirstLoginEntity workFirstLoginEntity = JsonBinder.paseJsonToObj(resulte, WorkFirstLoginEntity.class);
                // 保存登录信息
                SPUtils.getInstance(this, "shannan_setting");
                SPUtils.put("workEntity", JsonBinder.toJson(workFirstLoginEntity));
                SPUtils.getInstance(this, "shannan_setting");
                SPUtils.put("workName", et_phone.getText().toString());
                SPUtils.getInstance(this, "shannan_setting");
                // The password goes through AESUtils.encrypt before storage, so any reader of
                // workPwd must decrypt with the same key string.
                SPUtils.put("workPwd", AESUtils.encrypt(et_pwd.getText().toString(), "YOUR_AES_KEY_16B"));
                // Result code 3001 with the launching intent is set only on this branch; the toast
                // after finish still shows, because toasts are not tied to the activity.
                setResult(3001,getIntent());
                finish();
                showToast("登录成功");
            }else if (workLoginEntity.state.equals("0")){
                showToast(workLoginEntity.result);
            }else {
                showToast("登录失败，请重新登录");
            }
        }
    }

    @Override
    public void onError(Throwable e, String method) {
        // Errors only dismiss the loader; no message is shown and the form keeps what was typed.
        hideLoadingUtil();
    }
    //判断手机号码是否合理
    public static boolean isPhoneNumber(String phoneNumber) {
        String expression = null;
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        } else {
            // Cheap checks run before the regex: exactly 11 characters, each an ISO digit, so the
            // commas inside the character classes below can never match.
            if (phoneNumber.length() != 11) {
                return false;
            } else {
                for (int i = 0; i < 11; i++) {
                    if (!PhoneNumberUtils.isISODigit(phoneNumber.charAt(i))) {
                        return false;
                    }
                }
                // Accepted prefixes include 13 followed by any digit but 4, 145, 147, 15 followed
                // by any digit but 4, 173, 176 to 178, and 18x, each followed by eight digits; for
                // example 13812345678 passes and 14612345678 fails.
                expression = "^((13[^4,\\D])|(134[^9,\\D])|(14[5,7])|(15[^4,\\D])|(17[3,6-8])|(18[0-9]))\\d{8}$";
                CharSequence inputStr = phoneNumber;
                Pattern pattern = Pattern.compile(expression);
                Matcher matcher = pattern.matcher(inputStr);

                if (matcher.matches()) {

                    return true;
                } else {

                    return false;
                }
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each placeholder label hides while its field has focus and comes back on blur only if
        // the field is still empty.
        if (v.getId() == R.id.et_phone){
            if (hasFocus){
                zw_phone.setVisibility(View.GONE);
            }else {
                if (TextUtils.isEmpty(et_phone.getText().toString())){
                    zw_phone.setVisibility(View.VISIBLE);
                }else {
                    zw_phone.setVisibility(View.GONE);
                }
            }
        }else if (v.getId()==R.id.et_pwd){
            if (hasFocus){
                zw_pwd.setVisibility(View.GONE);
            }else {
                if (TextUtils.isEmpty(et_pwd.getText().toString())){
                    zw_pwd.setVisibility(View.VISIBLE);
                }else {
                    zw_pwd.setVisibility(View.GONE);
                }
            }
        }
    }
    private void isShowPassword(){
        // The first tap, with isHide false, shows plain text and the open-eye icon; the next tap
        // restores masking.
        if (!isHide){
            iv_pwdtype.setImageResource(R.mipmap.pwd_xianshi);
            HideReturnsTransformationMethod hideReturnsTransformationMethod = HideReturnsTransformationMethod.getInstance();
            et_pwd.setTransformationMethod(hideReturnsTransformationMethod);
            isHide=true;
        }else{
            iv_pwdtype.setImageResource(R.mipmap.pwd_yincang);
            PasswordTransformationMethod passwordTransformationMethod = PasswordTransformationMethod.getInstance();
            et_pwd.setTransformationMethod(passwordTransformationMethod);
            isHide=false;
        }
        // Changing the transformation method can move the cursor, so it is put back after the last
        // character.
        int index = et_pwd.getText().toString().length();
        et_pwd.setSelection(index);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the face screen, including a cancel, closes this screen, and no result
        // code is set here first.
        if (requestCode==300){
            finish();
        }

    }
}
