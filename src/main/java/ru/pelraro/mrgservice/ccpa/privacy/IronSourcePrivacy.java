/*
 * Sets IronSource's do_not_sell metadata, passing the value as the string "false" or "true".
 * PrivacyMediator builds this adapter first, and its presence decides whether partner SDKs that
 * have an IronSource adapter get their own calls.
 */
package ru.pelraro.mrgservice.ccpa.privacy;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ironsource.mediationsdk.IronSource;

class IronSourcePrivacy extends BasePrivacy {

    private static final String LIBRARY_CLASS = "com.ironsource.mediationsdk.IronSource";
    private static final String DO_NOT_SELL = "do_not_sell";

    IronSourcePrivacy(@NonNull Activity activity) {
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
            IronSource.setMetaData(DO_NOT_SELL, "false");
            logSuccessCall(true);
        } catch (Throwable e) {
            logFailedCall(true, e);
        }
    }

    @Override
    public void preventShareData() {
        try {
            // Boolean.toString(true) yields "true", the counterpart of the literal "false" used
            // when allowing.
            IronSource.setMetaData(DO_NOT_SELL, Boolean.toString(true));
            logSuccessCall(false);
        } catch (Throwable e) {
            logFailedCall(false, e);
        }
    }
}
