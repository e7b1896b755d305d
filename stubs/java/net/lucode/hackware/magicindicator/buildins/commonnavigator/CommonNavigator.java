// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator): a row
// of the adapter's titles (scrolling sideways, or sharing the width in adjust mode) with its indicator over
// them; the first title starts selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private LinearLayout titles;
    private IPagerIndicator indicator;
    private HorizontalScrollView scroll;

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * The titles and indicator are built at once from the adapter, and later adapter changes are
     * not picked up, since this stub registers no data-set observer.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        build();
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        if (adapter != null) {
            build();
        }
    }

    public void onPageSelected(int position) {
        int count = titles.getChildCount();
        if (position < 0 || position >= count) {
            return;
        }
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titles.getChildAt(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        if (scroll != null) {
            View title = titles.getChildAt(position);
            scroll.smoothScrollTo(title.getLeft() + title.getWidth() / 2 - scroll.getWidth() / 2, 0);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = titles.getChildCount();
        if (position < 0 || position >= count) {
            return;
        }
        float offset = Math.max(0f, Math.min(1f, positionOffset));
        if (indicator != null) {
            indicator.onPageScrolled(titles, position, offset);
        }
        // Only the pair position and position+1 is told, with leftToRight always true, whereas
        // MagicIndicator works out the scroll direction and tells every title that changes.
        if (offset > 0 && position + 1 < count) {
            ((IPagerTitleView) titles.getChildAt(position)).onLeave(position, count, offset, true);
            ((IPagerTitleView) titles.getChildAt(position + 1)).onEnter(position + 1, count, offset, true);
        }
    }

    private void build() {
        removeAllViews();
        Context context = getContext();
        titles = new LinearLayout(context);
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = (View) adapter.getTitleView(context, i);
            titles.addView(title, adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        int width = adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        FrameLayout content = new FrameLayout(context);
        content.addView(titles, new LayoutParams(width, LayoutParams.MATCH_PARENT));
        indicator = adapter.getIndicator(context);
        if (indicator instanceof View) {
            content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (adjustMode) {
            scroll = null;
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scroll = new HorizontalScrollView(context);
            scroll.setHorizontalScrollBarEnabled(false);
            scroll.addView(content, new LayoutParams(width, LayoutParams.MATCH_PARENT));
            addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        onPageSelected(0);
        onPageScrolled(0, 0, 0);
    }
}
