/*
 * Shows search-history strings as text rows, one per list entry. A tap on a row's root view
 * reports the tapped view, the row's current position and the whole list to the listener.
 */
package com.minerex.sannan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minerex.sannan.R;

import java.util.List;

/**
 * @description : 历史搜索列表
 */
public class HistorySearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference. The same list object is handed to the listener on each click.
     */
    public List<String> functionItems;
    private Context mContext;

    /**
     * Read only when a holder is created, not when a row is clicked.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onMessageItemList(View view, int position, List<String> messageItemList);
    }


    public HistorySearchAdapter(Context context, List<String> functionItems) {
        this.mContext = context;
        this.functionItems = functionItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_bg, parent, false);
        // The listener is captured here, so setOnItemClickListener has to be called before rows
        // are first created. Holders made earlier keep whatever listener was set at that moment,
        // including null.
        return new ChannelHolder(view,mOnItemClickListener);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        setChannel((ChannelHolder) holder, functionItems.get(position));
    }


    private void setChannel(ChannelHolder channelHolder, String history) {
        channelHolder.tv_content.setText(history);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return functionItems == null ? 0 : functionItems.size();
    }

    class ChannelHolder extends RecyclerView.ViewHolder {

        private TextView tv_content;
        private LinearLayout rl_root;

        public ChannelHolder(View itemView, final OnItemClickListener onClickListener) {
            super(itemView);
            tv_content = itemView.findViewById(R.id.tv_content);
            rl_root = itemView.findViewById(R.id.rl_root);
            rl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        // Reads the position at click time, so it reflects moves and removals made
                        // since the bind.
                        int pos = getAdapterPosition();
                        // NO_POSITION means the row is no longer tied to an item, for example
                        // during removal, so the click is dropped.
                        if (pos != RecyclerView.NO_POSITION) {
                            onClickListener.onMessageItemList(v,pos, functionItems);

                        }
                    }
                }
            });
        }
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

}
