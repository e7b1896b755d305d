/*
 * Feeds a RecyclerView from a caller-supplied list of MessageEntity, one item_message row per
 * entry. onCreateViewHolder builds a ChannelHolder that finds the row's views once and saves
 * ll_root's inflated params. onBindViewHolder hands the holder and its list entry to setChannel,
 * which copies the entity's type, time, title, message and image resource into those views.
 * setChannel also swaps ll_root's params depending on whether the holder sits at layout position
 * zero, relying on the params the holder saved.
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
import com.minerex.sannan.entity.MessageEntity;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Kept by reference as passed in; a null list is treated as empty by getItemCount.
     */
    private List<MessageEntity> messageEntity;

    public MessageAdapter(Context mContext, List<MessageEntity> messageEntity) {
        this.mContext = mContext;
        this.messageEntity = messageEntity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Passing the parent with attachToRoot false gives the row layout params built for the
        // RecyclerView while leaving the attaching to RecyclerView itself.
        View view = inflater.inflate(R.layout.item_message, parent, false);
        return new ChannelHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder ignores viewType and only ever creates
        // ChannelHolder.
        setChannel((ChannelHolder) holder, messageEntity.get(position));
    }

    private void setChannel(ChannelHolder holder, MessageEntity entity) {
        final int position = holder.getLayoutPosition();
        holder.tv_name.setText(entity.type);
        holder.tv_time.setText(entity.time);
        holder.tv_title.setText(entity.title);
        holder.tv_message.setText(entity.message);
        // The icon is set as the view's background, not its image source, so it is stretched to
        // the view's bounds.
        holder.iv_type.setBackgroundResource(entity.localImg);
        // Only the row at layout position 0 gets fresh wrap-content params with zero left margin.
        // These replace whatever params ll_root had, including any other margins; other rows get
        // the params from the layout file back.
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

    /**
     * Resolves the name as a drawable in the app's own package and shows it; any exception from
     * the lookup or the set is printed and swallowed, and the call returns normally.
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
        return messageEntity == null ? 0 : messageEntity.size();
    }

    class ChannelHolder extends RecyclerView.ViewHolder {
        private TextView tv_name, tv_time, tv_title, tv_message;
        private ImageView iv_type;
        private LinearLayout ll_root, ll_message;
        /**
         * The ll_root params as inflated from the layout file, saved once per holder so setChannel
         * can put them back when a holder that showed row 0 is recycled for another row.
         */
        private ViewGroup.LayoutParams params;

        public ChannelHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_message = itemView.findViewById(R.id.tv_message);
            iv_type = itemView.findViewById(R.id.iv_type);
            ll_message = itemView.findViewById(R.id.ll_message);
            ll_root = itemView.findViewById(R.id.ll_root);
            params = ll_root.getLayoutParams();
        }
    }

}
