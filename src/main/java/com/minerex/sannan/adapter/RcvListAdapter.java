/*
 * Shows CenterEntity items in item_centerlist rows with the entity's tlName and cnName text and a
 * circular image, and can hide single rows without removing them from the list. onCreateViewHolder
 * passes the current click listener into ChannelHolder, which wires it to rl_root. setChannel
 * first shows or hides and sizes rl_root from entity.isShow, then fills the texts and starts a
 * Glide load of the entity's img as a resource id. Hidden rows still count in getItemCount and
 * keep their adapter positions.
 */
package com.minerex.sannan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minerex.sannan.R;
import com.minerex.sannan.entity.CenterEntity;
import com.minerex.sannan.utils.GlideCircleTransform;
import com.bumptech.glide.Glide;

import java.util.List;

public class RcvListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<CenterEntity> entities;

    public RcvListAdapter(Context mContext, List<CenterEntity> entities) {
        this.mContext = mContext;
        this.entities = entities;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.item_centerlist, parent, false);
        // The listener is captured here per holder, so setOnItemClickListener must run before rows
        // are first created.
        return new ChannelHolder(view,mOnItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        setChannel((ChannelHolder) holder, entities.get(position));
    }

    public interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    private void setChannel(ChannelHolder holder, CenterEntity entity) {
        // The cast to RecyclerView.LayoutParams only holds while rl_root is the row's root view
        // attached directly to the RecyclerView; the same params object is edited in place and set
        // back below to request a new layout.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.rl_root.getLayoutParams();
        if (entity.isShow) {
            holder.rl_root.setVisibility(View.VISIBLE);
            // Holders are recycled, so a holder that last showed a hidden row gets its full width
            // and wrapped height back here.
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        } else {
            holder.rl_root.setVisibility(View.GONE);
            // Both GONE and a 0 by 0 size are applied, so the hidden row takes up no space in the
            // list.
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
        holder.rl_root.setLayoutParams(layoutParams);
        holder.tv_title.setText(entity.tlName);
        holder.tv_CHN_title.setText(entity.cnName);
        Glide.with(mContext)
                .load(Integer.valueOf(entity.img))
                .transform(new GlideCircleTransform(mContext))
                .placeholder(R.mipmap.avatar)
                .error(R.mipmap.avatar)
                .into(holder.img_item);
    }

    /**
     * Resolves a drawable by name in the app package and sets it; any exception is printed and
     * swallowed.
     */
    public void setImage(String url, ImageView img) {
        try {
            img.setImageResource(mContext.getResources().getIdentifier(url, "drawable",
                    mContext.getPackageName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return entities == null ? 0 : entities.size();
    }

    class ChannelHolder extends RecyclerView.ViewHolder {
        private TextView tv_title, tv_CHN_title;
        private ImageView img_item;
        private LinearLayout rl_root;

        public ChannelHolder(@NonNull View itemView, OnItemClickListener onClickListener) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_CHN_title = itemView.findViewById(R.id.tv_CHN_title);
            img_item = itemView.findViewById(R.id.img_item);
            rl_root = itemView.findViewById(R.id.rl_root);
            // Clicks are taken on rl_root rather than the item view, so a hidden row shrunk to 0
            // by 0 cannot be clicked.
            rl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        int adapterPosition = getAdapterPosition();
                        // Clicks while the position is unknown, such as after a removal before the
                        // next layout, are dropped.
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            onClickListener.onItemClicked(v, adapterPosition);
                        }
                    }
                }
            });
        }
    }

}
