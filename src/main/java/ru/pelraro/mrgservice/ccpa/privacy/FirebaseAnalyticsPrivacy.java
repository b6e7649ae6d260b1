/*
 * Tells Firebase Analytics about ad personalization through a user property, fetching the
 * FirebaseAnalytics instance for the Activity on every call. Allowing also turns analytics
 * collection on; preventing changes only the property.
 */
package ru.pelraro.mrgservice.ccpa.privacy;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;

class FirebaseAnalyticsPrivacy extends BasePrivacy {

    private static final String LIBRARY_CLASS = "com.google.firebase.analytics.FirebaseAnalytics";

    FirebaseAnalyticsPrivacy(@NonNull Activity activity) {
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
            // The value is the string "true" or "false", since setUserProperty takes string
            // values.
            getFirebaseAnalytics().setUserProperty("allow_personalized_ads", "true");
            getFirebaseAnalytics().setAnalyticsCollectionEnabled(true);
            logSuccessCall(true);
        } catch (Throwable e) {
            logFailedCall(true, e);
        }
    }

    @Override
    public void preventShareData() {
        try {
            // Collection is not switched off here, so an earlier enable from allowShareData stays
            // in effect.
            getFirebaseAnalytics().setUserProperty("allow_personalized_ads", "false");
            logSuccessCall(false);
        } catch (Throwable e) {
            logFailedCall(false, e);
        }
    }

    /**
     * The instance is looked up on each call and not cached, so the adapter holds no SDK object
     * between calls.
     */
    private FirebaseAnalytics getFirebaseAnalytics() {
        return FirebaseAnalytics.getInstance(activity);
    }
}
