/*
 * Shows the privacy policy in a WebView, with a dialog for choosing among its versions. onCreate
 * sends one request through HttpManager, and the reply stored in onNext fills both entity and the
 * title array items. The first version is displayed at once, and tapping right_text lists the
 * titles so the chosen index reloads that version's HTML.
 */
package com.minerex.sannan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.minerex.sannan.api.UserPolicyApi;
import com.minerex.sannan.base.BaseActivity;
import com.minerex.sannan.entity.UserAgreementEntity;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.network.http.HttpManager;
import com.minerex.sannan.utils.network.listener.HttpOnNextListener;

import java.util.List;

public class UserPolicytActivity extends BaseActivity implements HttpOnNextListener {
    private WebView webview;
    private UserPolicyApi api;
    private HttpManager httpManager;
    private List<UserAgreementEntity> entity;
    private AlertDialog dialog;
    private String[] items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_policy);
        initToorBar("隐私政策","版本切换");
        initView();
        api = new UserPolicyApi();
        httpManager = new HttpManager(this,this);
        httpManager.doHttpDeal(api);
    }

    private void initView(){
        webview = findViewById(R.id.webview);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Each scroll resets the horizontal offset to 0, so only vertical scrolling takes effect.
        webview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                webview.scrollTo(0, scrollY);
            }
        });

        // right_text is assigned from the layout here and acts as the button that opens the
        // version list.
        right_text = findViewById(R.id.right_text);
        right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built anew on every tap from the current items, which stays null until onNext
                // has run.
                dialog = new AlertDialog.Builder(UserPolicytActivity.this)
                        .setTitle("版本号")
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the tapped row and is used directly as an index into
                                // entity, whose order matches items.
                                webview.loadDataWithBaseURL("", entity.get(which).content,"text/html", "UTF-8", "");
                                dialog.dismiss();
                            }
                        })
                        .create();

                dialog.show();
            }
        });
    } 

    @Override
    public void onNext(String result, String msg, String mothead, int code) {
        hideLoadingUtil();
        // Only a non-empty body for this screen's method name is parsed.
        if (!TextUtils.isEmpty(result) && api.getMothed().equals(mothead)){
            entity = JsonBinder.paseJsonToList(result, UserAgreementEntity.class);
            // The first version in the list is displayed as soon as the reply arrives.
            webview.loadDataWithBaseURL("", entity.get(0).content,"text/html", "UTF-8", "");
            items = new String[entity.size()];
            for (int j=0;j<entity.size();j++){
                items[j] = entity.get(j).title;
            }
        }
    }

    @Override
    public void onError(Throwable e, String method) {
        hideLoadingUtil();
    }
}
