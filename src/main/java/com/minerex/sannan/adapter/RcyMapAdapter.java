/*
 * Binds MapListEntity records to rows from item_map, showing department, address and the distance
 * from a fixed reference point. The reference latitude and longitude are stored once at
 * construction. Each bind passes them, together with the entry's mapLongitude and mapLatitude, to
 * CountDistanceUtil.Distance. The result is shown in metres below 1000 and in kilometres
 * otherwise. Taps on a row's root are reported through OnItemClickListener.onMessageItemList with
 * the row's adapter position.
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
import com.minerex.sannan.entity.MapListEntity;
import com.minerex.sannan.utils.CountDistanceUtil;

import java.text.DecimalFormat;
import java.util.List;

public class RcyMapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MapListEntity> functionItems;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    /**
     * The reference point that every row's distance is measured from; nothing in the adapter
     * reassigns it after the constructor.
     */
    private double longitude,latitude;

    /**
     * 构造方法，传入数据
     *
     * @param context
     * @param functionItems
     */
    public RcyMapAdapter(Context context, List<MapListEntity> functionItems, double latitude, double longitude) {
        mContext = context;
        this.functionItems = functionItems;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // 绑定布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_map, viewGroup, false);
        // 实例化viewholder
        // The holder keeps the listener it gets here, so set the listener before rows are created.
        return new ChannelHolder(view,mOnItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // 绑定数据
        setChannel((ChannelHolder) viewHolder, functionItems.get(position));
    }

    private void setChannel(ChannelHolder holder, MapListEntity functionItem) {
        holder.tv_title.setText(functionItem.department);
        holder.tv_address.setText(functionItem.address);
        // Longitude comes before latitude for both points in this call; swapping the order changes
        // every distance shown.
        double distance = CountDistanceUtil.Distance(longitude,latitude,functionItem.mapLongitude,functionItem.mapLatitude);
        // The 1000 threshold treats the result as metres. For example, 523.456 shows "523.46m",
        // while 1234.5 becomes 1.2345 and shows "1.23km". The "#.00" pattern always prints two
        // decimals and has an optional integer digit, so 0.5 shows ".50m".
        if(distance < 1000){
            //不够一公里显示m
            DecimalFormat df = new DecimalFormat("#.00");
            holder.tv_juli.setText(df.format(distance) + "m");
        }else{
            //超过一公里显示km，并且保留两位小数
            DecimalFormat df = new DecimalFormat("#.00");
            holder.tv_juli.setText(df.format(distance/1000) + "km");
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
            // getIdentifier returns 0 when no drawable has this name; exceptions are printed, not
            // thrown.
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

        private TextView tv_address,tv_juli,tv_title;
        private LinearLayout rl_root;

        public ChannelHolder(View view, final OnItemClickListener mOnItemClickListener) {
            super(view);
            //获得Item的控件，在这里初始化
            tv_address = view.findViewById(R.id.tv_address);
            tv_juli = view.findViewById(R.id.tv_juli);
            tv_title = view.findViewById(R.id.tv_title);
            rl_root = view.findViewById(R.id.rl_root);
            rl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // NO_POSITION means the row is leaving or an update is pending, so the
                        // click is ignored instead of reporting a wrong index.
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
        this.mOnItemClickListener = mOnItemClickListener;
    }


    public interface OnItemClickListener {
        public void onMessageItemList(View v, int position);
    }
}
