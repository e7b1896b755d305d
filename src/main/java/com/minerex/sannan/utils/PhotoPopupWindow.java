/*
 * A full-width bottom menu with album, camera and cancel choices. The caller's listeners handle
 * the first two, and cancel only dismisses the window.
 */
package com.minerex.sannan.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.minerex.sannan.R;

/**
 * 底部弹出的选图菜单：拍照、从相册选择、取消
 */
public class PhotoPopupWindow extends PopupWindow {

    /**
     * @param selectListener  从相册选择
     * @param captureListener 拍照
     */
    public PhotoPopupWindow(Activity context, View.OnClickListener selectListener, View.OnClickListener captureListener) {
        super(context);
        // Inflated with no parent, so the popup's size comes from setWidth and setHeight below
        // rather than from the layout root.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_photo, null);
        // These listeners do not dismiss the popup; the caller's listeners have to do that
        // themselves.
        view.findViewById(R.id.tv_album).setOnClickListener(selectListener);
        view.findViewById(R.id.tv_camera).setOnClickListener(captureListener);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus lets the popup receive the back key, which dismisses it.
        setFocusable(true);
        // A background lets a touch outside the menu close it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }
}
