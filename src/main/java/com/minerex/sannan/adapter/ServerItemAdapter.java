/*
 * Binds FunctionItem entries to server tiles from item_server. Each tile shows name and zwName
 * over a background taken from the item's localIcon resource id. It registers no click listener.
 * Each holder saves rl_root's params from the layout file when it is created. On bind, the tile in
 * layout position 0 gets fresh params, and every other tile gets its holder's saved params back.
 */
package com.minerex.sannan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minerex.sannan.R;
import com.minerex.sannan.entity.FunctionItem;

import java.util.List;

public class ServerItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FunctionItem> functionItems;
    private Context mContext;

    /**
     * 构造方法，传入数据
     *
     * @param context
     * @param functionItems
     */
    public ServerItemAdapter(Context context, List<FunctionItem> functionItems) {
        mContext = context;
        this.functionItems = functionItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // 绑定布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_server, viewGroup, false);
        // 实例化viewholder
        return new ChannelHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // 绑定数据
        setChannel((ChannelHolder) viewHolder, functionItems.get(position));
    }

    private void setChannel(ChannelHolder holder, FunctionItem functionItem) {
        // The holder's current layout slot, used only to tell whether this is the first tile.
        int position = holder.getLayoutPosition();
        holder.tv_server_hw.setText(functionItem.name);
        holder.tv_server_zw.setText(functionItem.zwName);
        // localIcon is used directly as a drawable resource id, so it must be a valid one; name
        // fills tv_server_hw and zwName fills tv_server_zw.
        holder.rl_server.setBackgroundResource(functionItem.localIcon);
        if (position == 0) {
            // The new params are WRAP_CONTENT in both directions, with a zero left margin. Other
            // tiles get the params from the layout file back.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = 0;//单位px
            holder.rl_root.setLayoutParams(lp);
        } else {
            // Restoring is needed because holders are recycled: a holder that once showed tile 0
            // would otherwise keep its replacement params.
            holder.rl_root.setLayoutParams(holder.params);
        }
    }

    /**
     * 加载图片
     *
     * @param image
     * @param imageView
     */
    public void setImage(String image, ImageView imageView) {
        int imageId = 0;
        try {
            // getIdentifier resolves the drawable by name and returns 0 when none matches; any
            // exception is printed and the view is left unchanged.
            imageId = mContext.getResources().getIdentifier(image, "drawable", mContext.getPackageName());
            imageView.setImageResource(imageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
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

        private RelativeLayout rl_root;
        private TextView tv_server_zw;
        private TextView tv_server_hw;
        private RelativeLayout rl_server;
        /**
         * rl_root's params as inflated from the layout file; setChannel puts them back for every
         * tile except the first.
         */
        private ViewGroup.LayoutParams params;

        public ChannelHolder(View view) {
            super(view);
            //获得Item的控件，在这里初始化
            tv_server_zw = view.findViewById(R.id.tv_server_zw);
            tv_server_hw = view.findViewById(R.id.tv_server_hw);
            rl_server = view.findViewById(R.id.rl_server);
            rl_root = view.findViewById(R.id.rl_root);
            // Read before any bind replaces rl_root's params, so it captures the layout file's
            // values.
            params = rl_root.getLayoutParams();
        }
    }
}
