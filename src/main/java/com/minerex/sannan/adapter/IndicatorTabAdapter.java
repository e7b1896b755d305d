/*
 * Supplies a pager with fixed fragments and their tab titles by index, so page i pairs
 * tabTitles[i] with fragments.get(i). The page count comes from the titles, so the fragment list
 * needs at least as many entries as there are titles.
 */
package com.minerex.sannan.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.minerex.sannan.base.BaseFragment;

import java.util.List;

public class IndicatorTabAdapter extends FragmentPagerAdapter {
    //标题
    private String[] tabTitles;
    //选项卡
    private final List<BaseFragment> fragments;

    public IndicatorTabAdapter(FragmentManager fm, String[] tabTitles,  List<BaseFragment> fragments) {
        super(fm);
        this.tabTitles = tabTitles;
        this.fragments = fragments;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public int getCount() {
        // With three titles and three fragments, pages 0 to 2 exist. Any extra fragment is never
        // shown.
        return tabTitles.length;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
