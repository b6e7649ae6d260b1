/*
 * Updates Vungle's CCPA status with the SDK's own opted-in or opted-out consent constant, and
 * detects the SDK by the Vungle class it calls. Failures, including a missing SDK class, are
 * caught as Throwable and logged with the direction attempted.
 */
package ru.pelraro.mrgservice.ccpa.privacy;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.vungle.warren.Vungle;

class VunglePrivacy extends BasePrivacy {

    private static final String LIBRARY_CLASS = "com.vungle.warren.Vungle";

    VunglePrivacy(@NonNull Activity activity) {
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
            Vungle.updateCCPAStatus(Vungle.Consent.OPTED_IN);
            logSuccessCall(true);
        } catch (Throwable e) {
            logFailedCall(true, e);
        }
    }

    @Override
    public void preventShareData() {
        try {
            Vungle.updateCCPAStatus(Vungle.Consent.OPTED_OUT);
            logSuccessCall(false);
        } catch (Throwable e) {
            logFailedCall(false, e);
        }
    }
}
