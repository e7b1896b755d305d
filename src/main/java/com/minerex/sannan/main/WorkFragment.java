package com.minerex.sannan.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minerex.sannan.R;
import com.minerex.sannan.base.BaseFragment;

/**
 * 首页
 */
public class WorkFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_work, container, false);
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * 刷新首页
     */
    public void onTypeClick(String type) {
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction();
    }

    public interface ToFragmentListener {
    }
}
