/*
 * Stand-in for the phone-number auth SDK (com.mobile.auth.gatewayauth), a sign-in service that no
 * registry serves: not the SDK. Written from the plug-in's calls so that its code runs.
 */
package com.mobile.auth.gatewayauth;

import android.graphics.Typeface;

/** The login page's look. The stand-in keeps the login button's text alone; the other settings are taken and dropped. */
public class AuthUIConfig {
    final String logBtnText;

    private AuthUIConfig(String logBtnText) {
        this.logBtnText = logBtnText;
    }

    public static class Builder {
        private String logBtnText;

        public Builder setLogBtnText(String logBtnText) {
            this.logBtnText = logBtnText;
            return this;
        }

        /**
         * The SDK's builder keeps each of these values for the page it draws; here each returns
         * the builder untouched, so no test can check any of them.
         */
        public Builder setNavHidden(boolean value) { return this; }
        public Builder setLightColor(boolean value) { return this; }
        public Builder setStatusBarColor(int value) { return this; }
        public Builder setPageBackgroundPath(String value) { return this; }
        public Builder setAuthPageActIn(String a, String b) { return this; }
        public Builder setAuthPageActOut(String a, String b) { return this; }
        public Builder setDialogHeight(int value) { return this; }
        public Builder setDialogBottom(boolean value) { return this; }
        public Builder setTapAuthPageMaskClosePage(boolean value) { return this; }
        public Builder setScreenOrientation(int value) { return this; }
        public Builder setSwitchAccHidden(boolean value) { return this; }
        public Builder setProtocolAction(String value) { return this; }
        public Builder setPackageName(String value) { return this; }
        public Builder setNumFieldOffsetY(int value) { return this; }
        public Builder setNumberSizeDp(int value) { return this; }
        public Builder setNumberTypeface(Typeface value) { return this; }
        public Builder setSloganTextColor(int value) { return this; }
        public Builder setSloganOffsetY(int value) { return this; }
        public Builder setSloganTextSizeDp(int value) { return this; }
        public Builder setLogBtnOffsetY(int value) { return this; }
        public Builder setLogBtnHeight(int value) { return this; }
        public Builder setLogBtnMarginLeftAndRight(int value) { return this; }
        public Builder setLogBtnTextSizeDp(int value) { return this; }
        public Builder setLogBtnToastHidden(boolean value) { return this; }
        public Builder setLogBtnBackgroundPath(String value) { return this; }
        public Builder setLogBtnTypeface(Typeface value) { return this; }
        public Builder setAppPrivacyOne(String a, String b) { return this; }
        public Builder setAppPrivacyTwo(String a, String b) { return this; }
        public Builder setAppPrivacyThree(String a, String b) { return this; }
        public Builder setAppPrivacyColor(int a, int b) { return this; }
        public Builder setPrivacyOffsetY(int value) { return this; }
        public Builder setPrivacyTextSize(int value) { return this; }
        public Builder setPrivacyMargin(int value) { return this; }
        public Builder setProtocolGravity(int value) { return this; }
        public Builder setUncheckedImgPath(String value) { return this; }
        public Builder setCheckedImgPath(String value) { return this; }
        public Builder setPrivacyState(boolean value) { return this; }
        public Builder setPrivacyAlertIsNeedShow(boolean value) { return this; }
        public Builder setPrivacyAlertIsNeedAutoLogin(boolean value) { return this; }
        public Builder setPrivacyAlertMaskIsNeedShow(boolean value) { return this; }
        public Builder setPrivacyAlertMaskAlpha(float value) { return this; }
        public Builder setPrivacyAlertAlignment(int value) { return this; }
        public Builder setPrivacyAlertBackgroundColor(int value) { return this; }
        public Builder setPrivacyAlertTitleContent(String value) { return this; }
        public Builder setPrivacyAlertTitleTextSize(int value) { return this; }
        public Builder setPrivacyAlertTitleTypeface(Typeface value) { return this; }
        public Builder setPrivacyAlertContentTextSize(int value) { return this; }
        public Builder setPrivacyAlertBtnWidth(int value) { return this; }
        public Builder setPrivacyAlertBtnHeigth(int value) { return this; }
        public Builder setPrivacyAlertContentColor(int value) { return this; }
        public Builder setPrivacyAlertOneColor(int value) { return this; }
        public Builder setPrivacyAlertTwoColor(int value) { return this; }
        public Builder setPrivacyAlertThreeColor(int value) { return this; }
        public Builder setPrivacyAlertOperatorColor(int value) { return this; }
        public Builder setPrivacyAlertWidth(int value) { return this; }
        public Builder setPrivacyAlertContentAlignment(int value) { return this; }
        public Builder setPrivacyAlertHeight(int value) { return this; }
        public Builder setPrivacyAlertCornerRadiusArray(int[] value) { return this; }
        public Builder setPrivacyAlertTitleColor(int value) { return this; }
        public Builder setPrivacyAlertContentHorizontalMargin(int value) { return this; }
        public Builder setPrivacyAlertBtnTextColor(int value) { return this; }
        public Builder setPrivacyAlertBtnBackgroundImgPath(String value) { return this; }
        public Builder setPrivacyAlertBtnContent(String value) { return this; }
        public Builder setPrivacyAlertCloseImgWidth(int value) { return this; }
        public Builder setPrivacyAlertCloseImgHeight(int value) { return this; }
        public Builder setPrivacyAlertBtnOffsetY(int value) { return this; }
        public Builder setPrivacyAlertEntryAnimation(String value) { return this; }
        public Builder setPrivacyAlertExitAnimation(String value) { return this; }
        public Builder setWebNavTextColor(int value) { return this; }
        public Builder setWebNavReturnImgPath(String value) { return this; }
        public Builder setWebNavColor(int value) { return this; }
        public Builder setWebViewStatusBarColor(int value) { return this; }
        public Builder setWebHiddeProgress(boolean value) { return this; }

        public AuthUIConfig create() {
            return new AuthUIConfig(logBtnText);
        }
    }
}
