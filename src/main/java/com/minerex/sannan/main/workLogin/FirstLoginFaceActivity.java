/*
 * Runs the first-login face check. A tap first requires the consent box, then camera permission,
 * which is requested if missing, and then opens the camera app. The returned photo is encoded with
 * the name, ID number and login name from the launching intent into a FirstLoginFaceDto and sent
 * through HttpManager, which calls back onNext or onError. A reply whose result is "true" ends the
 * activity with RESULT_OK for the caller.
 */
package com.minerex.sannan.main.workLogin;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.minerex.sannan.R;
import com.minerex.sannan.api.FirstLoginFaceApi;
import com.minerex.sannan.base.BaseActivity;
import com.minerex.sannan.entity.FirstLoginFaceDto;
import com.minerex.sannan.entity.WorkFaceConfimEntity;
import com.minerex.sannan.utils.Constants;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.SPUtils;
import com.minerex.sannan.utils.network.http.HttpManager;
import com.minerex.sannan.utils.network.listener.HttpOnNextListener;

/**
 * 首次登录人脸认证: 拍一张人脸照片 (JPEG Base64) 送 faceConfirmLogin; 认证成功返回 RESULT_OK,
 * WorkLoginActivity 随即重新登录并保存政务网登录信息.
 */
public class FirstLoginFaceActivity extends BaseActivity implements HttpOnNextListener, View.OnClickListener {
    /**
     * Request code that onActivityResult matches to know the result comes from the camera.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private CheckBox cb_xy;
    private ImageView iv_userHead;
    /**
     * Filled from intent extras in onCreate; they are both shown on screen and sent in the
     * request.
     */
    private String userName, certNo, loginUserName;
    private HttpManager httpManager;
    private FirstLoginFaceApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_face);
        initToorBarBackGray("人脸认证", Constants.themeColor);
        // Selects the settings file before reading the token. The token goes into
        // Constants.Authorization, which is passed to FirstLoginFaceApi when the photo is sent.
        SPUtils.getInstance(this, "shannan_setting");
        Constants.Authorization = (String) SPUtils.get("token", "");
        // This activity is both the listener for the reply and the lifecycle owner that ends the
        // request with the page.
        httpManager = new HttpManager(this, this);
        userName = getIntent().getStringExtra("userName");
        certNo = getIntent().getStringExtra("certNo");
        loginUserName = getIntent().getStringExtra("loginUserName");
        cb_xy = findViewById(R.id.cb_xy);
        iv_userHead = findViewById(R.id.iv_userHead);
        ((TextView) findViewById(R.id.tv_name)).setText(userName);
        ((TextView) findViewById(R.id.tv_idcard)).setText(certNo);
        // 首次登录不需要证件有效期
        for (int id : new int[]{R.id.md_kssj, R.id.md_jssj, R.id.tv_time}) {
            ((View) findViewById(id).getParent()).setVisibility(View.GONE);
        }
        findViewById(R.id.bt_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The consent check comes first, so no permission prompt or camera appears until the box
        // is ticked.
        if (!cb_xy.isChecked()) {
            showToast("请先同意政务服务使用我所提交的信息用于快捷登录");
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            imageCapture();
        } else {
            // Request code 300 is the one onRequestPermissionsResult checks before opening the
            // camera.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 300);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If permission is denied, nothing happens and the user has to tap the button again.
        if (requestCode == 300 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            imageCapture();
        }
    }

    //开启相机, 照片以缩略图 "data" 返回
    private void imageCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity is null when no installed app handles image capture, so the intent is
        // not started.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
        } else {
            showToast("未找到相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or a result without extras is ignored, and no request is sent.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Bitmap photo = data.getExtras().getParcelable("data");
            iv_userHead.setImageBitmap(photo);
            showLoadingUtil("正在核验中...");
            // A new api object is built for each photo, and onNext compares the reply's method
            // name with this object's.
            api = new FirstLoginFaceApi(Constants.Authorization);
            FirstLoginFaceDto dto = new FirstLoginFaceDto();
            dto.setUserName(userName);
            dto.setCertNo(certNo);
            dto.setLoginUserName(loginUserName);
            // The photo is encoded to a Base64 string by CheckFaceActivity's static helper.
            dto.setPictureFile(CheckFaceActivity.bitmapToBase64(photo));
            api.setDto(dto);
            httpManager.doHttpDeal(api);
        }
    }

    @Override
    public void onNext(String result, String msg, String methodName, int code) {
        hideLoadingUtil();
        // Replies that are empty or belong to another method are dropped after the loading dialog
        // is hidden.
        if (!TextUtils.isEmpty(result) && api != null && methodName.equals(api.getMothed())) {
            WorkFaceConfimEntity entity = JsonBinder.paseJsonToObj(result, WorkFaceConfimEntity.class);
            // The result field is compared as the string "true".
            if ("true".equals(entity.result)) {
                setResult(RESULT_OK);
                finish();
            }
            // The server's message is shown after both success and failure; on success the
            // activity is already finishing.
            showToast(entity.msg);
        }
    }

    @Override
    public void onError(Throwable e, String methodName) {
        // A failed request only hides the loading dialog; no message is shown, and the user can
        // take another photo.
        hideLoadingUtil();
    }
}
