/*
 * Runs the first step of personal registration for the user who is already logged in. As soon as
 * the screen opens, the phone number in the saved login data is decrypted, shown and checked with
 * the server. If the check passes, the submit button is enabled and an image captcha is loaded.
 * The user then requests an SMS code with that captcha, enters a name and ID number, and submits a
 * pre-registration check. Every request goes through one HttpManager, and every reply returns
 * through onNext, which tells them apart by method name. A successful pre-check opens
 * CheckFaceActivity with the returned validateCode2 and the typed name and ID number.
 */
package com.minerex.sannan.main.workLogin;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.minerex.sannan.R;
import com.minerex.sannan.api.ImageCodeSmsApi;
import com.minerex.sannan.api.WorkBeforRegisterApi;
import com.minerex.sannan.api.WorkCheckPhoneApi;
import com.minerex.sannan.api.WorkSmsApi;
import com.minerex.sannan.base.BaseActivity;
import com.minerex.sannan.entity.ImageCodeSmsDto;
import com.minerex.sannan.entity.ImageCodeSmsEntity;
import com.minerex.sannan.entity.LoginEntity;
import com.minerex.sannan.entity.WorkBeforDto;
import com.minerex.sannan.entity.WorkBeforeEntity;
import com.minerex.sannan.entity.WorkCheckPhoneDto;
import com.minerex.sannan.entity.WorkCheckPhoneEntity;
import com.minerex.sannan.entity.WorkSmsDto;
import com.minerex.sannan.entity.WorkSmsEntity;
import com.minerex.sannan.utils.AESUtils;
import com.minerex.sannan.utils.Constants;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.MyRegisterTimer;
import com.minerex.sannan.utils.SPUtils;
import com.minerex.sannan.utils.network.http.HttpManager;
import com.minerex.sannan.utils.network.listener.HttpOnNextListener;
import com.bumptech.glide.Glide;

import io.dcloud.feature.sdk.DCUniMPSDK;

import org.json.JSONObject;

public class WorkRegisterActivity extends BaseActivity implements HttpOnNextListener, View.OnClickListener {
    private EditText et_name,et_idcard,et_imgcode,et_code;
    private CheckBox cb_xy;
    private ImageView img_code;
    private LinearLayout bt_commit;
    private TextView tv_xy,tv_phone,tv_code,tv_commit,tv_finish;
    /**
     * Parsed in initView from the userInfo JSON in preferences; its decrypted mobile is the phone
     * number sent with every request here.
     */
    private LoginEntity loginEntity;
    /**
     * Built in onCreate before initView fires it, so unlike the other Api fields it is never null
     * when onNext compares method names.
     */
    private  WorkCheckPhoneApi workCheckPhoneApi;
    private  WorkCheckPhoneDto workCheckPhoneDto;

