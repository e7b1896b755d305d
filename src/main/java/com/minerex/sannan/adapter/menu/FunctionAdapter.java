/*
 * Shows a sectioned catalogue of ServersEntity.AppsDTO entries. Entries with isTitle true become
 * header rows (view type 0, layout_function_text), and the rest become grid items (view type 1,
 * layout_grid_item). Each grid item's button shows a selected or an add icon depending on
 * isSelect. Tapping the button on an unselected item asks the OnItemAddListener; only when it
 * returns true is the item marked selected and the whole list rebound so the icon changes. This
 * adapter never clears isSelect, so taps on items that are already selected do nothing.
 */
package com.minerex.sannan.adapter.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minerex.sannan.R;
import com.minerex.sannan.entity.ServersEntity;

import java.util.ArrayList;
import java.util.List;

public class FunctionAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    //数据源
    private List<ServersEntity.AppsDTO> data = new ArrayList<>();

    /**
     * A null argument leaves the empty list created at the field, so the other methods never see
     * null. A non-null list is held by reference rather than copied, so changes made to it outside
     * show up here after a notify call.
     */
    public FunctionAdapter(Context context, List<ServersEntity.AppsDTO> data ) {
        this.context = context;
        //数据源
        if (data != null){
            this.data = data;


        }

        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

       // viewType comes from getItemViewType, where 0 means a title entry and any other value
       // means a grid item.
       return viewType == 0 ? new TitleViewHolder(inflater.inflate(R.layout.layout_function_text, parent, false))
               : new FunctionViewHolder(inflater.inflate(R.layout.layout_grid_item, parent, false));


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        // The binding is chosen by the same isTitle test used for the holder type, so the casts
        // match as long as isTitle has not changed between creating and binding the row.
        if (getItemViewType(index) == 0){

            ((TitleViewHolder)holder).text.setText(data.get(index).zhName);
        }else {

            FunctionViewHolder viewHolder =  (FunctionViewHolder)holder;

            ServersEntity.AppsDTO appsDTO = data.get(index);



            viewHolder.text.setText(appsDTO.zhName);
            viewHolder.tv_menu_zw.setText(appsDTO.tlName);

            viewHolder.btn.setImageResource(appsDTO.isSelect ? R.drawable.ic_block_selected : R.drawable.ic_block_add);

            viewHolder.btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The entry is fetched again at click time from the bind-time index, so that
                    // index must still point at the same entry when the button is tapped.
                    ServersEntity.AppsDTO itemModel = data.get(index);

                    if (!itemModel.isSelect){

                        if (listener != null){

                            // add returns whether the item was accepted; false leaves isSelect
                            // false and the add icon in place. With no listener set, the tap does
                            // nothing.
                            if (listener.add(itemModel)){

                                itemModel.isSelect = true;

                                // A full rebind is used so that this button and any related rows
                                // show the new selected state.
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
        }
    }


    public void setImage(String url, ImageView imageView) {
        try {
            imageView.setImageResource(context.getResources().getIdentifier(url, "drawable", context.getPackageName()));

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public int getItemViewType(int position) {

        // onCreateViewHolder and onBindViewHolder both depend on exactly these values: 0 for
        // titles and 1 for items.
        return data.get(position).isTitle ? 0 : 1;
    }

    @Override
    public int getItemCount() {

        return data.size();
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder{

        private TextView text;

        public TitleViewHolder(View view) {
            super(view);

            text = view.findViewById(R.id.text);
        }
    }

    private class FunctionViewHolder extends RecyclerView.ViewHolder{

        private ImageView iv;
        private TextView text;
        private TextView tv_menu_zw;
        private ImageView btn;

        public FunctionViewHolder(View view) {
            super(view);

            iv = view.findViewById(R.id.iv);
            text = view.findViewById(R.id.text);
            tv_menu_zw = view.findViewById(R.id.tv_menu_zw);
            btn = view.findViewById(R.id.btn);

        }
    }


    /**
     * Decides whether an unselected item may be added, and its result gates the change to
     * isSelect.
     */
    private OnItemAddListener listener;

    public interface OnItemAddListener{

        boolean add(ServersEntity.AppsDTO data);
    }

    public void setOnItemAddListener(OnItemAddListener listener){

        this.listener = listener;
    }
}
