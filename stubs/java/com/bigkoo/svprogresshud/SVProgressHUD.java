// Stand-in for SVProgressHUD (com.bigkoo.svprogresshud.SVProgressHUD): a modal progress dialog with a status text.
package com.bigkoo.svprogresshud;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SVProgressHUD {
    public enum SVProgressHUDMaskType {
        /** a dimmed screen behind the box; touches do not reach the screen */
        Black
    }

    private final Context context;
    private Dialog dialog;
    private TextView status;

    public SVProgressHUD(Context context) {
        this.context = context;
    }

    /**
     * maskType is ignored: the dialog always dims the screen at 0.5 and blocks touches, whereas
     * the library behaves differently for each mask type.
     */
    public void showWithStatus(String text, SVProgressHUDMaskType maskType) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (dialog == null) {
            create();
        }
        status.setText(text);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /** Safe when nothing is showing. */
    public void dismissImmediately() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void create() {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.argb(220, 0, 0, 0));
        background.setCornerRadius(8 * density);
        box.setBackground(background);
        box.addView(new ProgressBar(context));
        status = new TextView(context);
        status.setTextColor(Color.WHITE);
        status.setTextSize(14);
        status.setPadding(0, pad / 2, 0, 0);
        box.addView(status);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.5f);
    }
}
