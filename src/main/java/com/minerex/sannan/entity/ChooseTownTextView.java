/*
 * Node view for a town from GovGetOidEntity. It shows the town's name, shows the check icon only
 * while the town's isCheck is set, and always hides the arrow. toggle is overridden empty, so
 * expanding or collapsing the node leaves the view unchanged.
 */
package com.minerex.sannan.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minerex.sannan.R;
import com.unnamed.b.atv.model.TreeNode;

public class ChooseTownTextView extends TreeNode.BaseNodeViewHolder<GovGetOidEntity.GovCityListDTO.GovCountyListDTO.GovTownListDTO> {
    private ImageView arrowView;
    private ImageView right_button;
    private TextView tvValue;

    public ChooseTownTextView(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, GovGetOidEntity.GovCityListDTO.GovCountyListDTO.GovTownListDTO value) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_icon_node, null, false);
        this.tvValue = view.findViewById(R.id.node_value);
        this.arrowView = view.findViewById(R.id.arrow_icon);
        this.right_button = view.findViewById(R.id.right_button);
        // The arrow is hidden in every case, whether or not villages sit below the town node.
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
