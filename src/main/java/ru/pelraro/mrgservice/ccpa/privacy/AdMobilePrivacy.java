package ru.pelraro.mrgservice.ccpa.privacy;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Adapter for AdMob, detected by the AdRequest class name. Consent goes into this activity's
 * private preferences, not into an SDK call.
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
            activity.getPreferences(Context.MODE_PRIVATE).edit().putString("IABUSPrivacy_String", OPT_IN).apply();
            logSuccessCall(true);
        } catch (Throwable e) {
            logFailedCall(true, e);
        }
    }

    @Override
    public void preventShareData() {
        try {
            activity.getPreferences(Context.MODE_PRIVATE).edit().putString("IABUSPrivacy_String", OPT_OUT).apply();
            logSuccessCall(false);
        } catch (Throwable e) {
            logFailedCall(false, e);
        }
    }
}
