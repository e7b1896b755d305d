// Stand-in for adlibrary (com.uuch.adlibrary.AdManager): the settings of an ad dialog over the given ads. The
// app makes no show call (HomeActivity.initAd only configures it, and nothing calls initAd), so none is here.
package com.uuch.adlibrary;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.uuch.adlibrary.bean.AdInfo;

import java.util.List;

public class AdManager {
    private final Activity activity;
    private final List<AdInfo> ads;
    private boolean overScreen;
    private ViewPager.PageTransformer pageTransformer;
    private OnImageClickListener imageClickListener;
    private View.OnClickListener closeClickListener;

    public interface OnImageClickListener {
        void onImageClick(View view, AdInfo advInfo);
    }

    public AdManager(Activity activity, List<AdInfo> ads) {
        this.activity = activity;
        this.ads = ads;
    }

    public AdManager setOverScreen(boolean overScreen) {
        this.overScreen = overScreen;
        return this;
    }

    public AdManager setPageTransformer(ViewPager.PageTransformer pageTransformer) {
        this.pageTransformer = pageTransformer;
        return this;
    }

    public AdManager setOnImageClickListener(OnImageClickListener listener) {
        this.imageClickListener = listener;
        return this;
    }

    public AdManager setOnCloseClickListener(View.OnClickListener listener) {
        this.closeClickListener = listener;
        return this;
    }
}
