/*
 * Binds a list of CenterListEntity records to card rows inflated from item_card. Each row shows
 * the type name, the part of createTime before its first space, the title and the content rendered
 * from HTML. RecyclerView calls onCreateViewHolder to inflate a row and hand it the current
 * listener, then onBindViewHolder, which fills the row through setChannel. Taps on a row's root go
 * to OnItemClickListener.onMessageItemList with the row's adapter position. The card in layout
 * position 0 gets its own params with a 20 px left margin, and every other card gets back the
 * params its holder saved at creation.
 */
package com.minerex.sannan.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minerex.sannan.R;
import com.minerex.sannan.entity.CenterListEntity;

import java.util.List;

public class RcyCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept as passed in; a null list makes getItemCount report zero rows rather than failing.
     */
    private List<CenterListEntity> functionItems;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    /**
     * 构造方法，传入数据
     *
     * @param context
     * @param functionItems
     */
    public RcyCardAdapter(Context context, List<CenterListEntity> functionItems) {
        mContext = context;
        this.functionItems = functionItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // 绑定布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_card, viewGroup, false);
        // 实例化viewholder
        // The holder keeps the listener it gets here. Call setOnItemClickListener before rows are
        // created, or those rows never report clicks.
        return new ChannelHolder(view,mOnItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // 绑定数据
        setChannel((ChannelHolder) viewHolder, functionItems.get(position));
    }

    private void setChannel(ChannelHolder holder, CenterListEntity functionItem) {
        // The holder's current layout slot, not the data index; it decides below whether this card
        // gets the first-card margin.
        int position = holder.getLayoutPosition();
        holder.tv_type.setText(functionItem.typeName);

        // Only the text before the first space is shown, so "D T" becomes "D". When createTime is
        // empty, tv_time is not set and keeps whatever text the holder last had.
        if(!TextUtils.isEmpty(functionItem.createTime)){
            String[] dateAndTime = functionItem.createTime.split(" ");
            holder.tv_time.setText(dateAndTime[0]);
        }
        holder.tv_title.setText(functionItem.title);
        holder.tv_content.setText(Html.fromHtml(functionItem.content));
        // Both branches set params because holders are recycled: without the else, a holder that
        // once showed card 0 would keep the 20 px margin for later cards.
        if (position == 0) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = 20;//单位px
            holder.rl_root.setLayoutParams(lp);
        } else {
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
            // getIdentifier looks a drawable up by its name in this app's package and returns 0
            // when no drawable matches; any exception is printed and the ImageView is left as it
            // was.
            imageId = mContext.getResources().getIdentifier(image, "drawable", mContext.getPackageName());
            imageView.setImageResource(imageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return functionItems == null ? 0 : functionItems.size();
    }

    /**
     * 自己定义的ViewHolder，持有每个Item的的所有界面元素
     */
    class ChannelHolder extends RecyclerView.ViewHolder {

        private TextView tv_type,tv_time,tv_title,tv_content;
        private LinearLayout rl_root;
        /** rl_root's params from item_card, put back for every row but the first. */
        private ViewGroup.LayoutParams params;

        public ChannelHolder(View view, final OnItemClickListener mOnItemClickListener) {
            super(view);
            //获得Item的控件，在这里初始化
            tv_type = view.findViewById(R.id.tv_type);
            tv_time = view.findViewById(R.id.tv_time);
            tv_title = view.findViewById(R.id.tv_title);
            tv_content = view.findViewById(R.id.tv_content);
            rl_root = view.findViewById(R.id.rl_root);
            params = rl_root.getLayoutParams();
            rl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // getAdapterPosition returns NO_POSITION while the row is being removed or
                        // an adapter change awaits layout; such clicks are dropped rather than
                        // reporting a stale index.
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            mOnItemClickListener.onMessageItemList(v, pos);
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
        // A null listener turns click reporting off for holders created afterwards.
        this.mOnItemClickListener = mOnItemClickListener;
    }


    public interface OnItemClickListener {
        public void onMessageItemList(View v, int position);
    }
}
