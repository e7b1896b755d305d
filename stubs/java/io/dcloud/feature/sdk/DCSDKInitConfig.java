// Stand-in for the DCloud uni mini-program runtime's start settings (io.dcloud.feature.sdk.DCSDKInitConfig).
package io.dcloud.feature.sdk;

import java.util.List;

/**
 * Only isInitialize looks at this object, so the capsule, menu and background settings change
 * nothing here, unlike the real runtime, which applies them.
 */
public class DCSDKInitConfig {
    boolean capsule;
    String menuFontSize;
    String menuFontColor;
    String menuFontWeight;
    List<MenuActionSheetItem> menuItems;
    boolean enableBackground;

    public static class Builder {
        private final DCSDKInitConfig config = new DCSDKInitConfig();

        public Builder setCapsule(boolean capsule) {
            config.capsule = capsule;
            return this;
        }

        public Builder setMenuDefFontSize(String size) {
            config.menuFontSize = size;
            return this;
        }

        public Builder setMenuDefFontColor(String color) {
            config.menuFontColor = color;
            return this;
        }

        public Builder setMenuDefFontWeight(String weight) {
            config.menuFontWeight = weight;
            return this;
        }

        public Builder setMenuActionSheetItems(List<MenuActionSheetItem> items) {
            config.menuItems = items;
            return this;
        }

        public Builder setEnableBackground(boolean enable) {
            config.enableBackground = enable;
            return this;
        }

        public DCSDKInitConfig build() {
            return config;
        }
    }
}
