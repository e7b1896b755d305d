/*
 * Abstract base for activities. onCreate registers the activity with ExitApplication, styles the
 * status bar from the protected flags, and creates a LoginDto, LoginApi and HttpManager. Each
 * onResume reads the stored phone and password from the shannan_setting preferences and, when both
 * are present, sends the login again. onNext then stores the returned access token in
 * Constants.Authorization and saves the whole response as userInfo. The class also offers toolbar
 * setup helpers, activity-start shortcuts, keyboard helpers, a lazily created loading indicator,
 * toasts and a confirm dialog.
 */
package com.minerex.sannan.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.minerex.sannan.R;
import com.minerex.sannan.RegisterActivity;
import com.minerex.sannan.api.LoginApi;
import com.minerex.sannan.entity.LoginDto;
import com.minerex.sannan.entity.LoginEntity;
import com.minerex.sannan.utils.AESUtils;
import com.minerex.sannan.utils.Constants;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.NetworkUtil;
import com.minerex.sannan.utils.SPUtils;
import com.minerex.sannan.utils.StatusBarUtils;
import com.minerex.sannan.utils.ToastUtils;
import com.minerex.sannan.utils.network.http.HttpManager;
import com.minerex.sannan.utils.network.listener.HttpOnNextListener;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.jaeger.library.StatusBarUtil;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * 类描述：activity基类
 */
public abstract class BaseActivity extends RxAppCompatActivity implements  HttpOnNextListener {
    /**
     * Created on first use by initializeLoadingUtil, so showing or hiding it never needs a prior
     * setup call.
     */
    private SVProgressHUD loadingUtil;

    public TextView toolbarTitle;
    public TextView right_text;

    Toolbar toolbar;


    protected boolean autoDissIm = true;
    /**
     * These flags are read in onCreate, so a subclass must change them before super.onCreate runs;
     * when isTranslation is true, isGrayStatus and isBlackBarText are not consulted.
     */
    protected boolean isTranslation = true;
    protected boolean isGrayStatus = false; // 状态栏灰色字体
    protected boolean isBlackBarText = false;   // 状态栏黑色字体


    /**
     * Filled from preferences on each onResume; phone is encrypted before sending, while pwd is
     * sent exactly as stored.
     */
    private String phone;
    private String pwd;
    private LoginEntity userInfo;




    /**
     * The base returns false; an override returning true turns finish into a call that only hides
     * the loading indicator.
     */
    public boolean isShowLoadingUtil() {
        return false;
    }

    /**
     * Empty hooks that subclasses may override; the base versions do nothing.
     */
    public void initialize() {
    }

    public void initTitle(String title) {
    }

    public void initHomeTitle(String title) {
    }

    public void setTranslucentStatus(View v, boolean on) {

    }

    public void setLoadingText(String text) {

    }

    public void showErrorLoading(String text) {

    }

