/*
 * Shows the user agreement in a WebView and lets the user switch between versions. onCreate sends
 * one request, and its reply fills entity with the versions and items with their titles, then
 * displays the first version. Tapping right_text builds a dialog from items; picking row n loads
 * the content of element n of entity, because both arrays are filled in the same order.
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

import com.minerex.sannan.api.UserAgreementApi;
import com.minerex.sannan.base.BaseActivity;
import com.minerex.sannan.entity.UserAgreementEntity;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.network.http.HttpManager;
import com.minerex.sannan.utils.network.listener.HttpOnNextListener;

import java.util.List;

public class UserAgreementActivity extends BaseActivity implements HttpOnNextListener {
    private WebView webview;
    private UserAgreementApi api;
    private HttpManager httpManager;
    private List<UserAgreementEntity> entity;
    private AlertDialog dialog;
    private String[] items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        initToorBar("用户协议","版本切换");
        initView();
        api = new UserAgreementApi();
        httpManager = new HttpManager(this,this);
        httpManager.doHttpDeal(api);
    }

    private void initView(){
        webview = findViewById(R.id.webview);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Scrolling is forced back to x = 0 while keeping the vertical position, so the page only
        // scrolls vertically.
        webview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                webview.scrollTo(0, scrollY);
            }
        });
        // The view with id right_text is looked up here and assigned to right_text, then used to
        // open the version picker.
        right_text = findViewById(R.id.right_text);
        right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is rebuilt on each tap so it shows whatever items holds at that
                // moment; before the reply arrives, items is still null.
                dialog = new AlertDialog.Builder(UserAgreementActivity.this)
                        .setTitle("版本号")
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The row index maps straight into entity; the content is loaded
                                // as HTML in UTF-8 with an empty base URL.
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
        // The list is used only for a non-empty body whose method name matches this screen's
        // request.
        if (!TextUtils.isEmpty(result) && api.getMothed().equals(mothead)){
            entity = JsonBinder.paseJsonToList(result, UserAgreementEntity.class);
            // The first element of the list is shown by default.
            webview.loadDataWithBaseURL("", entity.get(0).content,"text/html", "UTF-8", "");
            // Titles are copied in list order so that dialog rows line up with entity indexes.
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
