// Stand-in for the DCloud uni mini-program runtime's page screen (io.dcloud.feature.sdk.DCUniMPActivity):
// names the mini-program, its page path and the arguments it was started with (extras of DCUniMPSDK),
// one line each, and lists the events the app sends to it.
package io.dcloud.feature.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class DCUniMPActivity extends Activity {
    private static WeakReference<DCUniMPActivity> current = new WeakReference<>(null);

    private LinearLayout lines;

    static DCUniMPActivity current() {
        return current.get();
    }

    /**
     * Shows plain text lines naming the mini-program, page and arguments instead of running the
     * mini-program's pages as the real runtime screen does.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lines = new LinearLayout(this);
        lines.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        lines.setPadding(pad, pad, pad, pad);
        lines.setBackgroundColor(Color.WHITE);
        addLine("小程序：" + getIntent().getStringExtra(DCUniMPSDK.EXTRA_APPID));
        addLine("页面：" + getIntent().getStringExtra(DCUniMPSDK.EXTRA_PATH));
        String args = getIntent().getStringExtra(DCUniMPSDK.EXTRA_ARGS);
        addLine("参数：" + (args == null ? "无" : args));
        ScrollView scroll = new ScrollView(this);
        scroll.setBackgroundColor(Color.WHITE);
        scroll.addView(lines);
        setContentView(scroll);
        current = new WeakReference<>(this);
    }

    @Override
    protected void onDestroy() {
        if (current.get() == this) {
            current.clear();
        }
        super.onDestroy();
    }

    /**
     * Events from the app are only added as text lines, not delivered to any page script.
     */
    void showEvent(final String event, final String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addLine("事件：" + event + " " + data);
            }
        });
    }

    private void addLine(String text) {
        TextView line = new TextView(this);
        line.setText(text);
        line.setTextColor(Color.BLACK);
        line.setTextSize(16);
        lines.addView(line);
    }
}
