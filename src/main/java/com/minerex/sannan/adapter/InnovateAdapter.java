/*
 * Binds TabEntity.SnZoneApplicationListDTO items into service tiles showing two name texts, with
 * the item's image loaded by Glide as the tile's background. setChannel also adjusts the tile's
 * root layout: the first item gets fresh wrap-content params with no left margin, and every other
 * item gets back the params captured when its holder was inflated. Rows here have no click
 * handling.
 */
package com.minerex.sannan.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minerex.sannan.R;
import com.minerex.sannan.entity.TabEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

public class InnovateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference. A null list gives zero tiles.
     */
    private List<TabEntity.SnZoneApplicationListDTO> tabEntities;

    public InnovateAdapter(Context context, List<TabEntity.SnZoneApplicationListDTO> tabEntities) {
        this.mContext = context;
        this.tabEntities = tabEntities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_server, parent, false);
        return new ChannelHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every holder created here is a ChannelHolder, so the cast holds.
        setChannel((ChannelHolder) holder, tabEntities.get(position));
    }


    private void setChannel(ChannelHolder channelHolder, TabEntity.SnZoneApplicationListDTO mInnovateEntity) {
        // The layout position, not the bind argument, decides below whether this tile is styled as
        // the first one.
        int position = channelHolder.getLayoutPosition();
        channelHolder.tv_server_hw.setText(mInnovateEntity.applicationName);
        channelHolder.tv_server_zw.setText(mInnovateEntity.applicationTibetanName);
        // The loaded image is applied as the tile's background, not put into an ImageView. That is
        // why a custom target on the tile is used instead of into(ImageView); being tied to the tile,
        // a new load for it cancels the one before.
        Glide.with(mContext)
                .load(mInnovateEntity.applicationImg)
                .error(R.mipmap.chuangxinfuwu_dangjian)
                .into(new CustomViewTarget<RelativeLayout, Drawable>(channelHolder.rl_server) {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // getCurrent returns the drawable for the current state, which for a plain
                        // drawable is the drawable itself.
                        channelHolder.rl_server.setBackground(resource.getCurrent());
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // errorDrawable comes from the chuangxinfuwu_dangjian mipmap set through
                        // error() above.
                        channelHolder.rl_server.setBackground(errorDrawable);
                    }

                    @Override
                    protected void onResourceCleared(Drawable placeholder) {
                        // No placeholder is set on this request, so clearing the load leaves the
                        // tile with no image background.
                        channelHolder.rl_server.setBackground(placeholder);
                    }
                });

        if (position == 0) {//判断position为0时候，为第一项
            // New params replace everything the XML gave the root, so both sizes become
            // wrap-content and only the left margin is set explicitly.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 0;//动态设置模块左边的边距为0
            channelHolder.rl_root.setLayoutParams(layoutParams);
        } else {
            // The first tile's holder may be recycled for a later position, so restoring the
            // captured params puts the original margin back.
            channelHolder.rl_root.setLayoutParams(channelHolder.params);
        }
    }

    /**
     * Looks up a drawable by name in the app package and sets it on the view. Exceptions are
     * printed and swallowed.
     */
    public void setImage(String url, ImageView imageView) {
        try {
            int img = mContext.getResources().getIdentifier(url, "drawable",
                    mContext.getPackageName());
            imageView.setImageResource(img);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return tabEntities == null ? 0 : tabEntities.size();
    }

    class ChannelHolder extends RecyclerView.ViewHolder {

        private TextView tv_server_zw, tv_server_hw;
        private RelativeLayout rl_server, rl_root;
        /**
         * The LayoutParams object the root had right after inflation, reused whenever this holder
         * binds an item that is not first.
         */
        private ViewGroup.LayoutParams params;

        public ChannelHolder(View itemView) {
            super(itemView);
            tv_server_zw = itemView.findViewById(R.id.tv_server_zw);
            tv_server_hw = itemView.findViewById(R.id.tv_server_hw);
            rl_server = itemView.findViewById(R.id.rl_server);
            rl_root = itemView.findViewById(R.id.rl_root);
            // Captured once in the constructor, before setChannel can swap in the first-item
            // params.
            params = rl_root.getLayoutParams();
        }
    }
}
