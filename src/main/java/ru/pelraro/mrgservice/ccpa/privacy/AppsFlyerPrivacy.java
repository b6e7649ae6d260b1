/*
 * Handles AppsFlyer, detected by the AppsFlyerLib class. Only the opt-out direction makes an SDK
 * call, which applies a sharing filter for all partners on the AppsFlyer singleton.
 */
package ru.pelraro.mrgservice.ccpa.privacy;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerLib;

class AppsFlyerPrivacy extends BasePrivacy {

    private static final String LIBRARY_CLASS = "com.appsflyer.AppsFlyerLib";

    AppsFlyerPrivacy(@NonNull Activity activity) {
        super(activity);
    }

    @NonNull
    @Override
    String getLibraryName() {
        return LIBRARY_CLASS;
    }

    @Override
    public void allowShareData() {

    }

    @Override
    public void preventShareData() {
        try {
            // Catching Throwable also covers errors raised when the AppsFlyer classes cannot be
            // loaded.
            AppsFlyerLib.getInstance().setSharingFilterForAllPartners();
            logSuccessCall(false);
        } catch (Throwable e) {
            logFailedCall(false, e);
        }
    }
}
