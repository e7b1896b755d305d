/*
 * Inflates one item_centerlist row per CenterListEntity and turns row clicks into callbacks
 * carrying the row's adapter position. onCreateViewHolder passes the listener held at that moment
 * into ChannelHolder, which looks up the title, tv_CHN_title and image views and wires the click
 * on the whole row. onBindViewHolder routes each entry to setChannel. The row count follows the
 * list size, with a null list counting as empty.
 */
package com.minerex.sannan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minerex.sannan.R;
import com.minerex.sannan.entity.CenterListEntity;

import java.util.List;

public class RcvCenterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<CenterListEntity> entities;

    public RcvCenterListAdapter(Context mContext, List<CenterListEntity> entities) {
        this.mContext = mContext;
        this.entities = entities;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.item_centerlist, parent, false);
        // The listener is fixed per holder at creation, so it must be set before the list lays out
        // its first rows; later calls do not reach existing holders.
        return new ChannelHolder(view,mOnItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only ChannelHolder is ever created, so this cast holds.
        setChannel((ChannelHolder) holder, entities.get(position));
    }

    public interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    private void setChannel(ChannelHolder holder, CenterListEntity entity) {
        final int position = holder.getLayoutPosition();
    }

    /**
     * Resolves a drawable by name in the app package and sets it on the view; any exception is
     * printed and swallowed.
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
        return entities == null ? 0 : entities.size();
    }

    class ChannelHolder extends RecyclerView.ViewHolder {
        private TextView tv_title, tv_CHN_title;
        private ImageView img_item;

        public ChannelHolder(@NonNull View itemView, OnItemClickListener onClickListener) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_CHN_title = itemView.findViewById(R.id.tv_CHN_title);
            img_item = itemView.findViewById(R.id.img_item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        int adapterPosition = getAdapterPosition();
                        // NO_POSITION means the item's place is not yet known, for example right
                        // after a removal, so the click is dropped rather than reported with a
                        // stale index.
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            onClickListener.onItemClicked(v, adapterPosition);
                        }
                    }
                }
            });
        }
    }

}
