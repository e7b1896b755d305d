/*
 * Password login screen. It fills the phone and password fields from values saved in the
 * "shannan_setting" preferences, lets the user mask or reveal the password, and checks that both
 * fields are filled and the agreement box is ticked. It then sends AES-encrypted credentials
 * through HttpManager as a LoginApi request. Replies arrive in onNext, which uses isCommit to
 * handle only the reply to a login the user started and passes every other reply to BaseActivity.
 * On success it saves the token, phone, encrypted password and user info, binds push tags built
 * from the user's status fields, sends a loginSuccess event to the uni mini-program SDK and
 * finishes with result code 300.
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
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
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

import androidx.core.content.ContextCompat;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.minerex.sannan.api.LoginApi;
import com.minerex.sannan.base.BaseActivity;
import com.minerex.sannan.entity.LoginDto;
import com.minerex.sannan.entity.LoginEntity;
import com.minerex.sannan.utils.AESUtils;
import com.minerex.sannan.utils.Constants;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.SPUtils;
import com.minerex.sannan.utils.ScreenUtils;
import com.minerex.sannan.utils.network.http.HttpManager;
import com.minerex.sannan.utils.network.listener.HttpOnNextListener;

import io.dcloud.feature.sdk.DCSDKInitConfig;
import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.MenuActionSheetItem;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The activity is its own click, focus and HTTP listener, so every registered button goes through
 * onClick and every network reply through onNext or onError.
 */
public class PwdLoginActivity  extends BaseActivity implements HttpOnNextListener, View.OnClickListener, View.OnFocusChangeListener {

    private ImageView back;
    private TextView tv_phone;
    private LinearLayout ll_phone_login;//手机一键登录
    private LinearLayout ll_sms_login;//短信登录
    private LinearLayout ll_code;
    private TextView tv_code;
    private TextView tv_register;//注册
    private TextView zw_pwd;
    private CheckBox cb_xy;
    private TextView tv_xy;

    private TextView tv_phonelogin;

    private EditText et_phone;
    private EditText et_pwd;
    private EditText et_code;
    private LinearLayout bt_commit;
    private ImageView iv_pwdtype;


    /**
     * Both are read from preferences in initView; pwd holds the stored ciphertext, not the text
     * shown in et_pwd.
     */
    private String phone;
    private String pwd;
    /**
     * Created once in initView and reused, with each login attempt overwriting username and
     * password; onNext reads the encrypted password back from it to save it.
     */
    private LoginDto dto;
    private LoginApi api;
    private HttpManager httpManager;
    private LoginEntity entity;
    /**
     * Holds "1" or "2", set by the two options in showLanguage and saved under "isLanguage"; it
     * starts as "2", the value the rl_hanwen option sets.
     */
    private String isLanguage = "2";

