/*
 * Lists NewsManagerEntity items in item_news rows, showing no more than three, each with a title
 * picked by the stored language setting, a release time and an image fetched by Glide.
 * onCreateViewHolder passes the listener held at that moment into ChannelHolder, whose row click
 * reports the current adapter position. setChannel reads the language flag from SPUtils on every
 * bind, so a changed setting shows once rows are rebound.
 */
package com.minerex.sannan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minerex.sannan.R;
import com.minerex.sannan.entity.NewsManagerEntity;
import com.minerex.sannan.utils.SPUtils;
import com.bumptech.glide.Glide;

import java.util.List;

public class NewsManagetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<NewsManagerEntity> newsEntities;

    public NewsManagetAdapter(Context mContext, List<NewsManagerEntity> newsEntities) {
        this.mContext = mContext;
        this.newsEntities = newsEntities;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.item_news, parent, false);
        // The listener is captured when the holder is made, so setOnItemClickListener must be
        // called before the list first lays out; a later call does not reach holders that already
        // exist.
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

    private void setChannel(ChannelHolder holder, NewsManagerEntity entity) {
        final int position = holder.getLayoutPosition();
        // Selects the "shannan_setting" store before the static get below reads from it; the get
        // depends on this call coming first.
        SPUtils.getInstance(mContext, "shannan_setting");
        String language = (String) SPUtils.get("isLanguage", "");
        // "1" picks the Tibetan title; any other value, including the default "" when the key is
        // unset, picks the Chinese one. The release time is the same in both branches.
        if (language.equals("1")){
            holder.tv_news_title.setText(entity.newsTibetanTitle);
            holder.tv_news_time.setText(entity.nesReleaseTime);
        }else{
            holder.tv_news_title.setText(entity.newsChineseTitle);
            holder.tv_news_time.setText(entity.nesReleaseTime);
        }
        // Loaded asynchronously; if the URL cannot be loaded, temp_news is shown instead.
        Glide.with(mContext)
                .load(entity.newsImgUrl)
                .error(R.mipmap.temp_news)
                .into(holder.img_news);
    }

    /**
     * Resolves a drawable by name in the app package and sets it; any exception is printed and
     * swallowed.
     */
    public void setImage(String url, ImageView img) {
        try {
            img.setImageResource(mContext.getResources().getIdentifier(url, "drawable",
                    mContext.getPackageName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shows at most the first three news items
    @Override
    public int getItemCount() {
        return newsEntities == null ? 0 : Math.min(newsEntities.size(), 3);
    }

    class ChannelHolder extends RecyclerView.ViewHolder {
        private TextView tv_news_title, tv_news_time;
        private ImageView img_news;

        public ChannelHolder(@NonNull View itemView, OnItemClickListener onClickListener) {
            super(itemView);
            tv_news_title = itemView.findViewById(R.id.tv_news_title);
            tv_news_time = itemView.findViewById(R.id.tv_news_time);
            img_news = itemView.findViewById(R.id.img_news);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        int adapterPosition = getAdapterPosition();
                        // NO_POSITION is returned while the item's position is unknown, for
                        // example after it was removed and before the next layout, so such clicks
                        // are dropped.
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            onClickListener.onItemClicked(v, adapterPosition);
                        }
                    }
                }
            });
        }
    }

}
