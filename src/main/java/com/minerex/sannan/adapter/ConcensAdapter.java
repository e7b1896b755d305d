/*
 * Shows a list of ConcernsEntity items in a RecyclerView, one inflated row per entry with its
 * title and release time. onCreateViewHolder inflates a row and passes the click listener held at
 * that moment into the new TextHolder, and onBindViewHolder fills that row from the list entry at
 * the same position. Because each holder keeps the listener it was built with,
 * setOnItemClickListener has to be called before rows are created, or those rows report no clicks.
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
import com.minerex.sannan.entity.ConcernsEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ConcensAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Kept as the caller's list, not a copy. A null list shows zero rows.
     */
    private List<ConcernsEntity> entity;

    public ConcensAdapter(Context mContext, List<ConcernsEntity> entity) {
        this.mContext = mContext;
        this.entity = entity;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_zixun_concens, parent, false);
        // The listener is read here, once per holder, and not again when a row is rebound.
        return new TextHolder(view, mOnItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates TextHolder, whatever the
        // viewType.
        setTextHolder((TextHolder) holder, entity.get(position));
    }

    private void setTextHolder(TextHolder holder, ConcernsEntity entity) {
        int position = holder.getLayoutPosition();
        holder.tv_title.setText(entity.title);
        // A createTime that does not match this pattern is only logged, and binding goes on.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        Date curDate = new Date();
        try {
            curDate = formatter.parse(entity.createTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The time shown is releaseTime as given, with no reformatting.
        holder.tv_time.setText(entity.releaseTime);


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView asks for no rows.
        return entity == null ? 0 : entity.size();
    }

    /**
     * Null until setOnItemClickListener is called, and holders created before then keep null.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onMessageItemList(View view, int position);
    }

    class TextHolder extends RecyclerView.ViewHolder {
        private TextView tv_comments;
        private TextView tv_read;
        private TextView tv_time;
        private ImageView img;
        private LinearLayout rl_root;
        private TextView tv_title;


        public TextHolder(View view, OnItemClickListener onClickListener) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            tv_time = view.findViewById(R.id.tv_time);
            img = view.findViewById(R.id.img);
            rl_root = view.findViewById(R.id.rl_root);
            rl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClickListener != null) {
                        // The position is read at click time, so it follows any moves since
                        // binding. NO_POSITION means the row is being removed or is not bound, and
                        // the click is dropped.
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            onClickListener.onMessageItemList(view, pos);
                        }
                    }
                }
            });

        }

    }
}
