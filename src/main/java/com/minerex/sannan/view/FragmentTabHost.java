package com.minerex.sannan.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Map;

/**
 * TabHost whose tabs are fragments, called like androidx's FragmentTabHost. Each tab's fragment is
 * added once, tagged with the tab's tag, and a tab change hides the other tab fragments and shows
 * it. So the fragments keep their views and their EventBus registration, and get onHiddenChanged.
 * clearAllTabs removes only the tab views: a tab added again under the same tag gets its fragment
 * back.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
    private final Map<String, Class<?>> tabClasses = new HashMap<>();
    private final Map<String, Bundle> tabArgs = new HashMap<>();
    private final Map<String, Fragment> fragments = new HashMap<>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    private OnTabChangeListener mOnTabChangeListener;

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The layout holds the tab bar, the tab content and the fragment container.
     */
    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup();
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
        super.setOnTabChangedListener(this);
    }

    /**
     * The listener is called on every tab change, before the tab's fragment is shown.
     */
    @Override
    public void setOnTabChangedListener(OnTabChangeListener listener) {
        mOnTabChangeListener = listener;
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return new View(mContext);
            }
        });
        tabClasses.put(tabSpec.getTag(), clss);
        tabArgs.put(tabSpec.getTag(), args);
        addTab(tabSpec);
    }

    @Override
    public void onTabChanged(String tabId) {
        if (mOnTabChangeListener != null) {
            mOnTabChangeListener.onTabChanged(tabId);
        }
        // The listener may have moved on to another tab, whose change has shown its own fragment.
        if (tabId.equals(getCurrentTabTag())) {
            showFragment(tabId);
        }
    }

    private void showFragment(String tag) {
        // After the activity is recreated, the fragment manager holds the restored tab fragments.
        for (String tabTag : tabClasses.keySet()) {
            Fragment restored = mFragmentManager.findFragmentByTag(tabTag);
            if (!fragments.containsKey(tabTag) && restored != null) {
                fragments.put(tabTag, restored);
            }
        }
        Fragment current = fragments.get(tag);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (current == null) {
            current = mFragmentManager.getFragmentFactory().instantiate(mContext.getClassLoader(), tabClasses.get(tag).getName());
            current.setArguments(tabArgs.get(tag));
            transaction.add(mContainerId, current, tag);
        } else {
            transaction.show(current);
        }
        fragments.put(tag, current);
        for (Fragment fragment : fragments.values()) {
            if (fragment != current) {
                transaction.hide(fragment);
            }
        }
        // A reply can change the tabs while the activity is stopped; the shown tab is not worth a
        // crash then.
        transaction.commitAllowingStateLoss();
    }
}
