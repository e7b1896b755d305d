/*
 * Binds ServersEntity.AppsDTO entries into grid rows inflated from layout_grid_item_index, each
 * showing two labels and an icon. setChannel picks the icon source: a bundled drawable when img is
 * non-zero, otherwise a Glide load of icon with a fallback picture. A null entry in the list
 * leaves its row's views untouched, so a recycled row keeps the content of the item it showed
 * before. Row clicks go to the listener set through setOnItemClickListener, carrying the position
 * captured at bind time.
 */
package com.minerex.sannan.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minerex.sannan.R;
import com.minerex.sannan.entity.ServersEntity;
import com.bumptech.glide.Glide;

import java.util.List;

public class ServerMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mContext;
    public List<ServersEntity.AppsDTO> applist;

    public ServerMenuAdapter(Context mContext, List<ServersEntity.AppsDTO> applist) {
        this.mContext = mContext;
        this.applist = applist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){

        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_grid_item_index, parent, false);

        return new ChannelHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position){
        // The cast holds because onCreateViewHolder only ever creates ChannelHolder instances.
        setChannel((ChannelHolder) viewHolder, applist.get(position));

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time. The position is the bind-time value, so it
                // is updated only by a rebind.
                if (listener != null){
                    Log.e("click","!");
                    listener.onItemClick(position);
                }
            }
        });

    }




    private void setChannel(ChannelHolder holder,ServersEntity.AppsDTO model) {

        int position = holder.getLayoutPosition();

        // Unlike the login menu adapter, a null model is tolerated here: nothing is set, and the
        // row's views keep whatever they held before.
        if(model!=null){
            holder.tv_menu_hw.setText(model.zhName);
            holder.tv_menu_zw.setText(model.tlName);
            // Clearing first stops a pending Glide load from an earlier item on this recycled view
            // from overwriting the bundled drawable.
            if(model.img!=0){
                Glide.with(mContext).clear(holder.img_menu_icon);
                holder.img_menu_icon.setImageResource(model.img);
            }else{
                Glide.with(mContext).load(model.icon).error(R.mipmap.morentupian).into(holder.img_menu_icon);
            }
        }




    }

    /**
     * Resolves url as a drawable resource name in this app's package. A thrown exception is only
     * printed.
     */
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


    @Override
    public int getItemCount(){

        // A null list counts as empty, which also keeps onBindViewHolder from being called on it.
        return applist==null?0:applist.size();
    }


    class ChannelHolder extends RecyclerView.ViewHolder{
        private ImageView img_menu_icon;
        private TextView tv_menu_zw;
        private TextView tv_menu_hw;
        private ImageView btn;

        public ChannelHolder(View view){
            super(view);
            img_menu_icon = view.findViewById(R.id.img_menu_icon);
            tv_menu_zw = view.findViewById(R.id.tv_menu_zw);
            tv_menu_hw=view.findViewById(R.id.tv_menu_hw);
            btn = view.findViewById(R.id.btn);


        }
    }
    public OnItemClickListener listener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
