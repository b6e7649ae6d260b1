package ru.pelraro.mrgservice.ccpa;

import android.app.Activity;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Use this class to set user preference for CCPA and check if user is under CCPA.
 */
public abstract class MRGSCCPA {
    /**
     * Share user data.
     */
    public static final int USER_PREFERENCE_SHARE = 0;

    /**
     * Do not share data. When using this mode user data is being restricted to pass into external SDKs.
     */
    public static final int USER_PREFERENCE_NOT_SHARING = 1;

    /**
     * Holds the single MRGSCCPAImpl created by getInstance.
     */
    private static volatile MRGSCCPA instance;

    /** {@hide} */
    @Retention(value = RetentionPolicy.SOURCE)
    @IntDef({
            // Preference values must stay within this 0 to 1 range, because the stored state maps
            // anything outside it back to sharing.
            USER_PREFERENCE_SHARE,
            USER_PREFERENCE_NOT_SHARING
    })
    public @interface CCPAPreference {}

    /**
     * Return singleton instance of {@link MRGSCCPA}.
     * @param activity the activity used to create the instance.
     * @return the singleton instance.
     */
    public static MRGSCCPA getInstance(@NonNull final Activity activity) {
        // Double-checked creation, so only the first call's activity is used and later calls
        // ignore their argument.
        MRGSCCPA localInstance = instance;
        if (localInstance == null) {
            synchronized (MRGSCCPA.class) {
                localInstance = instance;
                if (localInstance == null) {
                    localInstance = new MRGSCCPAImpl(activity);
                    instance = localInstance;
                }
            }
        }
        return localInstance;
    }

    /**
     * Fetch a country from server only if user is not under CCPA.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public abstract void fetchCountyIfNeeded();

    /**
     * @return a current user preference. Set by default to "share user data".
     */
    @CCPAPreference
    public abstract int getCCPAUserPreference();

    /**
     * @return a boolean value indicates where user is under CCPA or not.
     * By default will return {@code false}.
     */
    public abstract boolean isUnderCCPA();

    /**
     * Set a user preference for sharing data. Set by default to "share user data".
     * @param preference a new mode of sharing the user data.
     */
    public abstract void setCCPAUserPreference(@CCPAPreference int preference);
}
