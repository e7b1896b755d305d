package com.minerex.sannan.main.workLogin;

import com.minerex.sannan.base.BaseActivity;

/**
 * 首次登录人脸认证
 */
public class FirstLoginFaceActivity extends BaseActivity {
}
