/*
 * Collects an ID card's start date, end date and validity period, takes a face photo from the
 * gallery or camera, crops and shrinks it, and submits it with the user's name and ID number for
 * verification. Control runs from the submit button through the agreement checkbox and isCheck,
 * then to a permission rationale dialog or straight to popupWindow. It continues to a gallery pick
 * or imageCapture, and onActivityResult sends the image through startSmallPhotoZoom to a crop
 * activity. The cropped result is compressed, stored as Base64 in head64 and sent by initCommit;
 * onNext then opens the success screen when the reply's result is "true". Permission replies come
 * back through onRequestPermissionsResult under codes 200, 300 and 400, each resuming the step
 * that asked for them.
 */
package com.minerex.sannan.main.workLogin;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.minerex.sannan.R;
import com.minerex.sannan.api.WorkFaceConfimApi;
import com.minerex.sannan.base.BaseActivity;
import com.minerex.sannan.entity.WorkFaceConfimDto;
import com.minerex.sannan.entity.WorkFaceConfimEntity;
import com.minerex.sannan.utils.ChooseTimeUtil;
import com.minerex.sannan.utils.Constants;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.OptionsPickerUtils;
import com.minerex.sannan.utils.PhotoPopupWindow;
import com.minerex.sannan.utils.SPUtils;
import com.minerex.sannan.utils.network.http.HttpManager;
import com.minerex.sannan.utils.network.listener.HttpOnNextListener;
import com.bigkoo.pickerview.TimePickerView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;

/*
人脸验证
 */
public class CheckFaceActivity extends BaseActivity implements HttpOnNextListener, View.OnClickListener {
    /**
     * md_kssj and md_jssj show the picked start and end dates; initCommit splits their text on "-"
     * and uses the first three parts.
     */
    private TextView md_kssj, md_jssj, tv_time;
    private LinearLayout bt_commit;
    private CheckBox cb_xy;
    private TextView tv_name, tv_idcard;
    private ImageView iv_userHead;
    /**
     * userName, certNo and validateCode2 come from the launching Intent; head64 holds the Base64
     * photo that initCommit sends.
     */
    private String userName, certNo, head64, validateCode2;
    /**
     * Rebuilt on each initCommit; onNext ignores replies while it is null or when their methodName
     * differs from its method.
     */
    private WorkFaceConfimApi api;

