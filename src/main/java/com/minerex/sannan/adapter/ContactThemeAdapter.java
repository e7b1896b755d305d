/*
 * Shows service-theme entries (GrZtflDTO) as icon rows in a RecyclerView. Each row gets the
 * entry's name, a fixed caption picked by exact match of the name against fourteen known names,
 * and an icon. The icon is either a local resource id held by the entity or an image that Glide
 * loads from a URL built from picUrl and the entry's code. Clicks are passed as the bound position
 * to the listener set through setOnItemClickListener, which is read at click time.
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
import com.bumptech.glide.Glide;

import java.util.List;

public class ContactThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Public, so callers can replace or change it. The adapter reads its size and entries
     * directly, so changes need a matching RecyclerView notify call.
     */
    public List<GovBusinessEntity.DataDTO.GrZtflDTO> functionItems;
    /**
     * Base for remote icons: with picUrl "base" and code "42", the loaded URL is "base/42.png".
     */
    private String picUrl;

    public ContactThemeAdapter(Context mContext, List<GovBusinessEntity.DataDTO.GrZtflDTO> functionItems, String picUrl) {
        this.mContext = mContext;
        this.picUrl = picUrl;
        this.functionItems = functionItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.contact_theme_index, parent, false);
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
                    listener.onItemClick(position);  //监听器中传递数据即可
                }
            }
        });
    }

    private void setChannel(ChannelHolder holder, GovBusinessEntity.DataDTO.GrZtflDTO entity) {
        int position = holder.getLayoutPosition();
        // Every test is an exact equals on a non-null name, so a name with extra spaces or
        // different wording falls to the empty caption.
        if (entity.name.equals("生育收养")) {
            holder.zw_text.setText("\u0f56\u0f74\u0f0b\u0f56\u0f59\u0f60\u0f72\u0f0b\u0f42\u0f66\u0f7c\u0f0b\u0f49\u0f62\u0f0b");
        } else if (entity.name.equals("户籍办理")) {
            holder.zw_text.setText("\u0f50\u0f7a\u0f58\u0f0b\u0f50\u0f7c\u0f0b\u0f66\u0f92\u0fb2\u0f74\u0f56\u0f0b\u0f42\u0f49\u0f7a\u0f62\u0f0b");
        } else if (entity.name.equals("民族宗教")) {
            holder.zw_text.setText("\u0f58\u0f72\u0f0b\u0f62\u0f72\u0f42\u0f66\u0f0b\u0f40\u0fb1\u0f72\u0f0b\u0f46\u0f7c\u0f66\u0f0b\u0f63\u0f74\u0f42\u0f66\u0f0d");
        } else if (entity.name.equals("教育科研")) {
            holder.zw_text.setText("\u0f66\u0fb3\u0f7c\u0f56\u0f0b\u0f42\u0f66\u0f7c\u0f60\u0f72\u0f0b\u0f5a\u0f53\u0f0b\u0f62\u0f72\u0f42\u0f0b\u0f5e\u0f72\u0f56\u0f0b\u0f60\u0f47\u0f74\u0f42\u0f0b");
        } else if (entity.name.equals("入伍服役")) {
            holder.zw_text.setText("\u0f51\u0f58\u0f42\u0f0b\u0f5e\u0f56\u0f66\u0f0b\u0f5e\u0f74\u0f0b\u0f56\u0f0b");
        } else if (entity.name.equals("就业创业")) {
            holder.zw_text.setText("\u0f63\u0f66\u0f0b\u0f5e\u0f74\u0f42\u0f66\u0f0b\u0f63\u0f66\u0f0b\u0f66\u0f90\u0fb2\u0f74\u0f53\u0f0b");
        } else if (entity.name.equals("设立变更")) {
            holder.zw_text.setText("\u0f42\u0f66\u0f62\u0f0b\u0f60\u0f5b\u0f74\u0f42\u0f66\u0f0b\u0f60\u0f55\u0f7c\u0f0b\u0f60\u0f42\u0fb1\u0f74\u0f62\u0f0b");
        } else if (entity.name.equals("更多主题")) {
            holder.zw_text.setText("\u0f51\u0f7a\u0f0b\u0f56\u0f66\u0f0b\u0f58\u0f44\u0f0b\u0f56\u0f0b");
        } else if (entity.name.equals("准营准办")) {
            holder.zw_text.setText("\u0f42\u0f49\u0f7a\u0f62\u0f0b\u0f60\u0f50\u0f74\u0f66\u0f0b\u0f63\u0f42\u0f0b\u0f41\u0fb1\u0f7a\u0f62\u0f0b\u0f66\u0fa4\u0fb2\u0f7c\u0f51\u0f0b\u0f54\u0f0d");
        } else if (entity.name.equals("资质认证")) {
            holder.zw_text.setText("\u0f56\u0fb3\u0f7c\u0f0b\u0f62\u0f72\u0f42\u0f0b\u0f42\u0f72\u0f0b\u0f51\u0f54\u0f44\u0f0b\u0f51\u0f44\u0f7c\u0f66\u0f0b\u0f56\u0f51\u0f7a\u0f53\u0f0b\u0f54\u0f0b\u0f61\u0f72\u0f53\u0f0b\u0f54\u0f60\u0f72\u0f0b\u0f62\u0f0b\u0f66\u0fa4\u0fb2\u0f7c\u0f51\u0f0b");
        } else if (entity.name.equals("年检年审")) {
            holder.zw_text.setText("\u0f63\u0f7c\u0f0b\u0f60\u0f41\u0f7c\u0f62\u0f0b\u0f5e\u0f72\u0f56\u0f0b\u0f56\u0f64\u0f7a\u0f62\u0f0b");
        } else if (entity.name.equals("税收财务")) {
            holder.zw_text.setText("\u0f41\u0fb2\u0f63\u0f0b\u0f56\u0f66\u0fa1\u0f74\u0f60\u0f72\u0f0b\u0f53\u0f7c\u0f62\u0f0b\u0f51\u0f7c\u0f53\u0f0b");
        } else if (entity.name.equals("人力资源")) {
            holder.zw_text.setText("\u0f58\u0f72\u0f0b\u0f64\u0f74\u0f42\u0f66\u0f0b\u0f50\u0f7c\u0f53\u0f0b\u0f41\u0f74\u0f44\u0f66\u0f0d");
        } else if (entity.name.equals("社会保障")) {
            holder.zw_text.setText("\u0f66\u0fa4\u0fb1\u0f72\u0f0b\u0f5a\u0f7c\u0f42\u0f66\u0f0b\u0f60\u0f42\u0f53\u0f0b\u0f66\u0fb2\u0f74\u0f44\u0f0b");
        } else {
            // The empty caption also wipes text left from the row a recycled view showed before.
            holder.zw_text.setText("");
        }
        holder.china_text.setText(entity.name);
        // A non-zero img is taken as a local resource id, and zero means "use the remote icon".
        if (entity.img != 0) {
            // Clears any Glide load still pending on this recycled view, so it cannot finish later
            // and overwrite the local icon set next.
            Glide.with(mContext).clear(holder.img_menu_icon);
            holder.img_menu_icon.setImageResource(entity.img);
        } else {
            // If the load fails, morentupian is shown instead. Glide also replaces whatever image
            // the recycled view held.
            Glide.with(mContext).load(picUrl + "/" + entity.code + ".png").error(R.mipmap.morentupian).into(holder.img_menu_icon);
        }
    }

    /**
     * 设置本地drawable图片
     *
     * @param name      图片名
     * @param imageView imageView对象
     */
    public void setImage(String name, ImageView imageView) {
        try {
            // Returns 0 when no drawable with this name exists in the app's package.
            int resId = mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
            imageView.setImageResource(resId);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return functionItems == null ? 0 : functionItems.size();
    }

    class ChannelHolder extends RecyclerView.ViewHolder {
        private ImageView img_menu_icon;
        private TextView zw_text;
        private TextView china_text;

        public ChannelHolder(View view) {
            super(view);
            img_menu_icon = view.findViewById(R.id.img_menu_icon);
            zw_text = view.findViewById(R.id.zw_text);
            china_text = view.findViewById(R.id.china_text);
        }
    }

    /**
     * Public and nullable. Clicks do nothing while it is null.
     */
    public OnItemClickListener listener;

    public static interface OnItemClickListener {
        void onItemClick(int pos);  //传递的数据传在这儿
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
