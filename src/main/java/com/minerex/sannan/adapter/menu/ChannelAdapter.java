/*
 * Backs an editable grid of chosen ServersEntity.AppsDTO entries, with rows inflated from
 * layout_header_grid_item. Each bind sets the texts, a Glide icon and a delete button that is
 * shown only while isEdit is true. A delete tells the OnItemDeleteListener and then removes the
 * item from mSortedList, and it is refused once three or fewer items remain. itemMove reorders the
 * list during drags, and a tap on a row reports that row's current model. Setting isGetData makes
 * the next bind pass the whole list to the OnDataListener once.
 */
package com.minerex.sannan.adapter.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.minerex.sannan.R;
import com.minerex.sannan.entity.ServersEntity;
import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mContext;
    private List<ServersEntity.AppsDTO> mSortedList;

    /**
     * The first setChannel call after this is set clears it again, so the OnDataListener fires at
     * most once per setting, and only if some row is bound afterwards.
     */
    public boolean isGetData = false;//判断是否经过了onBindViewHolder
    /**
     * Read only during binding, so a change to it shows on rows only after they are bound again.
     */
    public boolean isEdit;

    public ChannelAdapter(Context mContext, List<ServersEntity.AppsDTO> mSortedList) {
        this.mContext = mContext;
        this.mSortedList = mSortedList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){

        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_header_grid_item, parent, false);

        return new ChannelHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){

        setChannel((ChannelHolder) holder, mSortedList.get(position));
    }

    private void setChannel(ChannelHolder holder, ServersEntity.AppsDTO model) {

        int position = holder.getLayoutPosition();


        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });


        if (isEdit){   //编辑模式下显示删除按钮
            holder.btn.setVisibility(View.VISIBLE);
        }else {
            holder.btn.setVisibility(View.GONE);
        }

        holder.text.setText(model.zhName);
        holder.tv_zw.setText(model.tlName);

        Glide.with(mContext).load(model.icon).error(R.mipmap.morentupian).into(holder.iv);

        holder.btn.setImageResource(R.drawable.ic_block_delete);

        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                    // The size is checked at click time. For example, with 4 items the delete goes
                    // ahead and leaves 3, while with 3 items the toast is shown and nothing is
                    // removed.
                    if (mSortedList.size() < 4) {
                        Toast.makeText(mContext, "服务应用最少保留3个", Toast.LENGTH_SHORT).show();
                        return;
                    }

                removeFromSelected(holder);
            }
        });

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The adapter position follows a move at once; NO_POSITION (a row being reset) is skipped.
                if(onClickListener!=null && holder.getAdapterPosition()!=RecyclerView.NO_POSITION){
                    onClickListener.onClick(mSortedList.get(holder.getAdapterPosition()));
                }
            }
        });

        // This runs inside a bind, so the listener gets the live mSortedList as it stands during
        // that layout pass.
        if (isGetData){
            if (onDataListener != null){
                onDataListener.itemData(mSortedList);
            }
            isGetData = false;
        }


    }

    public void setImage(String url,  ImageView imageView) {
        try
        {

            imageView.setImageResource(mContext.getResources().getIdentifier(url, "drawable", mContext.getPackageName()));

        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
    }



    private void removeFromSelected(ChannelHolder holder){


        // The adapter position is used, not the layout position, so an item that itemMove has just
        // moved is deleted from its current index.
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) return;

        notifyItemRemoved(position);

        if (listener != null){

            // The listener gets the model while it is still in the list, before the removal on the
            // next step.
            listener.delete(mSortedList.get(position));
        }
        mSortedList.remove(position);

        // A full rebind after the removal refreshes every row's click handlers and re-reads isEdit
        // and isGetData for each row.
        notifyDataSetChanged();
    }

    /**
     * Moves the element at from to index to by swapping neighbours one step at a time, which
     * shifts everything in between by one place. For example, itemMove(0, 2) on A B C D gives B C
     * A D, and itemMove(2, 0) gives C A B D. Both indices must be valid or Collections.swap
     * throws. notifyItemMoved only animates the move and does not rebind the rows.
     */
    public void itemMove(int from, int to){

        if (from < to){

            for (int i = from; i < to; i++){
                Collections.swap(mSortedList, i, i + 1);
            }
        }else {

            for (int i = from; i > to; i--){
                Collections.swap(mSortedList, i, i - 1);
            }
        }

        notifyItemMoved(from, to);


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mSortedList==null?0:mSortedList.size();

    }

   public  class ChannelHolder extends RecyclerView.ViewHolder{
        private ImageView iv;
        private TextView text;
        private TextView tv_zw;
        private ImageView btn;
        private LinearLayout layout;
        public ChannelHolder(View view) {
            super(view);
            iv = view.findViewById(R.id.iv);
            text = view.findViewById(R.id.text);
            tv_zw = view.findViewById(R.id.tv_zw);
            btn = view.findViewById(R.id.btn);
            layout = view.findViewById(R.id.layout);

        }
    }



    /**
     * Called with the model of a deleted row before it is removed from mSortedList.
     */
    private OnItemDeleteListener listener;

    public void setOnItemDeleteListener(OnItemDeleteListener listener){

        this.listener = listener;
    }

    public interface OnItemDeleteListener{

        void delete(ServersEntity.AppsDTO model);

    }

    /**
     * Receives the whole list from the next bind after isGetData is set to true.
     */
    private OnDataListener onDataListener;

    public void setOnDataListener(OnDataListener onDataListener){

        this.onDataListener = onDataListener;
    }

    public interface OnDataListener{

        void itemData(List<ServersEntity.AppsDTO> date);


    }
    //点击监听
    private OnClickListener onClickListener;

    /**
     * Notified with the model at a row's current adapter position when that row's layout is
     * tapped.
     */
    public void setOnClickListener(OnClickListener onClickListener){

        this.onClickListener = onClickListener;
    }

    public interface OnClickListener{

        void onClick(ServersEntity.AppsDTO itemModel);
    }
}
