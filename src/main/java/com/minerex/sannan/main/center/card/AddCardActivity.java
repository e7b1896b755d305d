/*
 * Shows the add-social-security-card screen with a toolbar, a help icon and a next button. Both
 * clicks only show a toast, so this screen starts no further action.
 */
package com.minerex.sannan.main.center.card;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.minerex.sannan.R;
import com.minerex.sannan.base.BaseActivity;

public class AddCardActivity extends BaseActivity {
    private ImageView iv_bangzhu;
    private LinearLayout ll_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcard);
        initToorBarBackGray("添加社保卡");
        initView();
    }



    /**
     * Views are looked up after setContentView in onCreate; before that, findViewById would return
     * null and setting the listeners would fail.
     */
    private void initView() {
        iv_bangzhu=findViewById(R.id.iv_bangzhu);
       iv_bangzhu.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               showToast("帮助");
           }
       });
       ll_next=findViewById(R.id.ll_next);
       ll_next.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               showToast("添加");
           }
       });
    }
}
