/*
 * Binds search hits from HistorySearchEntity.FuwuDTO to rows from item_search_fw, showing each
 * hit's icon, title and tlName. Icons load through Glide. The HomeSearchApi passed in supplies
 * basePhotoUrl, which is put in front of icon paths that do not contain "http". Taps on a row's
 * root go to OnItemClickListener.onFWItemList with the adapter position. functionItems is public,
 * so a click handler can read the tapped hit from it at that position.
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
import com.minerex.sannan.api.HomeSearchApi;
import com.minerex.sannan.entity.HistorySearchEntity;
import com.bumptech.glide.Glide;

import java.util.List;

public class SearchDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<HistorySearchEntity.FuwuDTO.HitsDTO> functionItems;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Read only for basePhotoUrl when an icon path needs a prefix.
     */
    private HomeSearchApi homeSearchApi;
    /**
     * 构造方法，传入数据
     *
     * @param context
     * @param functionItems
     */
    public SearchDetailAdapter(Context context, List<HistorySearchEntity.FuwuDTO.HitsDTO> functionItems, HomeSearchApi homeSearchApi) {
        mContext = context;
        this.homeSearchApi = homeSearchApi;
        this.functionItems = functionItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // 绑定布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_fw, viewGroup, false);
        // 实例化viewholder
        // The holder keeps the listener it gets here, so set the listener before rows are created.
        return new ChannelHolder(view,mOnItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // 绑定数据
        setChannel((ChannelHolder) viewHolder, functionItems.get(position));
    }

    private void setChannel(ChannelHolder holder, HistorySearchEntity.FuwuDTO.HitsDTO functionItem) {
        // The test uses contains, so an icon string with "http" anywhere is loaded as given.
        // Others, such as "img/a.png", load from basePhotoUrl + "img/a.png". Either way Glide
        // shows baisemoren if the load fails. sourceAsMap and icon must be non-null.
        if(functionItem.sourceAsMap.icon.contains("http")){
            Glide.with(mContext).load(functionItem.sourceAsMap.icon).error(R.mipmap.baisemoren).into(holder.iv_icon);
        }else{
            Glide.with(mContext).load(homeSearchApi.basePhotoUrl + functionItem.sourceAsMap.icon).error(R.mipmap.baisemoren).into(holder.iv_icon);
        }
        // The title goes into tv_cnname and tlName into tv_tlname.
        holder.tv_cnname.setText(functionItem.sourceAsMap.title);
        holder.tv_tlname.setText(functionItem.sourceAsMap.tlName);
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

        private ImageView iv_icon;
        private TextView tv_cnname, tv_tlname;
        private LinearLayout rl_root;

        public ChannelHolder(View view, final OnItemClickListener mOnItemClickListener) {
            super(view);
            //获得Item的控件，在这里初始化
            iv_icon = view.findViewById(R.id.iv_icon);
            tv_cnname = view.findViewById(R.id.tv_cnname);
            tv_tlname = view.findViewById(R.id.tv_tlname);
            rl_root = view.findViewById(R.id.rl_root);
            rl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // NO_POSITION is skipped so a row that is being removed or awaiting layout
                        // never reports an index.
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            mOnItemClickListener.onFWItemList(v, pos);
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
        public void onFWItemList(View v, int position);
    }
}
