/*
 * Sets the CCPA user consent flag on myTarget's privacy class, true to allow sharing and false to
 * prevent it. PrivacyMediator adds this adapter whenever that class exists, without the IronSource
 * adapter check.
 */
package ru.pelraro.mrgservice.ccpa.privacy;

import android.app.Activity;

import androidx.annotation.NonNull;

class MyTargetPrivacy extends BasePrivacy {

    private static final String LIBRARY_CLASS = "com.my.target.common.MyTargetPrivacy";

    MyTargetPrivacy(@NonNull Activity activity) {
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
            // The call is fully qualified because this adapter class has the same simple name as
            // the SDK class.
            com.my.target.common.MyTargetPrivacy.setCcpaUserConsent(true);
            logSuccessCall(true);
        } catch (Throwable e) {
            logFailedCall(true, e);
        }
    }

    @Override
    public void preventShareData() {
        try {
            com.my.target.common.MyTargetPrivacy.setCcpaUserConsent(false);
            logSuccessCall(false);
        } catch (Throwable e) {
            logFailedCall(false, e);
        }
    }
}