    private TextView zw_phone;
    private TextView zw_code;
    private TextView tv_code_zw;
    /**
     * false means et_pwd is masked; isShowPassword flips it on each tap of iv_pwdtype.
     */
    private boolean isHide = false;
    private boolean isCommit = false;// 点了登录: 区分 BaseActivity 后台登录的同名回复
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_login);

        initView();

    }

    private void initView(){
        cb_xy = findViewById(R.id.cb_xy);
        tv_xy = findViewById(R.id.tv_xy);
        tv_phone = findViewById(R.id.tv_phone);
        tv_code = findViewById(R.id.tv_code);
        tv_register = findViewById(R.id.tv_register);
        zw_pwd = findViewById(R.id.zw_pwd);
        tv_phonelogin = findViewById(R.id.tv_phonelogin);
        bt_commit = findViewById(R.id.bt_commit);
        ll_code = findViewById(R.id.ll_code);

        ll_sms_login = findViewById(R.id.ll_sms_login);
        ll_phone_login = findViewById(R.id.ll_phone_login);
        et_phone = findViewById(R.id.et_phone);
        et_pwd = findViewById(R.id.et_pwd);
        et_code = findViewById(R.id.et_code);
        back = findViewById(R.id.back);
        iv_pwdtype = findViewById(R.id.iv_pwdtype);
        et_phone.setOnFocusChangeListener(this);
        et_pwd.setOnFocusChangeListener(this);
        zw_phone = findViewById(R.id.zw_phone);
        zw_code = findViewById(R.id.zw_code);
        tv_code_zw = findViewById(R.id.tv_code_zw);


        // Reads come from the same "shannan_setting" store that onNext writes phone and pwd into
        // after a successful login.
        SPUtils.getInstance(PwdLoginActivity.this,"shannan_setting");
        phone = (String) SPUtils.get("phone", "");
        SPUtils.getInstance(PwdLoginActivity.this,"shannan_setting");
        pwd = (String) SPUtils.get("pwd", "");
        if(!TextUtils.isEmpty(phone)){
            et_phone.setText(phone);
        }

        if(!TextUtils.isEmpty(pwd)){
            // onNext saves the password encrypted with this same key, so decrypting here restores
            // the text typed at the last successful login.
            et_pwd.setText(AESUtils.decrypt(pwd, "YOUR_AES_KEY_16B"));
        }

        initCheckBox();


        iv_pwdtype.setOnClickListener(this);


        tv_phonelogin.setOnClickListener(this);//手机号一键登录
        ll_code.setOnClickListener(this);//发送验证码点击
        bt_commit.setOnClickListener(this);
        back.setOnClickListener(this);
        ll_sms_login.setOnClickListener(this);
        ll_phone_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        dto = new LoginDto();
        api = new LoginApi();
        // This activity is passed as the listener, so replies to doHttpDeal come back to onNext
        // and failures to onError.
        httpManager = new HttpManager(this,this);
    }

    private void initEditText(){
        et_phone.setText("13800000000");
        et_pwd.setText("PASSWORD_PLACEHOLDER");
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        // A hint view is hidden while its field has focus and shown again on leaving only if the
        // field is still empty; for example, clearing the phone and moving focus away makes
        // zw_phone visible.
        if( view.getId() == R.id.et_phone){
            if (hasFocus){
                zw_phone.setVisibility(View.GONE);
            }else {
                if(TextUtils.isEmpty(et_phone.getText().toString())){
                    zw_phone.setVisibility(View.VISIBLE);
                }else{
                    zw_phone.setVisibility(View.GONE);
                }
            }
        }
        else if( view.getId() == R.id.et_pwd){
            if (hasFocus){
                zw_pwd.setVisibility(View.GONE);
            }else {
                if(TextUtils.isEmpty(et_pwd.getText().toString())){
                    zw_pwd.setVisibility(View.VISIBLE);
                }else{
                    zw_pwd.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                this.finish();
                break;
            case R.id.bt_commit:
                // The mini-program SDK is initialized here only on the first tap, before any
                // request is sent, so it is ready when a successful reply sends the loginSuccess
                // event.
                if (!DCUniMPSDK.getInstance().isInitialize()) {
                    MenuActionSheetItem itemAbout = new MenuActionSheetItem("关于", "gy");
                    MenuActionSheetItem itemUrl = new MenuActionSheetItem("获取当前页面url", "hqdqym");
                    MenuActionSheetItem itemTestPage = new MenuActionSheetItem("跳转到宿主原生测试页面", "gotoTestPage");
                    List<MenuActionSheetItem> menuActionSheetItemList = new ArrayList();
                    menuActionSheetItemList.add(itemAbout);
                    menuActionSheetItemList.add(itemUrl);
                    menuActionSheetItemList.add(itemTestPage);
                    DCSDKInitConfig config=new DCSDKInitConfig.Builder()
                            .setCapsule(false)
                            .setMenuDefFontSize("16px")
                            .setMenuDefFontColor("#ff00ff")
                            .setMenuDefFontWeight("normal")
                            .setMenuActionSheetItems(menuActionSheetItemList)
                            .setEnableBackground(false)
                            .build();
                    DCUniMPSDK.getInstance().initialize(this,config);
                }
                // Fields are checked before the agreement box: with an empty phone the user sees
                // only the phone toast and the box is not consulted.
                if(isCheck()){
                    if(cb_xy.isChecked()){
                        dto.setUsername(AESUtils.encrypt(et_phone.getText().toString(), "YOUR_AES_KEY_16B"));
                        dto.setPassword(AESUtils.encrypt(et_pwd.getText().toString(), "YOUR_AES_KEY_16B"));
                        api.setDto(dto);
                        // Set before sending so onNext treats the matching reply as this login
                        // rather than BaseActivity's background login.
                        isCommit = true;
                        httpManager.doHttpDeal(api);
                        showLoadingUtil();
                    }else {
                        showToast("请先阅读并同意用户协议和隐私政策");
                    }
                }

                break;

            case R.id.iv_pwdtype:
                isShowPassword();
                break;
            case R.id.ll_phone_login:
                // Both buttons open the other login screen and close this one, so back navigation
                // does not return here.
                startActivityForResult(OneKeyLoginActivity.class,300);
                finish();
                break;
            case R.id.ll_sms_login:
                startActivityForResult(LoginActivity.class,300);
                finish();
                break;
            case R.id.tv_register:
                startActivity(RegisterActivity.class);
                break;
        }
    }


    //密码切换
    private void isShowPassword() {
        // In the masked state the text is revealed and the eye icon switches to pwd_xianshi; in
        // the revealed state it goes back to dots.
        if (isHide==false) {
            iv_pwdtype.setImageResource(R.mipmap.pwd_xianshi);
            HideReturnsTransformationMethod method = HideReturnsTransformationMethod.getInstance();
            et_pwd.setTransformationMethod(method);
            isHide = true;
        } else {
            iv_pwdtype.setImageResource(R.mipmap.pwd_yincang);
            PasswordTransformationMethod method = PasswordTransformationMethod.getInstance();
            et_pwd.setTransformationMethod(method);
            isHide = false;
        }
        // The cursor is placed after the last character so typing continues at the end after the
        // switch.
        int length = et_pwd.getText().toString().length();
        et_pwd.setSelection(length);
    }






    /**
     * Only emptiness is checked; the phone format is not matched against isPhoneNumber here.
     */
    private boolean isCheck(){
        if(TextUtils.isEmpty((et_phone.getText().toString()))){
            showToast("请输入手机号码");
            return false;
        }else if(TextUtils.isEmpty((et_pwd.getText().toString()))){
            showToast("请输入密码");
            return false;
        }
        return true;
    }

    /**
     * 选择语言
     */
    private void showLanguage(){
        View view = LayoutInflater.from(this).inflate(R.layout.language_choose, null, false);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();
        RelativeLayout rl_zangwen = view.findViewById(R.id.rl_zangwen);
        RelativeLayout rl_hanwen = view.findViewById(R.id.rl_hanwen);
        TextView btn_choose = view.findViewById(R.id.btn_choose);
        TextView tv_zangwen= view.findViewById(R.id.tv_zangwen);
        TextView tv_hanwen= view.findViewById(R.id.tv_hanwen);

        rl_zangwen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_zangwen.setBackground(getResources().getDrawable(R.drawable.language_is_style));
                tv_zangwen.setTextColor(getResources().getColor(R.color.white));
                rl_hanwen.setBackground(getResources().getDrawable(R.drawable.language_un_style));
                tv_hanwen.setTextColor(getResources().getColor(R.color.color333));
                // Selecting this option highlights it, dims the other one and records "1".
                isLanguage = "1";
            }
        });

        rl_hanwen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_zangwen.setBackground(getResources().getDrawable(R.drawable.language_un_style));
                tv_zangwen.setTextColor(getResources().getColor(R.color.color333));
                rl_hanwen.setBackground(getResources().getDrawable(R.drawable.language_is_style));
                tv_hanwen.setTextColor(getResources().getColor(R.color.white));
                // The mirror case: highlights rl_hanwen and records "2".
                isLanguage = "2";
            }
        });


        btn_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice is saved before the input check, so it is kept even when the fields
                // are empty; the check only shows toasts, and the dialog closes in every case.
                SPUtils.getInstance(PwdLoginActivity.this,"shannan_setting");
                SPUtils.put("isLanguage",isLanguage);
                if(isCheck()){
                    if(!cb_xy.isChecked()){
                        showToast("请先阅读并同意用户协议和隐私政策");
                    }
                }
                dialog.dismiss();

            }
        });

        dialog.show();//必须show一下才能设置属性

        // Width is three quarters of the screen using integer division: 1080 / 4 = 270, times 3 =
        // 810 pixels.
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this)/4*3, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 是否勾选协议按钮
     */
    private void initCheckBox() {

        Drawable drawable = getResources().getDrawable(R.drawable.checkbox_style);//设置图片
        drawable.setBounds(0, 0, 30, 30);  //必须设置图片大小，否则不显示
        cb_xy.setCompoundDrawables(drawable, null, null, null);//设置左图标
        cb_xy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click has already toggled the box; this listener sets the same state again,
                // so the checked value is what cb_xy.isChecked() reports at login.
                if (cb_xy.isChecked()) {
                    cb_xy.setChecked(true);
                }else {
                    cb_xy.setChecked(false);
                }
            }
        });

        // Character indices: 《 at 7 through 》 at 14 hold the service agreement title, 和 is at 15,
        // and 《 at 16 through 》 at 21 hold the privacy policy title, for 22 characters in total.
        SpannableString spannableString = new SpannableString("我已阅读并同意《用户服务协议》和《隐私政策》");
        // Span [7, 15) covers the service agreement title and opens UserAgreementActivity; the
        // theme color without an underline marks it as a link.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(UserAgreementActivity.class);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(PwdLoginActivity.this, R.color.app_theme));
                ds.setUnderlineText(false);
            }
        }, 7, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Span [16, 22) runs to the end of the text, covering the privacy policy title, and opens
        // UserPolicytActivity.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(UserPolicytActivity.class);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(PwdLoginActivity.this, R.color.app_theme));
                ds.setUnderlineText(false);
            }
        }, 16, 22, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        tv_xy.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        tv_xy.setMovementMethod(LinkMovementMethod.getInstance());

    }


    @Override
    public void onNext(String resulet, String msg, String mothed, int code) {
        // The loader is hidden for every reply, including empty ones, which are otherwise ignored.
        hideLoadingUtil();
        if(!TextUtils.isEmpty(resulet)){
            if(mothed.equals(api.getMothed()) && isCommit){
                // Cleared at once so any later reply with the same method falls through to
                // BaseActivity.
                isCommit = false;
                entity = JsonBinder.paseJsonToObj(resulet, LoginEntity.class);
                // Any code other than 200 shows the server's msg and leaves the screen open for
                // another try.
                if(entity.code == 200){
                    Constants.Authorization = entity.data.access_token;
                    //登录保存相关信息
                    SPUtils.getInstance(PwdLoginActivity.this,"shannan_setting");
                    SPUtils.put("phone",et_phone.getText().toString());
                    SPUtils.getInstance(PwdLoginActivity.this,"shannan_setting");
                    // dto's password is the AES ciphertext, which initView decrypts on the next
                    // launch.
                    SPUtils.put("pwd",dto.getPassword());

                    SPUtils.getInstance(PwdLoginActivity.this,"shannan_setting");
                    SPUtils.put("userInfo", JsonBinder.toJson(entity));
                    SPUtils.getInstance(PwdLoginActivity.this,"shannan_setting");
                    SPUtils.put("token",entity.data.access_token);
                        // tag[0] is always "tag0". If appStatus is "1" and govStatus is 1, the
                        // array is ["tag0", "tag1", "tag2"]. If only govStatus is 1, it is
                        // ["tag0", "tag2", ""].
                        String USER_TYPE_TAG = "tag";
                        String[] tag = new String[3];
                        tag[0] = USER_TYPE_TAG + "0";
                            if (entity.data.userInfo.appStatus.equals("1")) {
                                tag[1] = USER_TYPE_TAG + "1";
                            }
                            // govStatus is cast to Integer, so a value of another type throws a
                            // ClassCastException here.
                            if(((Integer) entity.data.userInfo.govStatus) == 1) {
                                if (TextUtils.isEmpty(tag[1])) {
                                    tag[1] = USER_TYPE_TAG + 2;
                                    tag[2] = "";
                                } else {
                                    tag[2] = USER_TYPE_TAG + 2;
                                }
                            }
                            //绑定推送标签，1 表示设备标签
                            PushServiceFactory.getCloudPushService().bindTag(CloudPushService.DEVICE_TARGET, tag, null, new CommonCallback() {
                                @Override
                                public void onSuccess(String s) {
                                    Log.d("aliyun","阿里推送绑定组织ID成功"+s+"  ID为:  "+tag);
                                }

                                @Override
                                public void onFailed(String s, String s1) {
                                    Log.d("aliyun","阿里推送绑定组织ID失败   "+s+"     "+s1+"  ID为:   "+tag);
                                }
                            });
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("token", Constants.Authorization);
                        //通知小程序登录成功，携带token
                        DCUniMPSDK.getInstance().sendUniMPEvent("loginSuccess", jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The incoming intent is returned with result code 300 to the screen that
                    // opened this one.
                    setResult(300,getIntent());
                    this.finish();


                }else {
                    showToast(entity.msg);
                }
            } else {
                super.onNext(resulet, msg, mothed, code);// BaseActivity 的后台登录
            }

        }
    }

    @Override
    public void onError(Throwable e, String mothed) {
        // A failed request only clears the loader; no message is shown.
        hideLoadingUtil();
    }

    /**
     * @description:手机号码正则表达式
     */
    public static boolean isPhoneNumber(String mobiles) {
        // Returns false for null, empty or non-11-character input, and for any character that is
        // not an ISO digit, before the regex runs.
        boolean flag = false;
        if (!TextUtils.isEmpty(mobiles)) {
            if (mobiles.length() == 11) {
                for (int i = 0; i < 11; i++) {
                    if (!PhoneNumberUtils.isISODigit(mobiles.charAt(i))) {
                        return false;
                    }
                }
                // The number must start with one of the prefixes listed and be followed by exactly
                // eight digits; for example, "15912345678" matches through 15[^4,\D] with "9" and
                // then the eight digits "12345678".
                Pattern p = Pattern
                        .compile("^((13[^4,\\D])|(134[^9,\\D])|(14[5,7])|(15[^4,\\D])|(17[3,6-8])|(18[0-9]))\\d{8}$");
                Matcher m = p.matcher(mobiles);
                return m.matches();

            }
        }
        return flag;
    }

}
