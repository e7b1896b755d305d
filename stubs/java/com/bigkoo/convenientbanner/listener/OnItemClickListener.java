// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner.listener.OnItemClickListener).
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    /** position: the index of the tapped page's data */
    void onItemClick(int position);
}
