/*
 * Shows the safe-phone screen. Its change item opens ChangePhoneActivity for a result, so this
 * screen sits between SettingActivity and the change-phone screen.
 */
package com.minerex.sannan.main.center.safephone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.minerex.sannan.R;
import com.minerex.sannan.base.BaseActivity;

public class SafePhoneActivity extends BaseActivity {

    private LinearLayout ll_change;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safephone);
        initToorBarBackGray("安全手机");
        initView();
    }

    private void initView() {
        ll_change=findViewById(R.id.ll_change);
        ll_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SafePhoneActivity.this,ChangePhoneActivity.class);
                // Request code 500 tags the result sent back from ChangePhoneActivity, so that a
                // result handler can tell which launch the result belongs to.
                startActivityForResult(intent,500);
            }
        });
    }
}
