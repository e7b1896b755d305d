/*
 * Runs the countdown for a resend control made of a layout and two labels. While it runs the
 * layout can't be clicked, the first label shows the whole seconds left and both labels turn grey.
 * When it ends the first label reads a retry prompt, the layout can be clicked again and both
 * labels take the theme color.
 */
package com.minerex.sannan.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minerex.sannan.R;

public class MyCountDownTimer extends CountDownTimer {
    LinearLayout view;
    TextView zhongwen;
    TextView zangwen;
    Context context;

    public MyCountDownTimer(long millisInFuture, long countDownInterval, Context context, LinearLayout view,
                            TextView zhongwen,TextView zangwen
    ) {
        super(millisInFuture, countDownInterval);
        this.view = view;
        this.zhongwen = zhongwen;
        this.zangwen=zangwen;
        this.context = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setClickable(false);
        // Integer division drops the fraction, so 59999 ms left shows 59秒.
        zhongwen.setText(millisUntilFinished / 1000 + "秒");
        zhongwen.setTextColor(context.getResources().getColor(R.color.color999));
        zangwen.setTextColor(context.getResources().getColor(R.color.color999));
    }

    @Override
    public void onFinish() {
        zhongwen.setText("重新获取");
        view.setClickable(true);
        zhongwen.setTextColor(context.getResources().getColor(R.color.app_theme));
        zangwen.setTextColor(context.getResources().getColor(R.color.app_theme));
    }
}
