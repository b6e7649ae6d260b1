package ru.pelraro.mrgservice.ccpa.privacy;

import android.app.Activity;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

/**
 * Adapter for AdMob, detected by the AdRequest class name. Consent goes into the app's default
 * shared preferences, where the SDK reads it, not into an SDK call.
 */
class AdMobilePrivacy extends BasePrivacy {

    private static final String LIBRARY_CLASS = "com.google.android.gms.ads.AdRequest";

    AdMobilePrivacy(@NonNull Activity activity) {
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
            // Writes OPT_IN under the IABUSPrivacy_String key. preventShareData writes OPT_OUT to
            // the same key, so the last call wins.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("IABUSPrivacy_String", OPT_IN).apply();
            logSuccessCall(true);
        } catch (Throwable e) {
            logFailedCall(true, e);
        }
    }

    @Override
    public void preventShareData() {
        try {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("IABUSPrivacy_String", OPT_OUT).apply();
            logSuccessCall(false);
        } catch (Throwable e) {
            logFailedCall(false, e);
        }
    }
}
