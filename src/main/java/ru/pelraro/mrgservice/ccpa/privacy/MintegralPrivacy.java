/*
 * Sets Mintegral's do-not-track status on the SDK object from MIntegralSDKFactory: true when
 * sharing is prevented, false when it is allowed.
 */
package ru.pelraro.mrgservice.ccpa.privacy;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;

class MintegralPrivacy extends BasePrivacy {

    private static final String LIBRARY_CLASS = "com.mintegral.msdk.MIntegralSDK";

    MintegralPrivacy(@NonNull Activity activity) {
        super(activity);
    }

    @NonNull
    @Override
    String getLibraryName() {
        return LIBRARY_CLASS;
    }

    @Override
    public void allowShareData() {
        // The factory result is cast to MIntegralSDK; a ClassCastException, or an exception from
        // calling on a null result, is caught below and logged as a failure.
        try {
            ((MIntegralSDK) MIntegralSDKFactory.getMIntegralSDK()).setDoNotTrackStatus(false);
            logSuccessCall(true);
        } catch (Throwable e) {
            logFailedCall(true, e);
        }
    }

    @Override
    public void preventShareData() {
        try {
            ((MIntegralSDK) MIntegralSDKFactory.getMIntegralSDK()).setDoNotTrackStatus(true);
            logSuccessCall(false);
        } catch (Throwable e) {
            logFailedCall(false, e);
        }
    }
}
