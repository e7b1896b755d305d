/*
 * Binds a list of FrZtflDTO theme items into tiles, each showing the item's name, a second label
 * picked from a fixed table keyed on that name, and an icon. onCreateViewHolder inflates a
 * ChannelHolder, and onBindViewHolder hands the holder and the item at that position to
 * setChannel. It then attaches a click handler that forwards the position to the listener given
 * through setOnItemClickListener. Each icon comes either from a local resource id held by the item
 * or from a URL built from picUrl and the item's code, loaded with Glide.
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

public class FrAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Kept by reference and public, so callers can change the list in place, followed by the usual
     * RecyclerView notify calls so rows are rebound.
     */
    public List<GovBusinessEntity.DataDTO.FrZtflDTO> functionItems;
    public OnItemClickListener listener;
    /**
     * Base for remote icon URLs. For example, a picUrl of "base" and a code of 12 gives
     * "base/12.png".
     */
    private String picUrl;

    public FrAdapter(Context context, List<GovBusinessEntity.DataDTO.FrZtflDTO> functionItems, String picUrl) {
        this.mContext = context;
        this.picUrl = picUrl;
        this.functionItems = functionItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.contact_theme_index, parent, false);
        return new ChannelHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because every holder this adapter creates is a ChannelHolder.
        setChannel((ChannelHolder) holder, functionItems.get(position));

        // Holders are recycled, so a new handler replaces the old one on every bind, and it
        // captures the position of this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks made before setOnItemClickListener is called do nothing.
                if (listener != null) {
                    Log.e("click", "!");
                    listener.onItemClick(position);
                }
            }
        });
    }


    private void setChannel(ChannelHolder channelHolder, GovBusinessEntity.DataDTO.FrZtflDTO entity) {
        int position = channelHolder.getLayoutPosition();
        // Names are matched exactly with equals against fourteen fixed names. Any other name takes
        // the last branch, which empties the label so a recycled tile does not keep the previous
        // item's text.
        if (entity.name.equals("生育收养")) {
            channelHolder.zw_text.setText("\u0f56\u0f74\u0f0b\u0f56\u0f59\u0f60\u0f72\u0f0b\u0f42\u0f66\u0f7c\u0f0b\u0f49\u0f62\u0f0b");
        } else if (entity.name.equals("户籍办理")) {
            channelHolder.zw_text.setText("\u0f50\u0f7a\u0f58\u0f0b\u0f50\u0f7c\u0f0b\u0f66\u0f92\u0fb2\u0f74\u0f56\u0f0b\u0f42\u0f49\u0f7a\u0f62\u0f0b");
        } else if (entity.name.equals("民族宗教")){
            channelHolder.zw_text.setText("\u0f58\u0f72\u0f0b\u0f62\u0f72\u0f42\u0f66\u0f0b\u0f40\u0fb1\u0f72\u0f0b\u0f46\u0f7c\u0f66\u0f0b\u0f63\u0f74\u0f42\u0f66\u0f0d");
        } else if (entity.name.equals("教育科研")){
            channelHolder.zw_text.setText("\u0f66\u0fb3\u0f7c\u0f56\u0f0b\u0f42\u0f66\u0f7c\u0f60\u0f72\u0f0b\u0f5a\u0f53\u0f0b\u0f62\u0f72\u0f42\u0f0b\u0f5e\u0f72\u0f56\u0f0b\u0f60\u0f47\u0f74\u0f42\u0f0b");
        } else if (entity.name.equals("入伍服役")){
            channelHolder.zw_text.setText("\u0f51\u0f58\u0f42\u0f0b\u0f5e\u0f56\u0f66\u0f0b\u0f5e\u0f74\u0f0b\u0f56\u0f0b");
        } else if (entity.name.equals("就业创业")){
            channelHolder.zw_text.setText("\u0f63\u0f66\u0f0b\u0f5e\u0f74\u0f42\u0f66\u0f0b\u0f63\u0f66\u0f0b\u0f66\u0f90\u0fb2\u0f74\u0f53\u0f0b");
        } else if (entity.name.equals("设立变更")){
            channelHolder.zw_text.setText("\u0f42\u0f66\u0f62\u0f0b\u0f60\u0f5b\u0f74\u0f42\u0f66\u0f0b\u0f60\u0f55\u0f7c\u0f0b\u0f60\u0f42\u0fb1\u0f74\u0f62\u0f0b");
        } else if (entity.name.equals("更多主题")){
            channelHolder.zw_text.setText("\u0f51\u0f7a\u0f0b\u0f56\u0f66\u0f0b\u0f58\u0f44\u0f0b\u0f56\u0f0b");
        } else if (entity.name.equals("准营准办")){
            channelHolder.zw_text.setText("\u0f42\u0f49\u0f7a\u0f62\u0f0b\u0f60\u0f50\u0f74\u0f66\u0f0b\u0f63\u0f42\u0f0b\u0f41\u0fb1\u0f7a\u0f62\u0f0b\u0f66\u0fa4\u0fb2\u0f7c\u0f51\u0f0b\u0f54\u0f0d");
        } else if (entity.name.equals("资质认证")){
            channelHolder.zw_text.setText("\u0f56\u0fb3\u0f7c\u0f0b\u0f62\u0f72\u0f42\u0f0b\u0f42\u0f72\u0f0b\u0f51\u0f54\u0f44\u0f0b\u0f51\u0f44\u0f7c\u0f66\u0f0b\u0f56\u0f51\u0f7a\u0f53\u0f0b\u0f54\u0f0b\u0f61\u0f72\u0f53\u0f0b\u0f54\u0f60\u0f72\u0f0b\u0f62\u0f0b\u0f66\u0fa4\u0fb2\u0f7c\u0f51\u0f0b");
        } else if (entity.name.equals("年检年审")){
            channelHolder.zw_text.setText("\u0f63\u0f7c\u0f0b\u0f60\u0f41\u0f7c\u0f62\u0f0b\u0f5e\u0f72\u0f56\u0f0b\u0f56\u0f64\u0f7a\u0f62\u0f0b");
        } else if (entity.name.equals("税收财务")){
            channelHolder.zw_text.setText("\u0f41\u0fb2\u0f63\u0f0b\u0f56\u0f66\u0fa1\u0f74\u0f60\u0f72\u0f0b\u0f53\u0f7c\u0f62\u0f0b\u0f51\u0f7c\u0f53\u0f0b");
        }else if (entity.name.equals("人力资源")){
            channelHolder.zw_text.setText("\u0f58\u0f72\u0f0b\u0f64\u0f74\u0f42\u0f66\u0f0b\u0f50\u0f7c\u0f53\u0f0b\u0f41\u0f74\u0f44\u0f66\u0f0d");
        }else if (entity.name.equals("社会保障")){
            channelHolder.zw_text.setText("\u0f66\u0fa4\u0fb1\u0f72\u0f0b\u0f5a\u0f7c\u0f42\u0f66\u0f0b\u0f60\u0f42\u0f53\u0f0b\u0f66\u0fb2\u0f74\u0f44\u0f0b");
        }else{
            channelHolder.zw_text.setText("");
        }
        // The name is always shown as it came, whichever branch set the second label.
        channelHolder.china_text.setText(entity.name);
        // A non-zero img is a local resource id and takes priority over the remote icon.
        if (entity.img != 0){
            // Clearing first cancels any Glide load still pending on this recycled ImageView,
            // which would otherwise land later and cover the local resource.
            Glide.with(mContext).clear(channelHolder.img_menu_icon);
            channelHolder.img_menu_icon.setImageResource(entity.img);
        }else {
            // With no local id, the icon is fetched as picUrl + "/" + code + ".png", and
            // morentupian is shown if the load fails.
            Glide.with(mContext)
                    .load(picUrl+"/"+entity.code+".png")
                    .error(R.mipmap.morentupian)
                    .into(channelHolder.img_menu_icon);
        }

    }

    /**
     * Looks up a drawable by name in the app's own package and puts it on the given view. Any
     * exception is printed and swallowed, so callers get no failure signal.
     */
    public void setImage(String url, ImageView imageView) {
        try {
            int img = mContext.getResources().getIdentifier(url, "drawable",
                    mContext.getPackageName());
            imageView.setImageResource(img);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        return functionItems == null ? 0 : functionItems.size();
    }

    /**
     * Finds the three views once per inflated tile so binding does not search the layout again.
     */
    class ChannelHolder extends RecyclerView.ViewHolder {
        private TextView zw_text, china_text;
        private ImageView img_menu_icon;

        public ChannelHolder(View itemView) {
            super(itemView);
            img_menu_icon = itemView.findViewById(R.id.img_menu_icon);
            zw_text = itemView.findViewById(R.id.zw_text);
            china_text = itemView.findViewById(R.id.china_text);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
