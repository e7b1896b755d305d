/*
 * A privacy consent dialog whose two buttons only call back the caller. Subclasses supply their
 * own layout through the protected constructor. Nothing here dismisses the dialog or saves the
 * choice.
 */
package com.minerex.sannan.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.minerex.sannan.R;

/**
 * 首次使用的隐私政策同意框。两个按钮只回调调用方，由调用方保存选择并关闭对话框。
 */
public class PrivacyDialog extends Dialog {

    public interface OnAgreeClickListener {
        void onAgree();
    }

    public interface OnDisagreeClickListener {
        void onDisagree();
    }

    public PrivacyDialog(Context context, OnAgreeClickListener agreeListener, OnDisagreeClickListener disagreeListener) {
        this(context, R.layout.dialog_privacy, agreeListener, disagreeListener);
    }

    /**
     * Both listeners are called without a null check, so callers must pass non-null ones.
     */
    protected PrivacyDialog(Context context, int layoutId, final OnAgreeClickListener agreeListener, final OnDisagreeClickListener disagreeListener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        // Touching outside does not close the dialog. The back key still cancels it by default,
        // and neither listener is called then.
        setCanceledOnTouchOutside(false);
        // Width is 4/5 of the screen; a 1080 px screen gives 864 px.
        getWindow().setLayout(ScreenUtils.getScreenWidth(context) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeListener.onAgree();
            }
        });
        findViewById(R.id.tv_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disagreeListener.onDisagree();
            }
        });
    }
}