    public void showSuccessWithStatus(String text) {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {



        super.onCreate(savedInstanceState);
        // Registers this activity with the shared ExitApplication instance before any styling or
        // request setup.
        ExitApplication.getInstance().addActivity(this);

        // Default path: the status bar gets the gray_bg color and is made immersive. Otherwise it
        // is made transparent, and before that immersive when isGrayStatus is set.
        if (isTranslation) {
            StatusBarUtil.setColor(this, this.getResources().getColor(R.color.gray_bg), 0);
            StatusBarUtils.setImmersiveStatusBar(this, true);
        } else {
            if (isGrayStatus) {
                StatusBarUtils.setImmersiveStatusBar(this, true);

            }
            StatusBarUtil.setTransparent(this);

            if (isBlackBarText == true) {
            }
        }

        //初始化Dto
        dto=new LoginDto();
        // The login request objects are built once here and reused on every resume. This activity
        // is passed as both HttpManager arguments and implements HttpOnNextListener, whose onNext
        // and onError below handle the results.
        api=new LoginApi ();
        httpManager=new HttpManager(this,this);


    }


    @Override
    protected void onResume() {
        super.onResume();
        //获取登录信息
        SPUtils.getInstance(this,"shannan_setting");
        phone= (String) SPUtils.get("phone","");
        SPUtils.getInstance(this,"shannan_setting");
        pwd= (String) SPUtils.get("pwd","");
        // Silent re-login requires both values to be non-empty; if either is missing, no request
        // is sent.
        if(!TextUtils.isEmpty(phone)&&!TextUtils.isEmpty(pwd)){
            // The username is AES-encrypted through AESUtils with a fixed key, while the stored
            // password is passed unchanged.
            dto.setUsername(AESUtils.encrypt(phone,"YOUR_AES_KEY_16B"));
            dto.setPassword(pwd);
            api.setDto(dto);
            // This runs on every resume, including returning from another screen, so a login
            // request goes out each time while credentials are stored.
            httpManager.doHttpDeal(api);
        }
    }
    /**
     * Created in onCreate; onResume overwrites the dto's fields before each send.
     */
    private LoginDto dto;
    private LoginApi api;
    private HttpManager httpManager;

    private LoginEntity entity;


    /**
     * 判断是否已登录
     */
    public boolean isLogin() {
        // Logged in means only that a non-empty userInfo string exists in shannan_setting, as
        // onNext writes after a code of 200; the token inside is not checked.
        SPUtils.getInstance(this,"shannan_setting");
        String info= (String) SPUtils.get("userInfo","");
        if(TextUtils.isEmpty(info)){
            return false;
        }else {
            return true;
        }
    }

    public boolean isWorkLogin() {
        // Same test as isLogin but against the workEntity key, which nothing in this class writes.
        SPUtils.getInstance(this,"shannan_setting");
        String info= (String) SPUtils.get("workEntity","");
        if(TextUtils.isEmpty(info)){
            return false;
        }else {
            return true;
        }
    }


    @Override
    public void onNext(String json, String msg, String apiMothed, int stateCode) {
        // The loading indicator is hidden for every response, whichever request produced it.
        hideLoadingUtil();
        // An empty response is dropped silently, with no toast.
        if(TextUtils.isEmpty(json)){
            return;
        }
        // Only the response whose method name matches the LoginApi is processed here; other method
        // names pass through this base implementation untouched.
        if(apiMothed.equals(api.getMothed())){
            entity= JsonBinder.paseJsonToObj(json,LoginEntity.class);
            // On code 200, the access token becomes the global Constants.Authorization and the
            // whole entity is saved as JSON under userInfo, which makes isLogin return true. Any
            // other code shows the server's msg as a toast.
            if(entity.code==200){
                Constants.Authorization=entity.data.access_token;
                SPUtils.getInstance(this,"shannan_setting");
                SPUtils.put("userInfo",JsonBinder.toJson(entity));
            }else {
                showToast(entity.msg);
            }
        }



    }

    @Override
    public void onError(Throwable e, String method) {
        // A failed request only hides the loading indicator; no message is shown.
        hideLoadingUtil();
    }






    /**
     * Needs toolbar_title and toolbar views in the current layout, so it must be called after the
     * content view is set. It gives a white bar with a dark title, and the back icon hides the
     * loader and finishes.
     */
    protected Toolbar initToorBarBackGray(String title) {
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbar = findViewById(R.id.toolbar);

        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.nav_back));
        toolbarTitle.setText(title);
        toolbarTitle.setTextColor(getResources().getColor(R.color.color333));

        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.setDisplayHomeAsUpEnabled(true);


        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideLoadingUtil();
                finish();
            }
        });
        return toolbar;
    }
    /**
     * Variant with a caller-given background color parsed by Color.parseColor, such as "#FF0000";
     * an unparsable string throws IllegalArgumentException. It uses a white back icon and a white
     * title.
     */
    protected Toolbar initToorBarBackGray(String title,String color) {
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbar = findViewById(R.id.toolbar);

        toolbar.setBackgroundColor(Color.parseColor(color));
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.white_back));
        toolbarTitle.setText(title);
        toolbarTitle.setTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.setDisplayHomeAsUpEnabled(true);


        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideLoadingUtil();
                finish();
            }
        });
        return toolbar;
    }

    /**
     * Also needs a right_text view; tapping it opens RegisterActivity, while the back icon hides
     * the loader and finishes.
     */
    protected Toolbar initToorBarBack(String title,String rightText) {
        toolbarTitle = findViewById(R.id.toolbar_title);
        right_text= findViewById(R.id.right_text);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.nav_back));
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        toolbarTitle.setText(title);
        toolbarTitle.setTextColor(getResources().getColor(R.color.color333));
        right_text.setText(rightText);
        right_text.setTextColor(getResources().getColor(R.color.color333));

        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(RegisterActivity.class);
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideLoadingUtil();
                finish();
            }
        });
        return toolbar;
    }


    /**
     * Like initToorBarBack, but the right text takes the app_theme color and gets no click
     * listener, so the caller attaches its own.
     */
    protected Toolbar initToorBar(String title,String rightText) {
        toolbarTitle = findViewById(R.id.toolbar_title);
        right_text= findViewById(R.id.right_text);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.nav_back));
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        toolbarTitle.setText(title);
        toolbarTitle.setTextColor(getResources().getColor(R.color.color333));
        right_text.setText(rightText);
        right_text.setTextColor(getResources().getColor(R.color.app_theme));

        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideLoadingUtil();
                finish();
            }
        });
        return toolbar;
    }

    public void startActivity(Class<?> aClass) {
        Intent intent = new Intent(this, aClass);
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> aClass, int requestCode) {
        Intent intent = new Intent(this, aClass);
        startActivityForResult(intent, requestCode);
    }

    public boolean isNetwork() {
        return NetworkUtil.isConn(this);
    }

    /**
     * Clears the field's text before focusing it and forcing the soft keyboard open.
     */
    public void getFoucus(EditText editText) {
        editText.requestFocus();
        editText.setText("");
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    public void hide(EditText editText) {
        // Hides the keyboard for the window that holds the given field; nothing happens if the
        // input manager is unavailable.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * 显示默认的加载圈
     */
    public void showLoadingUtil() {
        showLoadingUtil(null);
    }

    /**
     * 显示加载圈
     */
    public void showLoadingUtil(String text) {
        initializeLoadingUtil();
        // A null text falls back to the default label; both cases use the Black mask type.
        if (text != null) {

            loadingUtil.showWithStatus(text, SVProgressHUD.SVProgressHUDMaskType.Black);
        } else {
            loadingUtil.showWithStatus("加载中", SVProgressHUD.SVProgressHUDMaskType.Black);
        }

    }

    /**
     * 隐藏加载圈
     */
    public void hideLoadingUtil() {
        // Creating the HUD only to dismiss it lets this be called when nothing was ever shown, as
        // onNext, onError and the toolbar back buttons do.
        initializeLoadingUtil();

        loadingUtil.dismissImmediately();
    }

    /**
     * 弹出Toast
     *
     * @param message
     */
    public void showToast(String message) {
        ToastUtils.showToast(this, message);
    }


    /**
     * sleep
     *
     * @param millis
     */
    public void sleep(long millis) {
        try {
            // Blocks the calling thread for the given time; an interruption ends the sleep early
            // and is only printed.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }



    private void initializeLoadingUtil() {
        if (loadingUtil == null) {
            loadingUtil = new SVProgressHUD(this);
        }
    }


    public void startActivity(Class<?> aClass, int type) {
        Intent intent = new Intent(this, aClass);
        // The int overload and the String overload both put their value under "extra_key", so the
        // target activity must read that key with the matching type.
        intent.putExtra("extra_key", type);
        startActivity(intent);
    }

    public void startActivity(Class<?> aClass, String param) {
        Intent intent = new Intent(this, aClass);
        intent.putExtra("extra_key", param);
        startActivity(intent);
    }

    @Override
    public void finish() {
        // With the base isShowLoadingUtil this always reaches super.finish; it closes nothing when
        // an override returns true.
        if (isShowLoadingUtil()) {
            hideLoadingUtil();
        } else {
            super.finish();
        }
    }


    /**
     * 弹框
     *
     * @param msg
     * @param listener
     */
    public void showDialog(String msg, final OnDialogListener listener) {
        // Each button forwards to the listener, which must be non-null; closing the dialog by back
        // press or outside touch calls neither callback.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("温馨提示");
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                listener.onSure();
            }
        });
        alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                listener.onCancel();
            }
        });
        alertDialog.show();
    }

    public String getDefaultString(String param, String defaultValue) {
        // Null and empty param both yield defaultValue; for example, ("", "-") returns "-" and
        // ("a", "-") returns "a".
        if (TextUtils.isEmpty(param)) {
            return defaultValue;
        } else {
            return param;
        }
    }



    /**
     * Callback for showDialog: onSure runs for the positive button and onCancel for the negative
     * one.
     */
    public interface OnDialogListener {
        void onSure();

        void onCancel();
    }






}
