/*
 * Writes the shared opt-in or opt-out US privacy string to the privacy policy object returned by
 * Tapjoy.getPrivacyPolicy. The SDK is detected by the Tapjoy class itself.
 */
package ru.pelraro.mrgservice.ccpa.privacy;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.tapjoy.Tapjoy;

class TapJoyPrivacy extends BasePrivacy {

    private static final String LIBRARY_CLASS = "com.tapjoy.Tapjoy";

    TapJoyPrivacy(@NonNull Activity activity) {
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
            // If getPrivacyPolicy fails or returns null, the resulting Throwable is caught and
            // logged as a failed enable.
            Tapjoy.getPrivacyPolicy().setUSPrivacy(OPT_IN);
            logSuccessCall(true);
        } catch (Throwable e) {
            logFailedCall(true, e);
        }
    }

    @Override
    public void preventShareData() {
        try {
            Tapjoy.getPrivacyPolicy().setUSPrivacy(OPT_OUT);
            logSuccessCall(false);
        } catch (Throwable e) {
            logFailedCall(false, e);
        }
    }
}
