/*
 * Spaces out a grid RecyclerView with no outer margin: each item's adapter position gives its
 * column, the column decides how the spacing splits between its left and right edges, and every
 * item past the first spanCount gets spacing above it.
 */
package com.minerex.sannan.main.menu;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表的间距：spanCount 列之间和行之间都留 spacing（px），四周不留
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;

    public SpaceItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed or not yet bound has no adapter position, so its offsets stay zero.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        // Each column gives up the same total width, so all cells stay equally wide.
        outRect.left = column * spacing / spanCount;
        // With spanCount 3 and spacing 30: column 0 gets left 0 and right 20, column 1 gets 10 and
        // 10, and column 2 gets 20 and 0. Each gap between neighbours is then 20 + 10 = 30.
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        // Items at positions 0 to spanCount - 1 form the first row, so only later rows get a top
        // gap. This assumes each item takes one span.
        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }
}
