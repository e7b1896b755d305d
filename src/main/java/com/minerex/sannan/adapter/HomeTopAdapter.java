/*
 * Binds HomeTopEntity items into tiles, each with two name texts and an icon that Glide loads from
 * the entity's icon value. onBindViewHolder fills the tile through setChannel and sets a click
 * handler that sends the bound position to onItemHomeClick on the registered listener. Clicks are
 * ignored until a listener is set.
 */
package com.minerex.sannan.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minerex.sannan.R;
import com.minerex.sannan.api.HomeTopApi;
import com.minerex.sannan.entity.HomeTopEntity;
import com.bumptech.glide.Glide;

import java.util.List;

public class HomeTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private HomeTopApi mHomeTopApi;
    /**
     * Public and held by reference. Edits made by callers show only after the adapter is notified.
     */
    public List<HomeTopEntity> toplist;
    public OnItemClickListener listener;

    /**
     * The list is kept by reference. mHomeTopApi is stored but never read in this class.
     */
    public HomeTopAdapter(Context context, List<HomeTopEntity> toplist, HomeTopApi mHomeTopApi) {
        this.mContext = context;
        this.mHomeTopApi = mHomeTopApi;
        this.toplist = toplist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_hometop, parent, false);
        return new ChannelHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every holder this adapter creates is a ChannelHolder, so the cast holds.
        setChannel((ChannelHolder) holder, toplist.get(position));

        // Rebinding replaces the handler on the recycled view, and the new one captures this
        // bind's position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    Log.e("click", "!");
                    listener.onItemHomeClick(position);
                }
            }
        });
    }


    private void setChannel(ChannelHolder channelHolder, HomeTopEntity entity) {
        // A null entry is skipped, and none of the tile's views are written for it.
        if (entity != null) {
            // zhName goes to tv_top_hw and tlName goes to tv_top_zw.
            channelHolder.tv_top_hw.setText(entity.zhName);
            channelHolder.tv_top_zw.setText(entity.tlName);
            // If the icon cannot be loaded, baisemoren is shown instead.
            Glide.with(mContext)
                    .load(entity.icon)
                    .error(R.mipmap.baisemoren)
                    .into(channelHolder.img_top);
        }

    }

    /**
     * Resolves a drawable by name in the app package and sets it on the view. Exceptions are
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
        // A null list gives zero tiles.
        return toplist == null ? 0 : toplist.size();
    }

    class ChannelHolder extends RecyclerView.ViewHolder {
        private TextView tv_top_zw,tv_top_hw;
        private ImageView img_top;

        public ChannelHolder(View itemView) {
            super(itemView);
            img_top = itemView.findViewById(R.id.img_top);
            tv_top_zw = itemView.findViewById(R.id.tv_top_zw);
            tv_top_hw = itemView.findViewById(R.id.tv_top_hw);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemHomeClick(int position);
    }
}
