/*
 * Binds a list of NewReplyEntity to item_zixun_reply_new rows, each showing the entity's zw and hw
 * strings over a fixed banshi_bg background. onCreateViewHolder creates a TextHolder that finds
 * the views once and saves ll_root's inflated params. onBindViewHolder passes the holder and its
 * entry to setTextHolder, which fills the texts and gives ll_root special params for the first row
 * only.
 */
package com.minerex.sannan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minerex.sannan.R;
import com.minerex.sannan.entity.NewReplyEntity;

import java.util.List;

public class NewReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<NewReplyEntity> entity;

    public NewReplyAdapter(Context mContext, List<NewReplyEntity> entity) {
        this.mContext = mContext;
        this.entity = entity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.item_zixun_reply_new, parent, false);
        return new TextHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because TextHolder is the only holder type created.
        setTextHolder((TextHolder) holder, entity.get(position));
    }

    private void setTextHolder(TextHolder holder, NewReplyEntity entity) {
        final int position = holder.getLayoutPosition();
        holder.tv_zw.setText(entity.zw);
        holder.tv_hw.setText(entity.hw);
        // The same background is loaded from resources on every bind; nothing in the entity
        // affects it.
        holder.ll_bg.setBackground(mContext.getResources().getDrawable(R.mipmap.banshi_bg));
        // Only the row at layout position 0 gets new wrap-content params with zero left margin,
        // replacing what ll_root had; other rows get the params from the layout file back.
        if (position==0){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 0;
            holder.ll_root.setLayoutParams(layoutParams);
        } else {
            holder.ll_root.setLayoutParams(holder.params);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder never reads from it.
        return entity == null ? 0 : entity.size();
    }

    class TextHolder extends RecyclerView.ViewHolder {
        private TextView tv_zw, tv_hw;
        private LinearLayout ll_bg, ll_root;
        private ViewGroup.LayoutParams params;

        public TextHolder(@NonNull View itemView) {
            super(itemView);
            tv_zw = itemView.findViewById(R.id.tv_zw);
            tv_hw = itemView.findViewById(R.id.tv_hw);
            ll_bg = itemView.findViewById(R.id.ll_bg);
            ll_root = itemView.findViewById(R.id.ll_root);
            // Captured right after inflation, before setTextHolder can replace them, so these are
            // the layout file's own params that non-first rows get back.
            params = ll_root.getLayoutParams();
        }
    }

}