    private HttpManager httpManager;
    private WorkSmsApi workSmsApi;
    /**
     * Created afresh on each SMS request together with workSmsApi, so whenever workSmsApi is
     * non-null this is too; onNext, onError and onDestroy rely on that.
     */
    private MyRegisterTimer timer;
    private WorkBeforRegisterApi workBeforRegisterApi;
    private ImageCodeSmsApi imageCodeSmsApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_register);
        initToorBarBackGray("个人注册", Constants.themeColor);
        // The preference file must be opened before SPUtils.get; the stored token becomes the
        // shared Constants.Authorization that every Api here is constructed with, so it has to be
        // set before the first Api is built.
        SPUtils.getInstance(this, "shannan_setting");
        Constants.Authorization = (String) SPUtils.get("token", "");
        // Passing this activity as the listener routes every reply and failure to onNext and
        // onError below.
        httpManager=new HttpManager(this,this);
        workCheckPhoneApi =new WorkCheckPhoneApi(Constants.Authorization);
        workCheckPhoneDto=new WorkCheckPhoneDto();
        // Registered with ActivityCollector so that a later finishAll can close this screen;
        // onDestroy removes it again.
        ActivityCollector.addActivity(this);
        initView();
    }

    private void initView(){
        et_name=findViewById(R.id.et_name);
        et_idcard=findViewById(R.id.et_idcard);
        et_imgcode=findViewById(R.id.et_imgcode);
        img_code=findViewById(R.id.img_code);
        et_code=findViewById(R.id.et_code);
        tv_phone=findViewById(R.id.tv_phone);
        tv_code=findViewById(R.id.tv_code);
        cb_xy=findViewById(R.id.cb_xy);
        tv_xy=findViewById(R.id.tv_xy);
        bt_commit=findViewById(R.id.bt_commit);
        tv_commit=findViewById(R.id.tv_commit);
        tv_finish=findViewById(R.id.tv_finish);

        bt_commit.setOnClickListener(this);
        tv_code.setOnClickListener(this);
        img_code.setOnClickListener(this);
        tv_finish.setOnClickListener(this);

        initCheckBox();

        SPUtils.getInstance(this, "shannan_setting");
        // Reads the saved login JSON again and decrypts its mobile with a fixed key string; the
        // displayed text then serves as the phone value for all later requests.
        loginEntity= JsonBinder.paseJsonToObj((String) SPUtils.get("userInfo",""), LoginEntity.class);
        tv_phone.setText(AESUtils.decrypt(loginEntity.data.userInfo.mobile,"YOUR_AES_KEY_16B"));

        // The phone check starts at once; both the submit button state and the first captcha image
        // wait for its reply.
        workCheckPhoneDto.setPhone(tv_phone.getText().toString());
        workCheckPhoneApi.setDto(workCheckPhoneDto);
        httpManager.doHttpDeal(workCheckPhoneApi);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_code:
                //重新获取图形验证码
                imageCodeSmsApi =new ImageCodeSmsApi(Constants.Authorization);
                // A new Api object replaces the field each time, so onNext routes replies against
                // the most recent captcha request.
                ImageCodeSmsDto imageCodeSmsDto=new ImageCodeSmsDto();
                imageCodeSmsDto.setPhone(tv_phone.getText().toString());
                imageCodeSmsApi.setDto(imageCodeSmsDto);
                httpManager.doHttpDeal(imageCodeSmsApi);
                break;

            case R.id.tv_code:
                // The SMS request carries the typed captcha, so it is only sent once that box is
                // non-empty.
                if(!TextUtils.isEmpty(et_imgcode.getText().toString())){
                    showLoadingUtil();
                    // The 60000 ms timer with 1000 ms ticks is bound to tv_code and started before
                    // the request goes out; if the server refuses or the call fails, onNext and
                    // onError stop it again.
                    timer=new MyRegisterTimer(60000,1000,tv_code);
                    timer.start();
                    workSmsApi=new WorkSmsApi(Constants.Authorization);
                    WorkSmsDto dto=new WorkSmsDto();
                    dto.setPhone(tv_phone.getText().toString());
                    dto.setCode(et_imgcode.getText().toString());
                    workSmsApi.setDto(dto);
                    httpManager.doHttpDeal(workSmsApi);
                }else{
                    showToast("请先输入图形验证码！");
                }
                break;
            case R.id.bt_commit:
                // Field checks come first and then the agreement box; only when both pass is the
                // pre-registration request sent with name, ID number, phone and SMS code.
                if(isCheck()){
                    if(!cb_xy.isChecked()){
                        showToast("请先阅读并同意用户协议和隐私政策");
                    }else {
                        showLoadingUtil();
                        workBeforRegisterApi=new WorkBeforRegisterApi(Constants.Authorization);
                        WorkBeforDto beforDto=new WorkBeforDto();
                        beforDto.setLxrName(et_name.getText().toString());
                        beforDto.setLxrCardno(et_idcard.getText().toString());
                        beforDto.setPhone(tv_phone.getText().toString());
                        beforDto.setPhoneCode(et_code.getText().toString());
                        workBeforRegisterApi.setDto(beforDto);
                        httpManager.doHttpDeal(workBeforRegisterApi);
                    }
                }
                break;
            case R.id.tv_finish:
                finish();
                break;
        }
    }

    @Override
    public void onNext(String result, String msg, String mothed, int code) {
        // The loading indicator is hidden for any reply, and empty results are ignored; because
        // the branches are an else-if chain, at most one of them handles a given reply.
        hideLoadingUtil();
        if(!TextUtils.isEmpty(result)){
            // Responses are routed by comparing the method name with each Api's getMothed(); an
            // Api not made yet (the base class's LoginApi reply comes here too) matches nothing.
            if(mothed.equals(workCheckPhoneApi.getMothed())){
                WorkCheckPhoneEntity entity=JsonBinder.paseJsonToObj(result, WorkCheckPhoneEntity.class);
                // Code "0" means the phone may register: the button becomes clickable with the
                // ripple background and the first captcha is requested. Any other code puts the
                // server's message on the button itself, disables it and hides the captcha image.
                if(entity.code.equals("0")){
                    tv_commit.setText("下一步");
                    bt_commit.setClickable(true);
                    bt_commit.setBackground(getResources().getDrawable(R.drawable.ripple_bg));
                    //获取图形验证码
                    imageCodeSmsApi =new ImageCodeSmsApi(Constants.Authorization);
                    ImageCodeSmsDto imageCodeSmsDto=new ImageCodeSmsDto();
                    imageCodeSmsDto.setPhone(tv_phone.getText().toString());
                    imageCodeSmsApi.setDto(imageCodeSmsDto);
                    httpManager.doHttpDeal(imageCodeSmsApi);
                }else{
                    tv_commit.setText(entity.result);
                    bt_commit.setClickable(false);
                    bt_commit.setBackground(getResources().getDrawable(R.drawable.login_btn_noclick));
                    img_code.setVisibility(View.GONE);
                }
            }else if(imageCodeSmsApi!=null&&mothed.equals(imageCodeSmsApi.getMothed())){
                ImageCodeSmsEntity entity=JsonBinder.paseJsonToObj(result, ImageCodeSmsEntity.class);
                // A non-empty state counts as success; imageData goes straight to Glide, and a
                // failed load shows the temp_news image instead.
                if(!TextUtils.isEmpty(entity.state)){
                    //获取成功
                    Glide.with(this).load(entity.imageData)
                            .error(R.mipmap.temp_news)
                            .into(img_code);
                }else{
                    showToast("图形验证码获取失败");
                }
            }else if(workSmsApi!=null&&mothed.equals(workSmsApi.getMothed())){
                WorkSmsEntity entity=JsonBinder.paseJsonToObj(result, WorkSmsEntity.class);
                // On any code other than "0" the countdown is cancelled and onFinish is called
                // directly, so tv_code returns to its end-of-countdown state at once.
                if(entity.code.equals("0")){
                    showToast("获取验证码成功");
                }else{
                    showToast(entity.result);
                    timer.cancel();
                    timer.onFinish();
                }
            }else if(workBeforRegisterApi!=null&&mothed.equals(workBeforRegisterApi.getMothed())){
                WorkBeforeEntity beforeEntity=JsonBinder.paseJsonToObj(result, WorkBeforeEntity.class);
                // Only a non-empty state opens the face check; the server's result message is
                // toasted in both cases.
                if(!TextUtils.isEmpty(beforeEntity.state)){
                    //校验成功
                    Intent mIntent = new Intent(this, CheckFaceActivity.class);
                    mIntent.putExtra("validateCode2",beforeEntity.validateCode2);
                    mIntent.putExtra("userName",et_name.getText().toString());
                    mIntent.putExtra("certNo",et_idcard.getText().toString());
                    startActivity(mIntent);
                }
                showToast(beforeEntity.result);
            }
        }
    }

    @Override
    public void onError(Throwable e, String method) {
        hideLoadingUtil();
        // Only a failed SMS request needs cleanup; its countdown is stopped the same way as a
        // refused one. Other failures just hide the loading indicator.
        if(workSmsApi!=null&&method.equals(workSmsApi.getMothed())){
            timer.cancel();
            timer.onFinish();
        }
    }

    private boolean isCheck(){
        // Checks run in order and stop at the first failure, so only one toast appears. A non-null
        // workSmsApi only proves that an SMS code was requested on this screen, not that sending
        // it succeeded.
        if(TextUtils.isEmpty(et_name.getText().toString())){
            showToast("请输入姓名！");
            return false;
        }
        if(TextUtils.isEmpty(et_idcard.getText().toString())){
            showToast("请输入身份证号码！");
            return false;
        }
        if(!isLegalId(et_idcard.getText().toString())){
            showToast("请输入正确的身份证号码！");
            return false;
        }
        if(TextUtils.isEmpty(et_imgcode.getText().toString())){
            showToast("请输入图形验证码！");
            return false;
        }
        if(workSmsApi==null){
            showToast("请先获取验证码！");
            return false;
        }
        if(TextUtils.isEmpty(et_code.getText().toString())){
            showToast("请输入验证码！");
            return false;
        }
        return true;
    }

    /**
     * 身份证验证(18位身份证)
     */
    public static boolean isLegalId(String id) {
        // Any exception, such as a null id or a non-digit among the first 17 characters making
        // parseInt throw, ends in false instead of propagating.
        try {
            if (id.length() != 18) {
                return false;
            } else {
                // Only the first 17 characters are weighted; the last one is the check character
                // compared below.
                String idcard17 = id.substring(0, id.length() - 1);
                // Indexed by the weighted sum modulo 11, so position k holds the check character
                // expected for remainder k.
                String[] lastXyz = {"1","0","x","9","8","7","6","5","4","3","2"};
                //，每位数字乘以不同的系数。从右向左的系数分别为2，4，8，5，10，9，7，3，6，1，2，4，8，5，10，9，7，

                int p = 17;//（从左到右）
                int sum = 0;
                for (int i = 0; i < idcard17.length(); i++) {
                    int dint = Integer.parseInt("" + idcard17.charAt(i));
                    // The weight is the full power 2^p, not the reduced coefficient listed above.
                    // Those coefficients are 2^p modulo 11, so the remainder of the sum is the
                    // same. The largest possible sum, 9 × (2^18 − 2) = 2359278, fits in an int.
                    sum = sum + (int) (dint * Math.pow(2, p));
                    p--;
                }

                // Example: 100000000000000005 has weighted sum 2^17 = 131072, and 131072 % 11 = 7,
                // so lastXyz[7] = "5" matches and the id passes. An all-zero body gives remainder
                // 0 and needs a final "1". equalsIgnoreCase lets a final X match "x".
                if (("" + id.charAt(id.length() - 1)).equalsIgnoreCase(lastXyz[sum % 11])) {
                    return true;
                } else {
                    return false;
                }


            }
        } catch (Exception e) {
            return false;
        }
    }

    private void initCheckBox(){
        Drawable drawable = getResources().getDrawable(R.drawable.checkbox_style);
        // setCompoundDrawables draws nothing unless bounds are set, so the checkbox image gets a
        // fixed 30 × 30 pixel box.
        drawable.setBounds(0, 0, 30, 30);
        cb_xy.setCompoundDrawables(drawable, null, null, null);
        cb_xy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(cb_xy.isChecked()){
                    cb_xy.setChecked(true);
                }else{
                    cb_xy.setChecked(false);
                }
            }
        });
        //用户服务协议
        SpannableString string = new SpannableString("我已阅读并同意《用户服务协议》和《隐私政策》");
        // Offsets are char positions in the literal above: 7 to 15 covers 《用户服务协议》 and 16 to 22
        // covers 《隐私政策》, so any change to the text means recomputing both ranges.
        string.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                try {
                    // The theme colour and the current token are passed to the mini-program as
                    // launch parameters; a failure to start it is only printed.
                    JSONObject params = new JSONObject();
                    params.put("themeColor", Constants.themeColor);
                    params.put("token", Constants.Authorization);
                    //使用uniapp 打开用户服务协议
                    DCUniMPSDK.getInstance().startApp(WorkRegisterActivity.this,
                            "__UNI__46340D6", null, "pages/index/center/about-me/serviceAgreementd" + "?action=redirect",
                            params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in the app theme colour without an underline; the privacy span
                // below does the same.
                ds.setColor(ContextCompat.getColor(WorkRegisterActivity.this, R.color.app_theme));
                ds.setUnderlineText(false);
            }
        }, 7, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //隐私政策
        string.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                try {
                    JSONObject params = new JSONObject();
                    params.put("themeColor", Constants.themeColor);
                    params.put("token", Constants.Authorization);
                    //使用uniapp 打开隐私政策
                    DCUniMPSDK.getInstance().startApp(WorkRegisterActivity.this,
                            "__UNI__46340D6", null, "pages/index/center/about-me/privacyPolicyd" + "?action=redirect",
                            params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(WorkRegisterActivity.this, R.color.app_theme));
                ds.setUnderlineText(false);
            }
        }, 16, 22, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_xy.setText(string);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        tv_xy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A running countdown is cancelled so that it stops updating tv_code once the screen is
        // gone.
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
        ActivityCollector.removeActivity(this);
    }
}
