/*
 * Shows InforManagerEntity names as selectable tabs. The row whose index equals mPosition gets a
 * rounded theme-coloured background and white text, and every other row gets information_bg with
 * dark grey text. When a row is tapped, the listener is told the position and then every row is
 * rebound. For the highlight to move, the listener has to call setmPosition during that callback.
 * mPosition starts at 0, so the first row is highlighted until it is changed.
 */
package com.minerex.sannan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minerex.sannan.R;
import com.minerex.sannan.entity.InforManagerEntity;
import com.minerex.sannan.utils.Constants;

import java.util.List;

public class InforManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;

    private List<InforManagerEntity> entity;
    private OnItemClickListener onItemClickListener;
    /**
     * Index of the highlighted row. No bounds check is made, so a value outside the list leaves
     * every row unhighlighted.
     */
    private int mPosition;

    /**
     * One drawable is shared by the adapter, created on the first bind and set up again on each
     * bind. Only the row matching mPosition uses it.
     */
    private GradientDrawable drawable;

    public InforManagerAdapter(Context context, List<InforManagerEntity> entity) {
        this.mContext = context;
        this.entity = entity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_information_title, parent, false);
        // The listener is captured when the holder is created, so it has to be set before the rows
        // first appear.
        return new ViewHolder(view, onItemClickListener);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        setTextHolder((ViewHolder) holder, entity.get(position), position);
    }

    private void setTextHolder(ViewHolder channelHolder, InforManagerEntity mInforManagerEntity, final int position) {
        channelHolder.tv_hw.setText(mInforManagerEntity.name);

        if (drawable == null) {
            drawable = new GradientDrawable();
        }
        // GradientDrawable takes the radius in pixels, not dp.
        drawable.setCornerRadius(10);
        // A non-empty Constants.themeColor has to be a string that Color.parseColor accepts, such
        // as "#RRGGBB". If it is empty, the app_theme colour resource is used.
        if (!TextUtils.isEmpty(Constants.themeColor)) {
            drawable.setColor(Color.parseColor(Constants.themeColor));
        } else {
            drawable.setColor(mContext.getResources().getColor(R.color.app_theme));
        }

        // Rows are rebound after each click, so every row reapplies either the highlight or the
        // plain style and none keeps a stale look.
        if (position == getmPosition()){
            channelHolder.ll_root.setBackground(drawable);
            channelHolder.tv_hw.setTextColor(Color.parseColor("#FFFFFF"));
        }else {
            channelHolder.ll_root.setBackground(mContext.getResources().getDrawable(R.drawable.information_bg));
            channelHolder.tv_hw.setTextColor(Color.parseColor("#333333"));
        }

    }


    @Override
    public int getItemCount() {
        return entity == null ? 0 : entity.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_hw;
        private LinearLayout ll_root;

        public ViewHolder(View itemView, final OnItemClickListener onClickListener) {
            super(itemView);
            tv_hw = itemView.findViewById(R.id.tv_hw);
            ll_root = itemView.findViewById(R.id.ll_root);
            ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        // The position is read at click time, and NO_POSITION (a row being
                        // removed) skips the callback.
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            onClickListener.onItemClicked(v, pos);
                            // This runs after the listener returns, so a setmPosition made inside
                            // the callback is already applied when every row redraws.
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClicked(View view, int position);

    }

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }
}
