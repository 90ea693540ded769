// Stand-in for the quick-login SDK's page look: takes the settings; no page is shown on this device.
package com.netease.nis.quicklogin.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

public class UnifyUiConfig {
    /**
     * Each setter here drops its arguments, addCustomView included, and build ignores the context
     * and returns an empty config, whereas the SDK's builder keeps every value and custom view for
     * the login page it draws.
     */
    public static class Builder {
        public Builder setHideNavigation(boolean hide) { return this; }
        public Builder setHideNavigationBackIcon(boolean hide) { return this; }
        public Builder setLogoIconName(String name) { return this; }
        public Builder setLogoWidth(int width) { return this; }
        public Builder setLogoHeight(int height) { return this; }
        public Builder setLogoTopYOffset(int offset) { return this; }
        public Builder setMaskNumberColor(int color) { return this; }
        public Builder setMaskNumberSize(int size) { return this; }
        public Builder setMaskNumberTypeface(Typeface typeface) { return this; }
        public Builder setMaskNumberTopYOffset(int offset) { return this; }
        public Builder setSloganSize(int size) { return this; }
        public Builder setSloganColor(int color) { return this; }
        public Builder setSloganTopYOffset(int offset) { return this; }
        public Builder setLoginBtnText(String text) { return this; }
        public Builder setPrivacyState(boolean checked) { return this; }
        public Builder setLoginBtnTextColor(int color) { return this; }
        public Builder setLoginBtnBackgroundRes(String name) { return this; }
        public Builder setLoginBtnWidth(int width) { return this; }
        public Builder setLoginBtnHeight(int height) { return this; }
        public Builder setLoginBtnTextSize(int size) { return this; }
        public Builder setLoginBtnTopYOffset(int offset) { return this; }
        public Builder setPrivacyTextStart(String text) { return this; }
        public Builder setProtocolText(String text) { return this; }
        public Builder setProtocolLink(String link) { return this; }
        public Builder setPrivacyTextEnd(String text) { return this; }
        public Builder setPrivacyTextColor(int color) { return this; }
        public Builder setPrivacyProtocolColor(int color) { return this; }
        public Builder setPrivacySize(int size) { return this; }
        public Builder setPrivacyBottomYOffset(int offset) { return this; }
        public Builder setPrivacyMarginLeft(int margin) { return this; }
        public Builder setPrivacyMarginRight(int margin) { return this; }
        public Builder setPrivacyTextMarginLeft(int margin) { return this; }
        public Builder setPrivacyTextGravityCenter(boolean center) { return this; }
        public Builder setPrivacyTextLayoutGravity(int gravity) { return this; }
        public Builder setPrivacyCheckBoxWidth(int width) { return this; }
        public Builder setPrivacyCheckBoxHeight(int height) { return this; }
        public Builder setHidePrivacySmh(boolean hide) { return this; }
        public Builder setCheckBoxGravity(int gravity) { return this; }
        public Builder setCheckedImageName(String name) { return this; }
        public Builder setUnCheckedImageName(String name) { return this; }
        public Builder setProtocolPageNavTitle(String mobile, String unicom, String telecom) { return this; }
        public Builder setProtocolPageNavColor(int color) { return this; }
        public Builder setDialogMode(boolean dialog, int width, int height, int offsetX, int offsetY, boolean bottom) { return this; }
        public Builder setProtocolDialogMode(boolean dialog) { return this; }
        public Builder setBackgroundImage(String name) { return this; }
        public Builder setProtocolBackgroundImage(String name) { return this; }
        public Builder setActivityTranslateAnimation(String enterAnim, String exitAnim) { return this; }
        public Builder setBackPressedAvailable(boolean available) { return this; }
        public Builder setDialogHideOnTouchOutside(boolean hide) { return this; }
        public Builder addCustomView(View view, String name, int type, View.OnClickListener listener) { return this; }

        public UnifyUiConfig build(Context context) {
            return new UnifyUiConfig();
        }
    }
}
