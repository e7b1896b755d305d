package com.minerex.sannan;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the platform's own TabHost run: Robolectric's built-in TabHost shadow adds no tab views to
 * the TabWidget and calls the tab listener again for the current tab, which HomeActivity's
 * listener (it ends with setCurrentTab) would repeat without end. Named in robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
