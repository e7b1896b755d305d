/*
 * Node view for a county from GovGetOidEntity. It shows the county's name and shows the check icon
 * only when the county's isCheck is set, and it always hides the expand arrow. The empty toggle
 * override means expanding or collapsing the node leaves this view unchanged.
 */
package com.minerex.sannan.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minerex.sannan.R;
import com.unnamed.b.atv.model.TreeNode;

public class ChooseAreaTextView extends TreeNode.BaseNodeViewHolder<GovGetOidEntity.GovCityListDTO.GovCountyListDTO> {
    private ImageView arrowView;
    private ImageView right_button;
    private TextView tvValue;

    public ChooseAreaTextView(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, GovGetOidEntity.GovCityListDTO.GovCountyListDTO value) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_icon_node, null, false);
        this.tvValue = view.findViewById(R.id.node_value);
        this.arrowView = view.findViewById(R.id.arrow_icon);
        this.right_button = view.findViewById(R.id.right_button);
        // The arrow is always hidden, whether or not the node has children.
        this.arrowView.setVisibility(View.GONE);
        this.tvValue.setText(value.name);
        if (value.isCheck) {
            this.right_button.setVisibility(View.VISIBLE);
        } else {
            this.right_button.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void toggle(boolean active) {
    }
}
