// Stand-in for the quick-login SDK's page look: holds the settings it is given.
package com.netease.nis.quicklogin.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class UnifyUiConfig {
    private final Map<String, Object> values;

    private UnifyUiConfig(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<String, Object>();

        private Builder put(String key, Object... value) {
            values.put(key, value.length == 1 ? value[0] : Arrays.asList(value));
            return this;
        }

        public Builder setHideNavigation(boolean hide) { return put("hideNavigation", hide); }
        public Builder setHideNavigationBackIcon(boolean hide) { return put("hideNavigationBackIcon", hide); }
        public Builder setLogoIconName(String name) { return put("logoIconName", name); }
        public Builder setLogoWidth(int width) { return put("logoWidth", width); }
        public Builder setLogoHeight(int height) { return put("logoHeight", height); }
        public Builder setLogoTopYOffset(int offset) { return put("logoTopYOffset", offset); }
        public Builder setMaskNumberColor(int color) { return put("maskNumberColor", color); }
        public Builder setMaskNumberSize(int size) { return put("maskNumberSize", size); }
        public Builder setMaskNumberTypeface(Typeface typeface) { return put("maskNumberTypeface", typeface); }
        public Builder setMaskNumberTopYOffset(int offset) { return put("maskNumberTopYOffset", offset); }
        public Builder setSloganSize(int size) { return put("sloganSize", size); }
        public Builder setSloganColor(int color) { return put("sloganColor", color); }
        public Builder setSloganTopYOffset(int offset) { return put("sloganTopYOffset", offset); }
        public Builder setLoginBtnText(String text) { return put("loginBtnText", text); }
        public Builder setPrivacyState(boolean checked) { return put("privacyState", checked); }
        public Builder setLoginBtnTextColor(int color) { return put("loginBtnTextColor", color); }
        public Builder setLoginBtnBackgroundRes(String name) { return put("loginBtnBackgroundRes", name); }
        public Builder setLoginBtnWidth(int width) { return put("loginBtnWidth", width); }
        public Builder setLoginBtnHeight(int height) { return put("loginBtnHeight", height); }
        public Builder setLoginBtnTextSize(int size) { return put("loginBtnTextSize", size); }
        public Builder setLoginBtnTopYOffset(int offset) { return put("loginBtnTopYOffset", offset); }
        public Builder setPrivacyTextStart(String text) { return put("privacyTextStart", text); }
        public Builder setProtocolText(String text) { return put("protocolText", text); }
        public Builder setProtocolLink(String link) { return put("protocolLink", link); }
        public Builder setPrivacyTextEnd(String text) { return put("privacyTextEnd", text); }
        public Builder setPrivacyTextColor(int color) { return put("privacyTextColor", color); }
        public Builder setPrivacyProtocolColor(int color) { return put("privacyProtocolColor", color); }
        public Builder setPrivacySize(int size) { return put("privacySize", size); }
        public Builder setPrivacyBottomYOffset(int offset) { return put("privacyBottomYOffset", offset); }
        public Builder setPrivacyMarginLeft(int margin) { return put("privacyMarginLeft", margin); }
        public Builder setPrivacyMarginRight(int margin) { return put("privacyMarginRight", margin); }
        public Builder setPrivacyTextMarginLeft(int margin) { return put("privacyTextMarginLeft", margin); }
        public Builder setPrivacyTextGravityCenter(boolean center) { return put("privacyTextGravityCenter", center); }
        public Builder setPrivacyTextLayoutGravity(int gravity) { return put("privacyTextLayoutGravity", gravity); }
        public Builder setPrivacyCheckBoxWidth(int width) { return put("privacyCheckBoxWidth", width); }
        public Builder setPrivacyCheckBoxHeight(int height) { return put("privacyCheckBoxHeight", height); }
        public Builder setHidePrivacySmh(boolean hide) { return put("hidePrivacySmh", hide); }
        public Builder setCheckBoxGravity(int gravity) { return put("checkBoxGravity", gravity); }
        public Builder setCheckedImageName(String name) { return put("checkedImageName", name); }
        public Builder setUnCheckedImageName(String name) { return put("unCheckedImageName", name); }
        public Builder setProtocolPageNavTitle(String mobile, String unicom, String telecom) { return put("protocolPageNavTitle", mobile, unicom, telecom); }
        public Builder setProtocolPageNavColor(int color) { return put("protocolPageNavColor", color); }
        public Builder setDialogMode(boolean dialog, int width, int height, int offsetX, int offsetY, boolean bottom) { return put("dialogMode", dialog, width, height, offsetX, offsetY, bottom); }
        public Builder setProtocolDialogMode(boolean dialog) { return put("protocolDialogMode", dialog); }
        public Builder setBackgroundImage(String name) { return put("backgroundImage", name); }
        public Builder setProtocolBackgroundImage(String name) { return put("protocolBackgroundImage", name); }
        public Builder setActivityTranslateAnimation(String enterAnim, String exitAnim) { return put("activityTranslateAnimation", enterAnim, exitAnim); }
        public Builder setBackPressedAvailable(boolean available) { return put("backPressedAvailable", available); }
        public Builder setDialogHideOnTouchOutside(boolean hide) { return put("dialogHideOnTouchOutside", hide); }
        public Builder addCustomView(View view, String name, int type, View.OnClickListener listener) { return put("customView", view, name, type, listener); }

        public UnifyUiConfig build(Context context) {
            return new UnifyUiConfig(new HashMap<String, Object>(values));
        }
    }
}
