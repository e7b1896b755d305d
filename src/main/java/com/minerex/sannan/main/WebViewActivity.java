/*
 * Shows one web page from the intent extras, with JavaScript and DOM storage enabled and
 * navigation kept inside the view. The back key walks the page history before leaving, and the
 * view is destroyed along with the activity.
 */
package com.minerex.sannan.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.minerex.sannan.R;
import com.minerex.sannan.base.BaseActivity;

/**
 * 网页页面。extras: url 网页地址，title 标题，applyColor 标题栏颜色（为空时白色标题栏），
 * isFull 为 "1" 时全屏显示网页，不显示标题栏。
 */
public class WebViewActivity extends BaseActivity {
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // A missing title is given an empty string as its fallback.
        String title = getDefaultString(getIntent().getStringExtra("title"), "");
        String applyColor = getIntent().getStringExtra("applyColor");
        // Any non-empty applyColor picks the coloured bar variant.
        Toolbar toolbar = TextUtils.isEmpty(applyColor) ? initToorBarBackGray(title) : initToorBarBackGray(title, applyColor);
        // Comparing from the literal means a missing isFull extra simply keeps the toolbar.
        if ("1".equals(getIntent().getStringExtra("isFull"))) {
            toolbar.setVisibility(View.GONE);
        }
        webview = findViewById(R.id.webview);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Links open inside this page instead of an outside browser.
        webview.setWebViewClient(new WebViewClient());
        // With no url extra, about:blank is given as the fallback, so the view still loads
        // something.
        webview.loadUrl(getDefaultString(getIntent().getStringExtra("url"), "about:blank"));
    }

    /**
     * 返回键先在网页内后退
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only when the page has history; otherwise the key goes on to the usual handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the superclass teardown.
        webview.destroy();
        super.onDestroy();
    }
}
