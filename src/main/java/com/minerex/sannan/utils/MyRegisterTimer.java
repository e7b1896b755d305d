/*
 * Counts down for a single resend TextView: each tick blocks clicks and shows the whole seconds
 * left, and at the end the text becomes a retry prompt and the view can be clicked again.
 */
package com.minerex.sannan.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class MyRegisterTimer extends CountDownTimer {
    TextView view;

    public MyRegisterTimer(long millisInFuture, long countDownInterval,
                           TextView view) {
        super(millisInFuture, countDownInterval);
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setClickable(false);
        view.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        view.setText("重新获取");
        view.setClickable(true);
    }
}
