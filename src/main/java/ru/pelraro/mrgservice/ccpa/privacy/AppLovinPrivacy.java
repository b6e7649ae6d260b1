/*
 * Forwards the user's sale-of-data choice to AppLovin's privacy settings, and detects the SDK by
 * the same AppLovinPrivacySettings class it calls. Both directions wrap the SDK call in a
 * Throwable catch, so a missing or failing SDK is logged instead of thrown.
 */
package ru.pelraro.mrgservice.ccpa.privacy;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.applovin.sdk.AppLovinPrivacySettings;

class AppLovinPrivacy extends BasePrivacy {

    private static final String LIBRARY_CLASS = "com.applovin.sdk.AppLovinPrivacySettings";

    AppLovinPrivacy(@NonNull Activity activity) {
        super(activity);
    }

    @NonNull
    @Override
    String getLibraryName() {
        return LIBRARY_CLASS;
    }

    @Override
    public void allowShareData() {
        try {
            // The flag is inverted: allowing sharing means do-not-sell is false.
            AppLovinPrivacySettings.setDoNotSell(false, activity);
            logSuccessCall(true);
        } catch (Throwable e) {
            logFailedCall(true, e);
        }
    }

    @Override
    public void preventShareData() {
        try {
            AppLovinPrivacySettings.setDoNotSell(true, activity);
            logSuccessCall(false);
        } catch (Throwable e) {
            logFailedCall(false, e);
        }
    }
}
