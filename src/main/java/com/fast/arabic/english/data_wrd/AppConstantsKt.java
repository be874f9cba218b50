/*
 * Keeps fixed strings in private constants and exposes each through its own static getter. They
 * are a store page address, a contact email, a website address and two key names, and callers
 * never reach the fields directly.
 */
package com.fast.arabic.english.data_wrd;

import androidx.annotation.Keep;

public final class AppConstantsKt {
    private static final String PLAY_STORE_URL = "https://play.google.com/store/apps/developer?id=Example+Developer&hl=en";
    @Keep
    private static  final String AGREED_WITH_TERMS_CONDITIONS = "agreed_with_terms";
    private static final String DEVELOPER_EMAIL = "contact@app.example";
    private static final String WEBSITE_URL = "https://sites.google.com/view/example-app/home";
    private static final String SELECTED_THEME_KEY = "selected_theme";

    public static final String getPlayStoreUrl() {
        return PLAY_STORE_URL;
    }

    public static final String getAgreedWithTermsConditions() {
        return AGREED_WITH_TERMS_CONDITIONS;
    }

    public static final String getDeveloperEmail() {
        return DEVELOPER_EMAIL;
    }

    public static final String getSelectedThemeKey() {
        return SELECTED_THEME_KEY;
    }

    public static final String getWebsiteUrl() {
        return WEBSITE_URL;
    }
}
