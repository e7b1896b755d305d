// Stand-in for Android-PickerView (com.bigkoo.pickerview.OptionsPickerView, 3.x nested Builder): a dialog listing
// the options (one column); 确定 hands the chosen index to the listener as options1.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Builder builder;
    private List<String> options = new ArrayList<>();
    private boolean keyBackCancelable = true;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    public void setPicker(List<String> options) {
        this.options = options;
    }

    public void setKeyBackCancelable(boolean cancelable) {
        this.keyBackCancelable = cancelable;
    }

    public void show() {
        final AlertDialog dialog = new AlertDialog.Builder(builder.context)
                .setTitle(builder.title)
                .setSingleChoiceItems(options.toArray(new String[0]), 0, null)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        int chosen = ((AlertDialog) d).getListView().getCheckedItemPosition();
                        if (chosen >= 0) {
                            // The second and third options are always 0 and the view is always
                            // null, because this stub shows one plain list rather than the
                            // library's wheel columns.
                            builder.listener.onOptionsSelect(chosen, 0, 0, null);
                        }
                    }
                })
                .create();
        dialog.setCancelable(keyBackCancelable);
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
