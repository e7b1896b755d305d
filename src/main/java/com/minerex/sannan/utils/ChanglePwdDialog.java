/*
 * Abstract dialog with one right-hand button. It reports the button click to an optional listener
 * and hands touches beyond the window edge to the subclass's onTouchOutside. onCreate inflates the
 * layout, binds the views, applies the button label and wires the click, in that order. Standard
 * cancel-on-outside-touch is turned off, so an outside touch only runs the subclass hook.
 */
package com.minerex.sannan.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.minerex.sannan.R;

public abstract class ChanglePwdDialog extends Dialog {
    private Context context;
    private String title;
    private  String content;
    private  String btnRight;
    private  int res;
    private  boolean isRun;
    private Button btn_right;
    private TextView tv_title;

    private TextView tv_content;
    private ImageView img_top;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and the views must be bound
        // before setData and initEvent use btn_right.
        setContentView(R.layout.changlepwd_dialog);
        setCanceledOnTouchOutside(false);
        initView();
        setData();
        initEvent();

    }
    /**
     * The click handler reads this field when the click happens, so a listener set after the
     * dialog is shown still takes effect.
     */
    public  void setYesOnclickListener(onYesOnclickListener yesOnclickListener){
        this.yesOnclickListener = yesOnclickListener;
    }

    private  onYesOnclickListener yesOnclickListener;


    public ChanglePwdDialog(Context context) {
        super(context, R.style.my_dialog);
        this.context = context;
    }

    public ChanglePwdDialog(Context context, String title, String content, String btnLeft, String btnRight, int res, boolean isRun) {
        super(context, R.style.my_dialog);
        this.context = context;
        this.title = title;
        this.content = content;
        this.btnRight = btnRight;
        this.res = res;
        this.isRun = isRun;
    }

    /**
     * Binds the views first if that has not happened yet. The label is applied and the button made
     * visible only when btnRight is non-empty; otherwise the button keeps the visibility set in
     * the layout.
     */
    public void setData(){
        if (btn_right == null){
            initView();
        }
        if (!TextUtils.isEmpty(btnRight)){
            btn_right.setText(btnRight);
            btn_right.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumed reach here; the outside check runs and then the
        // default handling proceeds.
        if (isOutOfBounds(getContext(), event)) {
            onTouchOutside();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Touch coordinates are relative to the window, so anything past the decor view's edges by
     * more than the system slop counts. Example: with a slop of 16 and a decor width of 600, x =
     * 620 is outside while x = 610 is not.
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
                // With no listener set, the click does nothing, and this handler never dismisses
                // the dialog.
                if (yesOnclickListener!=null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
    }

    private void initView() {
        btn_right = findViewById(R.id.btn_right);
        img_top = findViewById(R.id.img_top);
        tv_title = findViewById(R.id.et_title);
        tv_content = findViewById(R.id.tv_content);


    }

    public interface  onYesOnclickListener{
        public void onYesClick();
    }
}
