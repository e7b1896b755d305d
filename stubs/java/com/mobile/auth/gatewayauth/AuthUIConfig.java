// Stand-in for Aliyun one-key phone login (com.mobile.auth.gatewayauth.AuthUIConfig): the sign-in page's
// look, kept by name (e.g. "logoOffsetY"); this stand-in shows no page.
package com.mobile.auth.gatewayauth;

import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

public class AuthUIConfig {
    final Map<String, Object> values = new HashMap<>();

    public static class Builder {
        private final AuthUIConfig config = new AuthUIConfig();

        private Builder set(String name, Object value) {
            config.values.put(name, value);
            return this;
        }

        public Builder setLogoOffsetY(int value) {
            return set("logoOffsetY", value);
        }

        public Builder setSloganOffsetY(int value) {
            return set("sloganOffsetY", value);
        }

        public Builder setNumFieldOffsetY(int value) {
            return set("numFieldOffsetY", value);
        }

        public Builder setLogBtnOffsetY(int value) {
            return set("logBtnOffsetY", value);
        }

        public Builder setPrivacyOffsetY(int value) {
            return set("privacyOffsetY", value);
        }

        public Builder setNavReturnImgPath(String value) {
            return set("navReturnImgPath", value);
        }

        public Builder setNavReturnImgWidth(int value) {
            return set("navReturnImgWidth", value);
        }

        public Builder setNavReturnImgHeight(int value) {
            return set("navReturnImgHeight", value);
        }

        public Builder setNavReturnScaleType(ImageView.ScaleType value) {
            return set("navReturnScaleType", value);
        }

        public Builder setLogoImgPath(String value) {
            return set("logoImgPath", value);
        }

        public Builder setLogoWidth(int value) {
            return set("logoWidth", value);
        }

        public Builder setLogoHeight(int value) {
            return set("logoHeight", value);
        }

        public Builder setSloganText(String value) {
            return set("sloganText", value);
        }

        public Builder setSloganTextSize(int value) {
            return set("sloganTextSize", value);
        }

        public Builder setSloganTextColor(int value) {
            return set("sloganTextColor", value);
        }

        public Builder setLogBtnText(String value) {
            return set("logBtnText", value);
        }

        public Builder setLogBtnTextColor(int value) {
            return set("logBtnTextColor", value);
        }

        public Builder setLogBtnTextSize(int value) {
            return set("logBtnTextSize", value);
        }

        public Builder setLogBtnBackgroundPath(String value) {
            return set("logBtnBackgroundPath", value);
        }

        public Builder setPrivacyBefore(String value) {
            return set("privacyBefore", value);
        }

        public Builder setPrivacyEnd(String value) {
            return set("privacyEnd", value);
        }

        public Builder setVendorPrivacyPrefix(String value) {
            return set("vendorPrivacyPrefix", value);
        }

        public Builder setVendorPrivacySuffix(String value) {
            return set("vendorPrivacySuffix", value);
        }

        public Builder setSwitchAccHidden(boolean value) {
            return set("switchAccHidden", value);
        }

        public Builder setLogBtnToastHidden(boolean value) {
            return set("logBtnToastHidden", value);
        }

        public Builder setNavColor(int value) {
            return set("navColor", value);
        }

        public Builder setStatusBarColor(int value) {
            return set("statusBarColor", value);
        }

        public Builder setWebViewStatusBarColor(int value) {
            return set("webViewStatusBarColor", value);
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return set("appPrivacyOne", new String[]{name, url});
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            return set("appPrivacyTwo", new String[]{name, url});
        }

        public AuthUIConfig create() {
            return config;
        }
    }
}
