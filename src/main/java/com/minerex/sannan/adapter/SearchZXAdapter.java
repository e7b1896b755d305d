/*
 * Binds news search hits from HistorySearchEntity.XinwenDTO to rows from item_search_zw and shows
 * only each hit's title. Taps on a row's root call OnItemClickListener.onZXItemList with the
 * adapter position. functionItems is public, so a click handler can read the tapped hit by that
 * position.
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
import com.minerex.sannan.entity.HistorySearchEntity;

import java.util.List;

public class SearchZXAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<HistorySearchEntity.XinwenDTO.HitsDTO> functionItems;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    /**
     * 构造方法，传入数据
     *
     * @param context
     * @param functionItems
     */
    public SearchZXAdapter(Context context, List<HistorySearchEntity.XinwenDTO.HitsDTO> functionItems) {
        mContext = context;
        this.functionItems = functionItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // 绑定布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_zw, viewGroup, false);
        // 实例化viewholder
        // The holder keeps the listener it gets here, so set the listener before rows are created.
        return new ChannelHolder(view,mOnItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // 绑定数据
        setChannel((ChannelHolder) viewHolder, functionItems.get(position));
    }

    private void setChannel(ChannelHolder holder, HistorySearchEntity.XinwenDTO.HitsDTO functionItem) {
        // sourceAsMap must be non-null; its title is the only field this row displays.
        holder.tv_cnname.setText(functionItem.sourceAsMap.title);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return functionItems == null ? 0 : functionItems.size();
    }

    /**
     * 自己定义的ViewHolder，持有每个Item的的所有界面元素
     */
    class ChannelHolder extends RecyclerView.ViewHolder {

        private TextView tv_cnname;
        private LinearLayout rl_root;

        public ChannelHolder(View view, final OnItemClickListener mOnItemClickListener) {
            super(view);
            //获得Item的控件，在这里初始化
            tv_cnname = view.findViewById(R.id.tv_cnname);
            rl_root = view.findViewById(R.id.rl_root);
            rl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // getAdapterPosition gives NO_POSITION for a row that is leaving or
                        // awaiting layout, and such clicks are ignored.
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            mOnItemClickListener.onZXItemList(v, pos);
                        }
                    }
                }
            });
        }
    }

    /**
     * 设置Item点击监听
     *
     * @param mOnItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        // A null listener silences clicks for holders created afterwards; holders created earlier
        // keep their old one.
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        public void onZXItemList(View v, int position);
    }
}
