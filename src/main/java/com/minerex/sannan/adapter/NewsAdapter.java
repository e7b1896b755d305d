/*
 * Shows a list of NewsEntity as item_news rows with a title, a time and a local image.
 * onCreateViewHolder inflates the row and has ChannelHolder find its three views once;
 * onBindViewHolder passes the holder and its entry to setChannel, which writes the entity's fields
 * into them. Rows are display-only: no click handling is attached.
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
import com.minerex.sannan.entity.NewsEntity;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<NewsEntity> newsEntities;

    public NewsAdapter(Context mContext, List<NewsEntity> newsEntities) {
        this.mContext = mContext;
        this.newsEntities = newsEntities;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.item_news, parent, false);
        return new ChannelHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // ChannelHolder is the only holder this adapter creates, so the cast holds.
        setChannel((ChannelHolder) holder, newsEntities.get(position));
    }

    private void setChannel(ChannelHolder holder, NewsEntity entity) {
        final int position = holder.getLayoutPosition();
        holder.tv_news_title.setText(entity.title);
        holder.tv_news_time.setText(entity.time);
        // localImg is used directly as a drawable resource id.
        holder.img_news.setImageResource(entity.localImg);
    }

    /**
     * Resolves a drawable by name within the app package and sets it on the view; any exception is
     * printed and swallowed.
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
        // A null list gives zero rows.
        return newsEntities == null ? 0 : newsEntities.size();
    }

    class ChannelHolder extends RecyclerView.ViewHolder {
        private TextView tv_news_title, tv_news_time;
        private ImageView img_news;

        public ChannelHolder(@NonNull View itemView) {
            super(itemView);
            tv_news_title = itemView.findViewById(R.id.tv_news_title);
            tv_news_time = itemView.findViewById(R.id.tv_news_time);
            img_news = itemView.findViewById(R.id.img_news);
        }
    }

}
