/*
 * Lets the user enter a search term, keeps a short recent-search history, and opens
 * SearchDetailActivity for the chosen term. A term submitted from the keyboard or the search
 * button is saved first. The history list is then reloaded from storage and redrawn, and the
 * detail page is started with the term and the applyColor from this activity's intent. History
 * lives in SharedPreferences "share_data" under key "shannan_setting" as one comma-joined string,
 * newest first. saveSearchHistory, getSearchHistory and clearHistory are the code here that reads
 * or writes it. Tapping a history entry opens the detail page without changing the history.
 */
package com.minerex.sannan.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minerex.sannan.R;
import com.minerex.sannan.adapter.HistorySearchAdapter;
import com.minerex.sannan.base.BaseActivity;
import com.minerex.sannan.utils.network.listener.HttpOnNextListener;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 全局查询页面
 */
public class HomeSearhActivity extends BaseActivity implements HttpOnNextListener, View.OnClickListener, HistorySearchAdapter.OnItemClickListener {

    private ImageView iv_back, iv_delete;

    private TextView tv_search;

    private EditText et_search;

    private RecyclerView rcv_history;

    private FlexboxLayoutManager layoutManager;

    private HistorySearchAdapter adapter;

    /**
     * Read from the starting intent and passed unchanged to every SearchDetailActivity started
     * here; it is null if the extra is absent.
     */
    private String applyColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_search);
        applyColor = getIntent().getStringExtra("applyColor");
        initView();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_delete = findViewById(R.id.iv_delete);
        tv_search = findViewById(R.id.tv_search);
        iv_back.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        et_search = findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The soft keyboard's search key comes without an event; of an Enter key only the
                // key-down starts a search, so one press opens the detail page once.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED ||actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        // An empty field is refused with a toast, yet true is still returned
                        // below, so the key press is consumed either way.
                        if (!TextUtils.isEmpty(v.getText().toString())) {
                            saveSearchHistory(v.getText().toString());
                            // The adapter's list is replaced by a freshly read one, so the saved
                            // term shows first.
                            adapter.functionItems  = getSearchHistory();
                            adapter.notifyDataSetChanged();
                            Intent intent = new Intent(HomeSearhActivity.this, SearchDetailActivity.class);
                            intent.putExtra("title", v.getText().toString());
                            intent.putExtra("applyColor", applyColor);
                            startActivity(intent);
                        } else {
                            showToast("请输入搜索内容");
                        }
                        return true;
                    }
                }
                // Other actions, and the key-up of Enter, return false so the editor handles them
                // as usual.
                return false;
            }
        });
        rcv_history = findViewById(R.id.rcv_history);
        rcv_history.setNestedScrollingEnabled(false);
        // History entries are placed in rows from left to right, starting at the left edge.
        layoutManager = new FlexboxLayoutManager(getApplicationContext());
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        rcv_history.setLayoutManager(layoutManager);
        // The adapter starts with the stored history; each later change assigns a new list to
        // functionItems and calls notifyDataSetChanged.
        adapter = new HistorySearchAdapter(this,getSearchHistory());
        adapter.setOnItemClickListener(this);
        rcv_history.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_delete) {
            // After clearing, getSearchHistory turns the stored empty string into an empty list,
            // so the view empties.
            clearHistory();
            adapter.functionItems = getSearchHistory();
            adapter.notifyDataSetChanged();
        } else if (id == R.id.tv_search) {
            // Same sequence as the keyboard search: save, reload the history, then open the detail
            // page.
            if (!TextUtils.isEmpty(et_search.getText().toString())) {
                saveSearchHistory(et_search.getText().toString());
                adapter.functionItems  = getSearchHistory();
                adapter.notifyDataSetChanged();
                Intent intent = new Intent(HomeSearhActivity.this, SearchDetailActivity.class);
                intent.putExtra("title", et_search .getText().toString());
                intent.putExtra("applyColor", applyColor);
                startActivity(intent);
            } else {
                showToast("请输入搜索内容");
            }
        }
    }

    /**
     * Moves text to the front of the stored history, dropping an earlier copy and keeping at most
     * eight entries. Example: stored "a,b,c," with text "b" becomes "b,a,c,". A term that contains
     * a comma is written as-is but read back as separate entries.
     */
    public void saveSearchHistory(String text) {
        SharedPreferences sharedPref = getSharedPreferences("share_data",Context.MODE_PRIVATE);
        // Empty text writes nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String spText = sharedPref.getString("shannan_setting", "");
        // split drops trailing empty strings, so "a,b," yields [a, b], while a stored empty string
        // yields one empty element.
        String[] texts = spText.split(",");
        List<String> strings = new ArrayList<>(Arrays.asList(texts));
        SharedPreferences.Editor sharedPrefEd = sharedPref.edit();
        if (strings.size() > 0) {
            for (int i = 0; i < strings.size(); i++) {
                // At most one earlier copy is removed; since every save does this, the stored list
                // holds no duplicates.
                if (text.equals(strings.get(i))) {
                    strings.remove(i);
                    break;
                }
            }
            strings.add(0, text);
            // The list held at most eight before the new term was added, so removing one entry,
            // the oldest at the end, restores the cap. Example: eight stored terms plus "x" make
            // nine, and the ninth is dropped.
            if (strings.size() > 8) {
                strings.remove(strings.size() - 1);
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < strings.size(); i++) {
                // Every entry, the last included, is followed by a comma; the trailing comma is
                // harmless because split drops the empty piece after it.
                sb.append(strings.get(i) + ",");
            }
            sharedPrefEd.putString("shannan_setting", sb.toString());
            // commit writes synchronously, so the getSearchHistory call that follows reads the new
            // value.
            sharedPrefEd.commit();
        } else {
            sharedPrefEd.putString("shannan_setting", text+",");
            sharedPrefEd.commit();
        }
    }

    /**
     * Returns a new mutable list on each call, newest term first.
     */
    public List<String> getSearchHistory() {
        SharedPreferences sharedPref = getSharedPreferences("share_data",Context.MODE_PRIVATE);
        String spText = sharedPref.getString("shannan_setting", "");
        String[] texts = spText.split(",");
        List<String> strings = new ArrayList<>(Arrays.asList(texts));
        // An empty or missing stored string splits into a single empty element, which is removed
        // so no blank entry is shown.
        if (strings.size() == 1 && strings.get(0).equals("")) {
            strings.clear();
        }
        return strings;
    }

    /**
     * Writes an empty string rather than removing the key; getSearchHistory reads both as no
     * history.
     */
    public void clearHistory() {
        SharedPreferences sharedPref = getSharedPreferences("share_data",Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPrefEd = sharedPref.edit();
        sharedPrefEd.putString("shannan_setting", "");
        sharedPrefEd.commit();
    }

    @Override
    public void onMessageItemList(View v, int position, List<String> functionItems) {
        Intent intent = new Intent(HomeSearhActivity.this, SearchDetailActivity.class);
        intent.putExtra("title", functionItems.get(position));
        intent.putExtra("applyColor", applyColor);
        startActivity(intent);
    }

    @Override
    public void onNext(String resulte, String msg, String method, int code) {

    }

    @Override
    public void onError(Throwable e, String method) {
        // Only hides the loading indicator.
        hideLoadingUtil();
    }
}
