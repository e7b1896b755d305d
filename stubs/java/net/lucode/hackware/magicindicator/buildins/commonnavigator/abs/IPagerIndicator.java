// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator):
// the mark under the titles, drawn from where the titles lie.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.ViewGroup;

public interface IPagerIndicator {
    /** titles: the row of title views; the mark lies positionOffset (0-1) of the way from title position to the next. */
    void onPageScrolled(ViewGroup titles, int position, float positionOffset);
}
