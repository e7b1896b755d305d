/*
 * Binds PolicyManagerEntity items to item_policy rows showing a rounded thumbnail, a title and the
 * release time, and reports row clicks to an optional listener. onCreateViewHolder hands the
 * listener held at that moment to ChannelHolder, which wires the whole row's click to report the
 * current adapter position. setChannel picks the thumbnail from the entity's first file: a path
 * containing "http" is loaded as is, any other is appended to the basePhotoUrl of the
 * PolicyManagerApi given to the constructor.
 */
package com.minerex.sannan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minerex.sannan.R;
import com.minerex.sannan.api.PolicyManagerApi;
import com.minerex.sannan.entity.PolicyManagerEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.List;

public class PolicyManagetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Used only for basePhotoUrl, which is read at each bind to prefix relative file paths.
     */
    private PolicyManagerApi api;
    private List<PolicyManagerEntity> newsEntities;

    public PolicyManagetAdapter(Context mContext, List<PolicyManagerEntity> newsEntities,PolicyManagerApi api) {
        this.mContext = mContext;
        this.newsEntities = newsEntities;
        this.api=api;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.item_policy, parent, false);
        // Holders keep the listener passed here; a listener set after holders exist does not reach
        // them.
        return new ChannelHolder(view,mOnItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        setChannel((ChannelHolder) holder, newsEntities.get(position));
    }

    public interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    private void setChannel(ChannelHolder holder, PolicyManagerEntity entity) {
        // fileList must hold at least one entry, and only its first file is used for the
        // thumbnail. An empty or null path hides the image view; any other shows it.
        if(!TextUtils.isEmpty(entity.fileList.get(0).filePath)) {
            // Visibility is set in both branches because holders are recycled: a thumbnail hidden
            // for one row would otherwise stay hidden for the next.
            holder.iv_img.setVisibility(View.VISIBLE);
            if (entity.fileList.get(0).filePath.contains("http")) {
                // On load failure morentupian is shown; the corner radius of 20 is in pixels, so
                // the rounding looks smaller on denser screens.
                Glide.with(mContext)
                        .load(entity.fileList.get(0).filePath)
                        .error(R.mipmap.morentupian)
                        .transform(new RoundedCorners(20))  //垂直水平方向同
                        .into(holder.iv_img);
            } else {
                // Joined by plain string concatenation with no separator added, so exactly one of
                // basePhotoUrl and the path must supply the slash between them.
                Glide.with(mContext)
                        .load(api.basePhotoUrl+entity.fileList.get(0).filePath)
                        .error(R.mipmap.morentupian)
                        .transform(new RoundedCorners(20))  //垂直水平方向同
                        .into(holder.iv_img);
            }
        }else{
            holder.iv_img.setVisibility(View.GONE);
        }
        holder.tv_title.setText(entity.title);
        // tv_content shows the release time, not body text.
        holder.tv_content.setText(entity.releaseTime);
    }

    @Override
    public int getItemCount() {
        return newsEntities == null ? 0 : newsEntities.size();
    }

    class ChannelHolder extends RecyclerView.ViewHolder {
        private ImageView iv_img;
        private TextView tv_title, tv_content;

        public ChannelHolder(@NonNull View itemView, OnItemClickListener onClickListener) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_content = itemView.findViewById(R.id.tv_content);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        int adapterPosition = getAdapterPosition();
                        // Clicks arriving while the position is unknown, such as after a removal
                        // before the next layout, are dropped.
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            onClickListener.onItemClicked(v, adapterPosition);
                        }
                    }
                }
            });
        }
    }
    /**
     * Converts dp to pixels for the current screen density and truncates toward zero; for example
     * 10 dp at density 1.5 gives 15, and 3 dp gives 4.5, returned as 4.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

}