    /**
     * The first three codes are the ones onActivityResult switches on.
     */
    private static final int REQUEST_IMAGE_GET = 0;
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int REQUEST_SMALL_IMAGE_CUTTING = 2;
    private static final int REQUEST_BIG_IMAGE_CUTTING = 3;
    /**
     * The camera writes to this name at the root of external storage, and the
     * REQUEST_IMAGE_CAPTURE branch and startSmallPhotoZoom rebuild the same path, so all three
     * places must agree.
     */
    private static final String IMAGE_FILE_NAME = "icon.jpg";
    private HttpManager httpManager;
    private PhotoPopupWindow mPhotoPopupWindow;
    /**
     * Set by startSmallPhotoZoom to the crop output location and read back in the
     * REQUEST_SMALL_IMAGE_CUTTING branch.
     */
    private Uri uritempFile;
    /**
     * Labels for the validity period picker; the chosen label only fills tv_time, which isCheck
     * requires to be non-empty.
     */
    private String[] temps = {"5年", "10年", "20年", "长期"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_face);
        initToorBarBackGray("人脸认证", Constants.themeColor);
        // SPUtils.getInstance must run before SPUtils.get so the token is read from this settings
        // store, with "" given as the default.
        SPUtils.getInstance(this, "shannan_setting");
        Constants.Authorization = (String) SPUtils.get("token", "");
        // This activity is passed as the listener, so replies arrive in onNext and onError.
        httpManager = new HttpManager(this, this);
        userName = getIntent().getStringExtra("userName");
        certNo = getIntent().getStringExtra("certNo");
        validateCode2 = getIntent().getStringExtra("validateCode2");
        // Paired with removeActivity in onDestroy.
        ActivityCollector.addActivity(this);
        initView();
    }


    private void initView() {
        md_kssj = findViewById(R.id.md_kssj);
        md_jssj = findViewById(R.id.md_jssj);
        tv_time = findViewById(R.id.tv_time);
        bt_commit = findViewById(R.id.bt_commit);
        cb_xy = findViewById(R.id.cb_xy);
        tv_name = findViewById(R.id.tv_name);
        tv_idcard = findViewById(R.id.tv_idcard);
        iv_userHead = findViewById(R.id.iv_userHead);
        tv_name.setText(userName);
        tv_idcard.setText(certNo);
        bt_commit.setOnClickListener(this);
        md_kssj.setOnClickListener(this);
        md_jssj.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        initCheckBox();
    }

    private void initCheckBox() {
        Drawable drawable = getResources().getDrawable(R.drawable.checkbox_style);
        // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the
        // 30x30 check image would not appear.
        drawable.setBounds(0, 0, 30, 30);
        cb_xy.setCompoundDrawables(drawable, null, null, null);
        cb_xy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cb_xy.isChecked()) {
                    cb_xy.setChecked(true);
                } else {
                    cb_xy.setChecked(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_commit:
                // The agreement box is checked first, then the three fields, and only then
                // permissions; the upload itself starts later, after cropping, in
                // onActivityResult.
                if (cb_xy.isChecked()) {
                    if (isCheck()) {
                        // 检查是否需要显示权限说明
                        if (ActivityCompat.shouldShowRequestPermissionRationale(CheckFaceActivity.this,
                                Manifest.permission.CAMERA) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(CheckFaceActivity.this,
                                        Manifest.permission.READ_EXTERNAL_STORAGE) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(CheckFaceActivity.this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // 如果需要显示权限说明，向用户显示相关信息，并请求权限
                            showPermissionRationaleDialog();
                        } else {
                            // 否则直接弹出选择图片的窗口
                            popupWindow();
                        }
                    }
                } else {
                    showToast("请先同意政务服务使用我所提交的信息用于快捷登录");
                }
                break;
            case R.id.md_jssj:
                // initCommit later joins the three hyphen-separated parts of this text, so a
                // year-month-day value becomes one eight-digit yyyyMMdd string.
                ChooseTimeUtil.chooseDate(md_jssj, this, TimePickerView.Type.YEAR_MONTH_DAY);
                break;
            case R.id.md_kssj:
                ChooseTimeUtil.chooseDate(md_kssj, this, TimePickerView.Type.YEAR_MONTH_DAY);
                break;
            case R.id.tv_time:
                // The picker reports an index into temps, which is copied into tv_time.
                OptionsPickerUtils.optionPicker(temps, this, new OptionsPickerUtils.OncheckPositionListener() {
                    @Override
                    public void checkPosition(int position) {
                        tv_time.setText(temps[position]);
                    }
                });
                break;
        }
    }

    private void popupWindow() {
        // 实例化 PhotoPopupWindow，分别传入相册和拍照的点击事件
        mPhotoPopupWindow = new PhotoPopupWindow(this,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The gallery needs only the write-storage permission; if it is missing
                        // the popup stays open and case 200 of onRequestPermissionsResult repeats
                        // the launch.
                        if (ContextCompat.checkSelfPermission(CheckFaceActivity.this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // 存储权限没有被授予
                            ActivityCompat.requestPermissions(CheckFaceActivity.this,
                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    200);
                        } else {
                            // 存储权限已经被授予，打开相册
                            mPhotoPopupWindow.dismiss();
                            Intent intent = new Intent(Intent.ACTION_PICK, null);
                            intent.setType("image/*");
                            // resolveActivity returns null when no app can pick images, which
                            // avoids an ActivityNotFoundException from startActivityForResult.
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivityForResult(intent, REQUEST_IMAGE_GET);
                            } else {
                                showToast("未找到相册");
                            }
                        }
                    }
                }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The camera path needs all three permissions; if any is missing, all three are
                // requested under code 300.
                if (ContextCompat.checkSelfPermission(CheckFaceActivity.this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(CheckFaceActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(CheckFaceActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // 所有相机权限都已经被授予
                    mPhotoPopupWindow.dismiss();
                    imageCapture();
                } else {
                    // 有些相机权限没有被授予
                    // 请求所有权限
                    ActivityCompat.requestPermissions(CheckFaceActivity.this,
                            new String[]{android.Manifest.permission.CAMERA,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    android.Manifest.permission.READ_EXTERNAL_STORAGE},
                            300);
                }
            }
        });

        // The decor view is the anchor, so the popup sits at the bottom centre of the whole
        // window.
        View parentView = getWindow().getDecorView();
        mPhotoPopupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Stops at the first empty field in the order start date, end date, period, with a toast for
     * that field.
     */
    private boolean isCheck() {
        if (TextUtils.isEmpty(md_kssj.getText().toString())) {
            showToast("请选择身份证开始时间！");
            return false;
        }
        if (TextUtils.isEmpty(md_jssj.getText().toString())) {
            showToast("请选择身份证结束时间！");
            return false;
        }
        if (TextUtils.isEmpty(tv_time.getText().toString())) {
            showToast("请选择身份证有效期限！");
            return false;
        }
        return true;
    }

    @Override
    public void onNext(String result, String msg, String methodName, int code) {
        // Closes the indicator that onActivityResult opened before initCommit, whatever the reply
        // holds.
        hideLoadingUtil();
        if (!TextUtils.isEmpty(result)) {
            if (api != null && methodName.equals(api.getMothed())) {
                WorkFaceConfimEntity entity = JsonBinder.paseJsonToObj(result, WorkFaceConfimEntity.class);
                // Result is compared as the string "true"; on success the success screen gets the
                // name, ID number and validateCode2, and entity.msg is toasted in both cases
                // without finishing this activity.
                if (entity.result.equals("true")) {
                    Intent intent = new Intent(this, WorkRegisterSuccessActivity.class);
                    intent.putExtra("lxrName", userName);
                    intent.putExtra("lxrCardno", certNo);
                    intent.putExtra("validateCode2", validateCode2);
                    startActivity(intent);
                }
                showToast(entity.msg);
            }
        }
    }

    @Override
    public void onError(Throwable e, String methodName) {
        // Errors only close the loading indicator; no message is shown.
        hideLoadingUtil();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers, cameras and croppers are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE_GET:
                    try {
                        // The gallery returns the chosen image's URI in data; the catch covers a
                        // null data Intent.
                        startSmallPhotoZoom(data.getData(), 1);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_IMAGE_CAPTURE:
                    // EXTRA_OUTPUT was set in imageCapture, so the photo is read from the fixed
                    // file rather than from data; with type 0, startSmallPhotoZoom builds its own
                    // content URI and ignores this one.
                    File picture = new File(Environment.getExternalStorageDirectory() + "/"
                            + IMAGE_FILE_NAME);
                    startSmallPhotoZoom(Uri.fromFile(picture), 0);
                    break;
                case REQUEST_SMALL_IMAGE_CUTTING:
                    if (data != null) {
                        try {
                            // The crop result is read from uritempFile, where the crop activity
                            // was told to write, not from data.
                            InputStream stream = getContentResolver().openInputStream(uritempFile);
                            Bitmap bitmap = BitmapFactory.decodeStream(stream);
                            stream.close();
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                            int options = 100;
                            // Quality drops by 10 while the size exceeds 50 KB; quality is lowered
                            // after compressing, so the first pass repeats quality 100. For
                            // example, if quality 90 gives 45 KB, the passes are 100, 100, 90 and
                            // the loop stops at 90. Integer division lets sizes up to 51199 bytes
                            // pass.
                            while (baos.toByteArray().length / 1024 > 50) {
                                baos.reset();
                                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                                options -= 10;
                            }
                            // bitmapToBase64 encodes these decoded pixels again at quality 100, so
                            // the sent bytes are a new encoding, not baos's bytes.
                            Bitmap compressed = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
                            iv_userHead.setImageBitmap(compressed);
                            head64 = bitmapToBase64(compressed);
                            // The indicator shown here is hidden in onNext or onError.
                            showLoadingUtil("正在核验中...");
                            initCommit();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Type 0 (camera) ignores uri and shares the fixed capture file through the app's
     * FileProvider; any other type crops uri as given. The crop is square, 300x300, JPEG, and the
     * read and write grants let the crop app open the source and write the output.
     */
    public void startSmallPhotoZoom(Uri uri, int type) {
        File file = new File(Environment.getExternalStorageDirectory()
                + "/" + IMAGE_FILE_NAME);
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (type == 0) {
            Uri contentUri = FileProvider.getUriForFile(this, "com.minerex.sannan.fileProvider", file);
            intent.setDataAndType(contentUri, "image/*");
        } else {
            intent.setDataAndType(uri, "image/*");
        }
        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        // Set before launching so the result branch reads the same location.
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, REQUEST_SMALL_IMAGE_CUTTING);
    }

    /**
     * Takes the bitmap from the "data" extra, saves a JPEG copy under smallIcon when storage is
     * mounted, sets head64 and the preview, then submits; when storage is not mounted, head64
     * keeps its previous value.
     */
    private void setPicToView(Intent picdata) {
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {

            Bitmap photo = bundle.getParcelable("data");
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断存储卡是否可以用，可用进行存储
                String storage = Environment.getExternalStorageDirectory().getPath();
                // 在SD卡下创建一个文件夹
                File dirFile = new File(storage + "/smallIcon");
                if (!dirFile.exists()) {
                    // 创建文件夹
                    if (!dirFile.mkdirs()) {
                        Log.e("TAG", "文件夹创建失败");
                    } else {
                        Log.e("TAG", "文件夹创建成功");
                    }
                }
                try {
                    // 文件名命名
                    String fileName = System.currentTimeMillis() + ".jpg";
                    File myIconFile = new File(dirFile, fileName);
                    FileOutputStream outputStream = new FileOutputStream(myIconFile);
                    // 压缩图片
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    // 缓存的图片转化为base64
                    head64 = bitmapToBase64(photo);
                    outputStream.flush();
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            iv_userHead.setImageBitmap(photo);//设置头像为选择的图片
            // 提交认证
            initCommit();
        }
    }

    /**
     * isCheck only tests for non-empty text, so each date must contain at least two hyphens or the
     * indexing below throws ArrayIndexOutOfBoundsException.
     */
    private void initCommit() {


        String effDateParts[] = md_kssj.getText().toString().split("-");
        String expDateParts[] = md_jssj.getText().toString().split("-");

        // A new api per submission carries the token read in onCreate; onNext matches replies
        // against it.
        api = new WorkFaceConfimApi(Constants.Authorization);
        WorkFaceConfimDto dto = new WorkFaceConfimDto();
        dto.setUserName(userName);
        dto.setCertNo(certNo);
        dto.setEffDate(effDateParts[0] + effDateParts[1] + effDateParts[2]);
        dto.setExpDate(expDateParts[0] + expDateParts[1] + expDateParts[2]);
        // Fixed version string, sent as is.
        dto.setPictureControlsVersion("2.3.4");
        dto.setPictureFile(head64);
        api.setDto(dto);
        // Runs asynchronously; the reply arrives in onNext or onError.
        httpManager.doHttpDeal(api);
    }

    /**
     * Code 200 comes from the gallery button, 300 from the camera button, and 400 from the
     * rationale dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 200:
                // Only the first result is checked; an empty array, as after an interrupted
                // request, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 存储权限被授予，打开相册
                    mPhotoPopupWindow.dismiss();
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setType("image/*");
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, REQUEST_IMAGE_GET);
                    } else {
                        showToast("未找到相册");
                    }
                } else {
                    // 存储权限被拒绝
                    mPhotoPopupWindow.dismiss();
                }
                break;

            case 300:
                // Only the first entry, the camera permission, decides; the popup is dismissed
                // either way.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 相机权限被授予
                    mPhotoPopupWindow.dismiss();
                    imageCapture();
                } else {
                    // 相机权限被拒绝
                    mPhotoPopupWindow.dismiss();
                }
                break;
            case 400: // 处理权限请求结果
                // Every result must be granted, but an empty grantResults leaves the flag true and
                // reopens the popup.
                boolean allPermissionsGranted = true;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allPermissionsGranted = false;
                        break;
                    }
                }
                if (allPermissionsGranted) {
                    // 相机和读取权限已获取，执行相应操作
                    popupWindow();
                } else {
                    // 用户拒绝权限，显示提示信息
                    showToast("相机或读取权限被拒绝，部分功能可能无法使用");
                }
                break;
        }

    }

    //开启相机
    private void imageCapture() {
        File pictureFileDir = Environment.getExternalStorageDirectory();
        File pictureFile = new File(pictureFileDir, IMAGE_FILE_NAME);
        Intent pictureIntent;
        Uri pictureUri;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            pictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            pictureUri = FileProvider.getUriForFile(this, "com.minerex.sannan.fileProvider",
                    pictureFile);
        } else {
            pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            pictureUri = Uri.fromFile(pictureFile);
        }
        // With EXTRA_OUTPUT the camera writes the full image to the file, which is why
        // onActivityResult reads the file and not the Intent.
        pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
        startActivityForResult(pictureIntent, REQUEST_IMAGE_CAPTURE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters what onCreate added.
        ActivityCollector.removeActivity(this);
    }

    /**
     * Returns null for a null bitmap, otherwise the JPEG at quality 100 encoded as standard Base64
     * with no line breaks; java.util.Base64 exists only from API level 26.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // data, and the second close in finally is harmless.
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.getEncoder().encodeToString(bitmapBytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * "OK" requests all three permissions under code 400; "Cancel" only closes the dialog, so no
     * photo popup opens.
     */
    private void showPermissionRationaleDialog() {
        new AlertDialog.Builder(this)
                .setTitle("权限请求")
                .setMessage("我们需要相机权限来拍摄照片，以及读取存储权限来访问照片。请授予这些权限以正常使用应用功能。")
                .setPositiveButton("确定", (dialog, which) -> {
                    // 请求相机、读取和写入外部存储权限
                    ActivityCompat.requestPermissions(CheckFaceActivity.this,
                            new String[]{Manifest.permission.CAMERA,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            400);
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
