/*
 * Abstract dialog that exposes its title view and an empty RelativeLayout so callers can supply
 * the content. Like ChanglePwdDialog, it forwards the right-button click to an optional listener
 * and routes touches past the window edge to onTouchOutside. onCreate inflates the layout, binds
 * the views and wires the click. The button label is left as the layout defines it.
 */
package com.minerex.sannan.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minerex.sannan.R;

/**
 * 自定义dialog
 */
public abstract class ChooseAreaDialog extends Dialog {
    private Context context;
    private String btnRight;
    private Button btn_right;
    /**
     * Public views stay null until initView runs, which happens in onCreate or in an earlier
     * setData call, so callers must not fill them before that point.
     */
    public TextView tv_title;
    public RelativeLayout containerView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_area_dialog);
        setCanceledOnTouchOutside(false);
        initView();
        setData();
        initEvent();

    }
    public void setYesOnclickListener(onYesOnclickListener yesOnclickListener){
        this.yesOnclickListener = yesOnclickListener;
    }

    private onYesOnclickListener yesOnclickListener;


    public ChooseAreaDialog(Context context) {
        super(context, R.style.my_dialog);
        this.context = context;
    }

    /**
     * Only makes sure the views are bound; it sets no text or visibility.
     */
    public void setData(){
        if (btn_right == null){
            initView();
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isOutOfBounds(getContext(), event)) {
            onTouchOutside();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Uses the same test as ChanglePwdDialog: a point more than the scaled window slop outside the
     * decor view's bounds counts as outside.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }
    protected  abstract  void  onTouchOutside();


    private void initEvent() {
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener means the click is ignored and the dialog stays open.
                if (yesOnclickListener!=null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
    }

    private void initView() {
        btn_right = findViewById(R.id.btn_right);
        tv_title = findViewById(R.id.et_title);
        containerView = findViewById(R.id.containerView);
    }

    public interface onYesOnclickListener{
        public void onYesClick();
    }
}
