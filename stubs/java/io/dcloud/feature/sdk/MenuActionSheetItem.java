// Stand-in for the DCloud uni mini-program runtime's capsule-menu entry (io.dcloud.feature.sdk.MenuActionSheetItem).
package io.dcloud.feature.sdk;

public class MenuActionSheetItem {
    final String title;
    final String id;

    public MenuActionSheetItem(String title, String id) {
        this.title = title;
        this.id = id;
    }
}
