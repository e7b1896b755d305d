/*
 * Shows the change-safe-phone screen with a toolbar and a next button. In this class, pressing
 * next only shows a "next step" toast.
 */
package com.minerex.sannan.main.center.safephone;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.minerex.sannan.R;
import com.minerex.sannan.base.BaseActivity;

public class ChangePhoneActivity extends BaseActivity {

    private LinearLayout ll_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changephone);
        initToorBarBackGray("更改安全手机");
        initView();
    }

    private void initView() {
        ll_next=findViewById(R.id.ll_next);
       // The click handler does not navigate, close the screen or send anything back.
       ll_next.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               showToast("下一步");
           }
       });
    }
}
