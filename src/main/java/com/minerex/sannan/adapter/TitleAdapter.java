/*
 * Lists NewReplyEntity items as rows inflated from item_zixun_title, each showing the zw and hw
 * texts and the image resource img. The click listener is handed to each TextHolder when it is
 * created, so setOnItemClickListener has to be called before the RecyclerView creates its holders.
 * Holders created earlier keep the listener they were given, null or not. A tap on ll_root reports
 * the tapped view and the row's current adapter position.
 */
package com.minerex.sannan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minerex.sannan.R;
import com.minerex.sannan.entity.NewReplyEntity;

import java.util.List;

public class TitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<NewReplyEntity> entity;

    public TitleAdapter(Context mContext, List<NewReplyEntity> entity) {
        this.mContext = mContext;
        this.entity = entity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_zixun_title, parent, false);

        // The listener's current value is captured here. A later call to setOnItemClickListener
        // does not reach holders that already exist.
        return new TextHolder(view, onItemClickListener);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        setTextHolder((TextHolder) holder, entity.get(position));
    }

    private void setTextHolder(TextHolder holder, NewReplyEntity entity) {

        int position = holder.getLayoutPosition();

        holder.tv_zw.setText(entity.zw);
        holder.tv_hw.setText(entity.hw);
        // img goes straight to setImageResource with no fallback, so each entity needs a real
        // drawable id.
        holder.img_title.setImageResource(entity.img);


    }

    @Override
    public int getItemCount() {

        return entity == null ? 0 : entity.size();
    }

    class TextHolder extends RecyclerView.ViewHolder {
        private TextView tv_zw;
        private TextView tv_hw;
        private ImageView img_title;
        private LinearLayout ll_bg;
        private LinearLayout ll_root;

        public TextHolder(View view, OnItemClickListener onClickListener) {
            super(view);
            tv_zw = view.findViewById(R.id.tv_zw);
            tv_hw = view.findViewById(R.id.tv_hw);
            img_title = view.findViewById(R.id.img_title);
            ll_bg = view.findViewById(R.id.ll_bg);
            ll_root = view.findViewById(R.id.ll_root);
            ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        // The position is read at click time, so it reflects inserts, moves and
                        // removals made since the row was bound. NO_POSITION, returned while the
                        // row is being removed or is awaiting layout, is skipped.
                        int adapterPosition = getAdapterPosition();
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            onClickListener.onItemClicked(v, adapterPosition);
                        }
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

}
