/*
 * Lists organisation entries (OrgListDTO) in a RecyclerView, one row per entry, showing the
 * entry's name and, for three specific names, a fixed Unicode-escaped caption beside it.
 * onBindViewHolder fills the row through setChannel and then attaches a click handler that passes
 * the bound position to the registered listener. The listener field is read when a click happens,
 * so it can be set before or after rows are bound. setImage is a separate helper that looks up a
 * drawable by name in the app's own package.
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
import com.minerex.sannan.entity.GovBusinessEntity;

import java.util.List;

public class ContactDepartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Read directly by getItemCount and onBindViewHolder. A null list gives zero rows.
     */
    private List<GovBusinessEntity.DataDTO.OrgListDTO> functionItems;

    public ContactDepartAdapter(Context mContext, List<GovBusinessEntity.DataDTO.OrgListDTO> functionItems) {
        this.mContext = mContext;
        this.functionItems = functionItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.contact_department_index, parent, false);
        return new ChannelHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates ChannelHolder.
        setChannel((ChannelHolder) holder, functionItems.get(position));
        //设置点击监听事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是不是为空（先前设置的监听器）
                if (listener != null) {
                    Log.e("click", "!");
                    // Reports the position given to this bind call.
                    listener.onItemClick(position);  //监听器中传递数据即可
                }
            }
        });
    }

    /**
     * name must be non-null because equals and contains are called on it. The first and third
     * cases need an exact match, while the second matches any name that contains that text.
     */
    private void setChannel(ChannelHolder holder, GovBusinessEntity.DataDTO.OrgListDTO entity) {
        int position = holder.getLayoutPosition();
        if (entity.name.equals("山南市残疾人联合会")) {
            holder.zw_left.setText("\u0f63\u0fb7\u0f7c\u0f0b\u0f41\u0f0b\u0f42\u0fb2\u0f7c\u0f44\u0f0b\u0f41\u0fb1\u0f7a\u0f62\u0f0b\u0f51\u0f56\u0f44\u0f0b\u0f54\u0f7c\u0f0b\u0f66\u0f90\u0fb1\u0f7c\u0f53\u0f0b\u0f45\u0f53\u0f0b\u0f58\u0f49\u0f58\u0f0b\u0f60\u0f56\u0fb2\u0f7a\u0f63\u0f0b\u0f63\u0fb7\u0f53\u0f0b\u0f5a\u0f7c\u0f42\u0f66\u0f0b");
        } else if (entity.name.contains("山南市委组织部")) {
            holder.zw_left.setText("\u0f63\u0fb7\u0f7c\u0f0b\u0f41\u0f0b\u0f42\u0fb2\u0f7c\u0f44\u0f0b\u0f68\u0f74\u0f51\u0f0b\u0f62\u0fa9\u0f0b\u0f60\u0f5b\u0f74\u0f42\u0f66\u0f0b\u0f54\u0f74\u0f60\u0f74\u0f0b");
        } else if (entity.name.equals("山南市统战部")) {
            holder.zw_left.setText("\u0f63\u0fb7\u0f7c\u0f0b\u0f41\u0f0b\u0f42\u0fb2\u0f7c\u0f44\u0f0b\u0f41\u0fb1\u0f7a\u0f62\u0f0b\u0f60\u0f50\u0f56\u0f0b\u0f55\u0fb1\u0f7c\u0f42\u0f66\u0f0b\u0f42\u0f45\u0f72\u0f42\u0f0b\u0f42\u0fb1\u0f74\u0f62\u0f0b\u0f54\u0f74\u0f60\u0f74\u0f0b");
        } else {
            // Clearing the caption matters for recycled views, which would otherwise keep the
            // caption of the row they showed before.
            holder.zw_left.setText("");
        }
        // The name is always shown, whichever caption branch ran.
        holder.hw_left.setText(entity.name);
    }

    /**
     * 设置本地drawable图片
     *
     * @param name      图片名
     * @param imageView imageView对象
     */
    public void setImage(String name, ImageView imageView) {
        try {
            // getIdentifier returns 0 when no drawable with this name exists in the package.
            int resId = mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
            imageView.setImageResource(resId);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return functionItems == null ? 0 : functionItems.size();
    }

    /**
     * Only zw_left and hw_left are filled by setChannel.
     */
    class ChannelHolder extends RecyclerView.ViewHolder {
        private TextView zw_left;
        private TextView zw_right;
        private TextView hw_left;
        private TextView hw_right;

        public ChannelHolder(View view) {
            super(view);
            zw_left = view.findViewById(R.id.zw_left);
            zw_right = view.findViewById(R.id.zw_right);
            hw_left = view.findViewById(R.id.hw_left);
            hw_right = view.findViewById(R.id.hw_right);
        }
    }

    /**
     * Public and nullable. Clicks are ignored while it is null.
     */
    public OnItemClickListener listener;

    public static interface OnItemClickListener {
        void onItemClick(int pos);  //传递的数据传在这儿
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
