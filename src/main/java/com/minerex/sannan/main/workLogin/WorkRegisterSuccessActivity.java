/*
 * Finishes the registration by letting the user set a password. The mobile number is decrypted
 * from the saved login data and shown for display only; name, ID number and validateCode2 come
 * from the extras of the starting intent. On submit, the two password entries must be filled and
 * equal. One register request then carries those values, the password, today's date and a fixed
 * user source. A reply state of "1" calls ActivityCollector.finishAll, and two eye icons switch
 * each password box between masked and plain text.
 */
package com.minerex.sannan.main.workLogin;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minerex.sannan.R;
import com.minerex.sannan.api.WorkRegisterApi;
import com.minerex.sannan.base.BaseActivity;
import com.minerex.sannan.entity.LoginEntity;
import com.minerex.sannan.entity.WorkRegisterDto;
import com.minerex.sannan.entity.WorkRegisterEntity;
import com.minerex.sannan.utils.AESUtils;
import com.minerex.sannan.utils.Constants;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.SPUtils;
import com.minerex.sannan.utils.network.http.HttpManager;
import com.minerex.sannan.utils.network.listener.HttpOnNextListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WorkRegisterSuccessActivity  extends BaseActivity implements HttpOnNextListener, View.OnClickListener {
    private EditText et_pwd,et_pwd_two;
    private TextView et_phone;
    private LoginEntity loginEntity;
    private HttpManager httpManager;
    private LinearLayout bt_commit;
    private WorkRegisterApi workRegisterApi;
    private ImageView iv_pwd_type,iv_pwdtwo_type;
    /**
     * True while et_pwd shows plain text; isShowPassword flips it on each tap.
     */
    private boolean isHide = false;
    /**
     * Same meaning for et_pwd_two, flipped by isShowPasswordTwo.
     */
    private boolean isHideTwo = false;
    /**
     * Taken from the intent extras in onCreate; getStringExtra returns null for an absent extra,
     * and that null goes into the request unchanged.
     */
    private  String lxrName,lxrCardno,validateCode2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_success);
        initToorBarBackGray("完成注册", Constants.themeColor);
        SPUtils.getInstance(this, "shannan_setting");
        // The stored token must reach Constants.Authorization before WorkRegisterApi is
        // constructed with it on submit.
        Constants.Authorization = (String) SPUtils.get("token", "");
        SPUtils.getInstance(this, "shannan_setting");
        loginEntity= JsonBinder.paseJsonToObj((String) SPUtils.get("userInfo",""), LoginEntity.class);
        httpManager=new HttpManager(this,this);
        // Registered with the same ActivityCollector that finishAll is called on after a
        // successful registration.
        ActivityCollector.addActivity(this);
        lxrName=getIntent().getStringExtra("lxrName");
        lxrCardno=getIntent().getStringExtra("lxrCardno");
        validateCode2=getIntent().getStringExtra("validateCode2");
        initView();
    }

    private void initView(){
        et_phone=findViewById(R.id.et_phone);
        et_pwd=findViewById(R.id.et_pwd);
        et_pwd_two=findViewById(R.id.et_pwd_two);
        bt_commit=findViewById(R.id.bt_commit);
        iv_pwd_type=findViewById(R.id.iv_pwd_type);
        iv_pwdtwo_type=findViewById(R.id.iv_pwdtwo_type);

        // Decrypted with the same fixed key string as on the first registration screen.
        et_phone.setText(AESUtils.decrypt(loginEntity.data.userInfo.mobile,"YOUR_AES_KEY_16B"));

        bt_commit.setOnClickListener(this);
        iv_pwd_type.setOnClickListener(this);
        iv_pwdtwo_type.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_pwd_type:
                isShowPassword();
                break;
            case R.id.iv_pwdtwo_type:
                isShowPasswordTwo();
                break;
            case R.id.bt_commit:
                if(isCheck()){
                    // Formats today's date as eight digits (year, month, day) using the device
                    // clock and default time zone; the result is sent as currentTime.
                    SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");//设置日期格式
                    String toaDay=df.format(new Date(System.currentTimeMillis()));
                    showLoadingUtil();
                    workRegisterApi=new WorkRegisterApi(Constants.Authorization);
                    WorkRegisterDto dto=new WorkRegisterDto();
                    dto.setLxrName(lxrName);
                    dto.setLxrCardno(lxrCardno);
                    // The phone is decrypted again from loginEntity instead of being read from
                    // et_phone; both come from the same stored value.
                    dto.setPhone(AESUtils.decrypt(loginEntity.data.userInfo.mobile,"YOUR_AES_KEY_16B"));
                    dto.setValidateCode2(validateCode2);
                    dto.setPsd(et_pwd.getText().toString());
                    dto.setCurrentTime(toaDay);
                    //用户来源
                    dto.setUser_source("1");
                    workRegisterApi.setDto(dto);
                    httpManager.doHttpDeal(workRegisterApi);
                }
                break;
        }
    }

    @Override
    public void onNext(String result, String msg, String mothed, int code) {
        hideLoadingUtil();
        if(!TextUtils.isEmpty(result)){
            if(workRegisterApi!=null&&mothed.equals(workRegisterApi.getMothed())){
                WorkRegisterEntity registerEntity=JsonBinder.paseJsonToObj(result, WorkRegisterEntity.class);
                // Only state "1" triggers finishAll; any other state, or an empty one, keeps the
                // user here, and the server's result message is toasted either way.
                if(!TextUtils.isEmpty(registerEntity.state)){
                    if(registerEntity.state.equals("1")){
                        ActivityCollector.finishAll();
                    }
                }
                showToast(registerEntity.result);
            }
        }
    }

    @Override
    public void onError(Throwable e, String method) {
        hideLoadingUtil();
    }

    private boolean isCheck(){
        // No length or strength rule applies: any non-empty password typed identically twice
        // passes.
        if(TextUtils.isEmpty(et_phone.getText().toString())){
            showToast("请输入手机号！");
            return false;
        }
        if(TextUtils.isEmpty(et_pwd.getText().toString())){
            showToast("请输入密码！");
            return false;
        }
        if(TextUtils.isEmpty(et_pwd_two.getText().toString())){
            showToast("请输入确认密码！");
            return false;
        }
        if(!et_pwd.getText().toString().equals(et_pwd_two.getText().toString())){
            showToast("两次密码输入不一致！");
            return false;
        }
        return true;
    }


    /**
     * Each tap flips et_pwd between plain and masked text and swaps the eye icon to match.
     */
    private void isShowPassword() {
        if (!isHide) {
            iv_pwd_type.setImageResource(R.mipmap.pwd_xianshi);
            //设置EditText的密码可见
            HideReturnsTransformationMethod method = HideReturnsTransformationMethod.getInstance();
            et_pwd.setTransformationMethod(method);
            isHide = true;
        } else {
            iv_pwd_type.setImageResource(R.mipmap.pwd_yincang);
            //设置EditText的密码为不可见
            PasswordTransformationMethod method = PasswordTransformationMethod.getInstance();
            et_pwd.setTransformationMethod(method);
            isHide = false;
        }
        //切换后将EditText光标置于末尾
        CharSequence charSequence = et_pwd.getText().toString();
        int length=charSequence.length();
        et_pwd.setSelection(length);
    }

    /**
     * Same toggle as isShowPassword, applied to et_pwd_two with its own isHideTwo flag.
     */
    private void isShowPasswordTwo() {
        if (!isHideTwo) {
            iv_pwdtwo_type.setImageResource(R.mipmap.pwd_xianshi);
            //设置EditText的密码可见
            HideReturnsTransformationMethod method = HideReturnsTransformationMethod.getInstance();
            et_pwd_two.setTransformationMethod(method);
            isHideTwo = true;
        } else {
            iv_pwdtwo_type.setImageResource(R.mipmap.pwd_yincang);
            //设置EditText的密码为不可见
            PasswordTransformationMethod method = PasswordTransformationMethod.getInstance();
            et_pwd_two.setTransformationMethod(method);
            isHideTwo = false;
        }
        //切换后将EditText光标置于末尾
        CharSequence charSequence = et_pwd_two.getText().toString();
        int length=charSequence.length();
        et_pwd_two.setSelection(length);
    }

}
