/*
 * Shared base for the SDK adapters. It holds the Activity and decides whether an SDK is present by
 * checking that the class named by getLibraryName can be loaded. It also formats the success and
 * failure log lines that subclasses write after each consent call.
 */
package ru.pelraro.mrgservice.ccpa.privacy;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import ru.pelraro.mrgservice.MRGSReflection;

abstract class BasePrivacy implements PrivacyLibrary {

    /**
     * US privacy strings for opt-in and opt-out, used by the adapters whose SDKs take such a
     * string.
     */
    protected static final String OPT_IN = "1YN-";
    protected static final String OPT_OUT = "1YY-";

    @NonNull
    protected Activity activity;

    BasePrivacy(@NonNull Activity activity) {
        this.activity = activity;
    }

    @NonNull
    abstract String getLibraryName();

    public final boolean isLibraryExists() {
        return MRGSReflection.isClassExists(getLibraryName());
    }

    /**
     * The flag names the direction attempted, true for enabling sharing and false for disabling
     * it; it does not say whether the call worked.
     */
    protected void logFailedCall(boolean success, @NonNull Throwable e) {
        Log.v("MRGSGDPR", String.format("<ERROR> Failed to %s CCPA sharing for SDK - %s cause: \n %s",
                success ? "Enabled" : "Disabled",
                getLibraryName(),
                e.getMessage()));
    }

    protected void logSuccessCall(boolean success) {
        Log.v("MRGSGDPR", String.format("<OK> %s CCPA sharing for SDK - %s", success ? "Enabled" : "Disabled", getLibraryName()));
    }
}
