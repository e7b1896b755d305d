/*
 * Drives the system-settings screen, with notification and gesture switches, cache size and
 * clearing, a link to the safe-phone screen and a logout item. onCreate binds the views and shows
 * the cache size as the app's internal cache plus the external cache when storage is mounted. It
 * then sets each switch from the SharedPreferences file "shannan_setting". Each switch listener
 * writes its new state back to that same file, so the saved values stay in step with the switches.
 * getFolderSize and getFormatSize are static helpers that sum file bytes recursively and turn a
 * byte count into a unit string.
 */
package com.minerex.sannan.main.center;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.minerex.sannan.R;
import com.minerex.sannan.base.BaseActivity;
import com.minerex.sannan.main.center.safephone.SafePhoneActivity;
import com.minerex.sannan.utils.DataCleanManager;
import com.minerex.sannan.utils.SPUtils;

import java.io.File;
import java.math.BigDecimal;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout exit_login;
    private LinearLayout safe_phone;
    private LinearLayout ll_clear;
    private TextView clean_text;
    private ToggleButton bt_ts;
    private ToggleButton bt_ss;
    private boolean isTS;
    private boolean isSS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initToorBarBackGray("系统设置");
        initView();
        // getFolderSize catches its own errors, so this catch only sees what getFormatSize or the
        // TextView update throws; the screen still opens if the size cannot be shown.
        try {
            initEX();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // SPUtils.getInstance is called with the same file name before each get or put in this
        // class, so reads and writes all use "shannan_setting". A key that has never been saved
        // reads as false, so both switches start off.
        SPUtils.getInstance(this, "shannan_setting");
        isTS= (boolean) SPUtils.get("isTS",false);
        if (isTS){
            bt_ts.setChecked(true);
        }else {
            bt_ts.setChecked(false);
        }
        isSS= (boolean) SPUtils.get("isSS",false);
        if (isSS){
            bt_ss.setChecked(true);
        }else {
            bt_ss.setChecked(false);
        }
    }
    private void initEX() throws Exception{
        long cacheSize = getFolderSize(getCacheDir());
        //外部存储缓存
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            cacheSize = cacheSize + getFolderSize(getExternalCacheDir());
        }
        clean_text.setText(getFormatSize(cacheSize).toString());
    }
    private void initView() {
        bt_ts=findViewById(R.id.bt_ts);
        bt_ss=findViewById(R.id.bt_ss);
        exit_login=findViewById(R.id.exit_login);
        safe_phone=findViewById(R.id.safe_phone);
        ll_clear=findViewById(R.id.ll_clear);
        clean_text=findViewById(R.id.clean_text);
        exit_login.setOnClickListener(this);
        safe_phone.setOnClickListener(this);
        ll_clear.setOnClickListener(this);
        // Each change stores the new state under its key right away, so the switch shows the same
        // value the next time the screen opens.
        bt_ts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                 showToast("通知已打开");
                    SPUtils.getInstance(SettingActivity.this, "shannan_setting");
                    SPUtils.put("isTS", true);
                }else {
                    showToast("通知已关闭");
                    SPUtils.getInstance(SettingActivity.this, "shannan_setting");
                    SPUtils.put("isTS", false);
                }
            }
        });
        bt_ss.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    showToast("手势开");
                    SPUtils.getInstance(SettingActivity.this, "shannan_setting");
                    SPUtils.put("isSS", true);
                }else {
                    showToast("手势关");
                    SPUtils.getInstance(SettingActivity.this, "shannan_setting");
                    SPUtils.put("isSS", false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The logout item only shows a toast; the safe-phone item opens SafePhoneActivity; the
        // clear item asks for confirmation first.
        switch (v.getId()){
            case R.id.exit_login:
                showToast("退出登录");
                break;
            case R.id.safe_phone:
            startActivity(SafePhoneActivity.class);
            break;
            case R.id.ll_clear:
                AlertDialog.Builder builder=new AlertDialog.Builder(this);
                builder.setTitle("清空缓存")
                       .setMessage("你确定清空缓存吗")
                       .setPositiveButton("清空", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               // After the cache is cleared, the label is set straight to "0.0MB"
                               // rather than measured again, so it can differ from a fresh count.
                               DataCleanManager.cleanApplicationData(SettingActivity.this);
                               showToast("清空成功");
                               clean_text.setText("0.0MB");
                           }
                       }).setNegativeButton("取消",null);
               AlertDialog dialog=builder.create();
               dialog.show();
            break;
        }
    }
    //获取指定文件夹的大小
    public static long getFolderSize(File file) throws Exception{
        // Adds file lengths and recurses into each subdirectory. File.listFiles returns null for a
        // path that is not a directory or cannot be read. The catch then stops the loop and
        // returns the bytes counted so far, so a missing cache directory gives 0 instead of an
        // error.
        long size=0;
        try {
            File[] listFiles = file.listFiles();
            for (int i=0;i<listFiles.length;i++){
                if (listFiles[i].isDirectory()){
                    size=size+getFolderSize(listFiles[i]);
                }else {
                    size=size+listFiles[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }
    //将字节数换算成带单位的大小
    public static String getFormatSize(double size) throws Exception {
        //定义多大的单位
        double K=1024.0;
        // Every unit step is a factor of 1024, so each branch divides the previous value by 1024
        // and stops at the first unit whose value is below 1.
        double M = 1024.0;
        double G = 1024.0;
        double T=1024.0;
        //Byte -》KB
        double kb = size / K;
        // For example, 512 bytes gives kb = 0.5, so the result is "512.0Byte" with no rounding,
        // because size is a double.
        if (kb<1){
            return size+"Byte";
        }
        //KB-》MB
        double mb = kb/M;
        // For example, 1536 bytes gives kb = 1.5 and mb ≈ 0.0015, so this branch returns "1.50KB":
        // two decimals, rounded half up.
        if (mb<1){
            BigDecimal bigDecimal = new BigDecimal(Double.toString(kb));
            return  bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()+"KB";

        }
        //MB-》G
        double g = mb/G;
        if (g<1){
            BigDecimal bigDecimal = new BigDecimal(Double.toString(mb));
            return  bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()+"MB";

        }
        //G-》T
        double t = g/T;
        if (t<1){
            BigDecimal bigDecimal = new BigDecimal(Double.toString(g));
            return  bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()+"GB";

        }
        // Only sizes of 1024 GB or more get here. Like the other branches, the result has two
        // decimals, rounded half up.
        BigDecimal bigDecimal = new BigDecimal(t);
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()+"TB";
    }
}
