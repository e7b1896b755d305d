/*
 * Node view for the AndroidTreeView library that shows a label and a check button. When the button
 * is tapped, the item's own listener receives the tree node. isCheck chooses between the checked
 * and unchecked icons each time the view is built, so the caller changes the item and rebuilds the
 * view to update it.
 */
package com.minerex.sannan.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minerex.sannan.R;
import com.unnamed.b.atv.model.TreeNode;

public class ChooseAreaHolder extends TreeNode.BaseNodeViewHolder<ChooseAreaHolder.IconTreeItem> {
    private ImageView arrowView;
    private ImageView right_button;
    private TextView tvValue;

    public ChooseAreaHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(final TreeNode node, final IconTreeItem value) {
        // Inflated without a parent; the tree view attaches the returned view itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_choose_area, null, false);
        this.tvValue = view.findViewById(R.id.node_value);
        this.tvValue.setText(value.text);
        this.arrowView = view.findViewById(R.id.arrow_icon);
        this.right_button = view.findViewById(R.id.right_button);
        this.right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps on the button do nothing.
                if (value.itemOnclickLister != null) {
                    value.itemOnclickLister.onItemClick(node);
                }
            }
        });
        // isCheck is a Boolean, so a null value throws on unboxing here; items must be built with
        // true or false.
        if (value.isCheck) {
            this.right_button.setImageResource(R.mipmap.filter_choose_pre);
        } else {
            this.right_button.setImageResource(R.mipmap.filter_choose_nor);
        }
        return view;
    }

    public static class IconTreeItem {
        public Boolean isCheck;
        public ItemOnclickLister itemOnclickLister;
        public String text;

        /**
         * State lives in the item; changing isCheck later does not redraw a node whose view has
         * already been created.
         */
        public IconTreeItem(String text, ItemOnclickLister listener, Boolean isCheck) {
            this.text = text;
            this.itemOnclickLister = listener;
            this.isCheck = isCheck;
        }
    }

    public interface ItemOnclickLister {
        void onItemClick(TreeNode node);
    }
}
