/*
 * Supplies the splash view shown while a uni mini-program opens. getSplashView builds a blue
 * FrameLayout with the given text centred in white, and onCloseSplash removes that same view from
 * the container passed in.
 */
package com.minerex.sannan;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;

public class MySplashView implements IDCUniMPAppSplashView {
    /**
     * Keeps the view last built by getSplashView so that onCloseSplash can remove it; each new
     * call replaces it.
     */
    FrameLayout splashView ;
    @Override
    public View getSplashView(Context context, String text) {
         splashView = new FrameLayout(context);
        splashView.setBackgroundColor(Color.BLUE);
        TextView textV = new TextView(context);
        textV.setText(text);
        textV.setTextColor(Color.WHITE);
        textV.setTextSize(20);
        textV.setGravity(Gravity.CENTER);
        // The text row spans the full width at a fixed 100 px height and is centred in the frame.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
        layoutParams.gravity = Gravity.CENTER;
        splashView.addView(textV, layoutParams);
        return splashView;
    }

    @Override
    public void onCloseSplash(ViewGroup viewGroup) {
        if (viewGroup != null) {
            viewGroup.removeView(splashView);
        }
    }
}
