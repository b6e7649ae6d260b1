/*
 * Sets Facebook data processing options: an empty options array when sharing is allowed, and the
 * LDU option with two extra numeric arguments when it is prevented.
 */
package ru.pelraro.mrgservice.ccpa.privacy;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.facebook.FacebookSdk;

/**
 * Adapter for Facebook, detected by the FacebookSdk class name.
 */
class FacebookPrivacy extends BasePrivacy {

    private static final String LIBRARY_CLASS = "com.facebook.FacebookSdk";

    FacebookPrivacy(@NonNull Activity activity) {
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
            // The empty array replaces whatever options an earlier preventShareData call set.
            FacebookSdk.setDataProcessingOptions(new String[0]);
            logSuccessCall(true);
        } catch (Throwable e) {
            logFailedCall(true, e);
        }
    }

    @Override
    public void preventShareData() {
        try {
            FacebookSdk.setDataProcessingOptions(new String[]{"LDU"}, 1, 1000);
            logSuccessCall(false);
        } catch (Throwable e) {
            logFailedCall(false, e);
        }
    }
}
