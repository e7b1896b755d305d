/*
 * Subclasses Glide's CircleCrop with a constructor that takes a Context and ignores it.
 */
package com.minerex.sannan.utils;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * Glide 圆形头像变换（裁成居中的圆形）
 */
public class GlideCircleTransform extends CircleCrop {
    public GlideCircleTransform(Context context) {
        super();
    }
}
