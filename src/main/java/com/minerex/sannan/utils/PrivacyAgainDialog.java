/*
 * The same agree/disagree dialog as PrivacyDialog, shown with its own layout.
 */
package com.minerex.sannan.utils;

import android.content.Context;

import com.minerex.sannan.R;

/**
 * 不同意隐私政策后再次询问的对话框，用法与 PrivacyDialog 相同（监听接口也是它的）
 */
public class PrivacyAgainDialog extends PrivacyDialog {
    public PrivacyAgainDialog(Context context, OnAgreeClickListener agreeListener, OnDisagreeClickListener disagreeListener) {
        // The layout must contain tv_agree and tv_disagree, which the parent constructor looks up.
        super(context, R.layout.dialog_privacy_again, agreeListener, disagreeListener);
    }
}
