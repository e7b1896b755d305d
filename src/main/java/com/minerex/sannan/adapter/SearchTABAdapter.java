/*
 * Binds ServersEntity.AppsDTO entries to rows from item_search_tab, loading each entry's icon with
 * Glide and showing zhName and tlName. Taps on a row's root are reported through
 * OnItemClickListener.onZXItemList with the adapter position. functionItems is public, so the
 * click handler can look up the tapped entry by that position.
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
import com.minerex.sannan.entity.ServersEntity;
import com.bumptech.glide.Glide;

import java.util.List;

public class SearchTABAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<ServersEntity.AppsDTO> functionItems;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    /**
     * 构造方法，传入数据
     *
     * @param context
     * @param functionItems
     */
    public SearchTABAdapter(Context context, List<ServersEntity.AppsDTO> functionItems) {
        mContext = context;
        this.functionItems = functionItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // 绑定布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_tab, viewGroup, false);
        // 实例化viewholder
        // The holder keeps the listener it gets here, so set the listener before rows are created.
        return new ChannelHolder(view,mOnItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // 绑定数据
        setChannel((ChannelHolder) viewHolder, functionItems.get(position));
    }

    private void setChannel(ChannelHolder holder, ServersEntity.AppsDTO functionItem) {
        // The icon string is passed to Glide as given, with no base URL added; morentupian shows
        // when the load fails.
        Glide.with(mContext).load(functionItem.icon).error(R.mipmap.morentupian).into(holder.iv_img);
        holder.tv_cnname.setText(functionItem.zhName);
        // tlName goes into tv_zwname while zhName fills tv_cnname.
        holder.tv_zwname.setText(functionItem.tlName);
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

        private ImageView iv_img;
        private TextView tv_cnname,tv_zwname;
        private LinearLayout rl_root;

        public ChannelHolder(View view, final OnItemClickListener mOnItemClickListener) {
            super(view);
            //获得Item的控件，在这里初始化
            iv_img = view.findViewById(R.id.iv_img);
            tv_cnname = view.findViewById(R.id.tv_cnname);
            tv_zwname = view.findViewById(R.id.tv_zwname);
            rl_root = view.findViewById(R.id.rl_root);
            rl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // Clicks on a row with no adapter position, for example one being removed,
                        // are dropped.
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
        // Holders created before this call keep the listener they were built with.
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        public void onZXItemList(View v, int position);
    }
}
