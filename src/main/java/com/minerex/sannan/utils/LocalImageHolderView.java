/*
 * Holds one banner page that shows an image: initView finds the ivPost view in the page layout,
 * and updateUI gives the page's string to Glide as the image source.
 */
package com.minerex.sannan.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.minerex.sannan.R;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;

public class LocalImageHolderView extends Holder<String> {
    private ImageView imageView;
    private Context context;
    public LocalImageHolderView(View itemView,Context context) {
        super(itemView);
        this.context=context;
    }

    @Override
    protected void initView(View itemView) {
        imageView = itemView.findViewById(R.id.ivPost);

    }

    @Override
    public void updateUI(String data) {
        // The Glide request is tied to the context stored in the constructor; data goes straight
        // to load.
        Glide.with(context).load(data).into(imageView);
    }
}
