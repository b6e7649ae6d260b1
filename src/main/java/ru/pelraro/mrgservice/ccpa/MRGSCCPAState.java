package ru.pelraro.mrgservice.ccpa;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import ru.pelraro.mrgservice.MRGService;

/**
 * Class for storing CCPA specific information (is user under CCPA, a current CCPA mode
 * (do share data or not) and whether we has disabled all external SDKs) journey throw sessions.
 */
class MRGSCCPAState {
    /**
     * All three values persist in one preferences file, so they survive across sessions.
     */
    private static final String PREF_NAME = "mrgsccpa";

    // User preference for CCPA.
    private static final String CCPA_USER_PREFERENCE_KEY = "ccpa_user_preference";
    private static final int CCPA_USER_PREFERENCE_DEFAULT = MRGSCCPA.USER_PREFERENCE_SHARE;

    // Indicates if user is under CCPA.
    private static final String UNDER_CCPA_KEY = "is_under_ccpa";
    private static final boolean UNDER_CCPA_DEFAULT = false;

    // Indicates if all external SDKs was set to a restrictive mode before.
    private static final String HAS_DISABLE_EXTERNAL_SDK_KEY = "has_disabled_external_sdks";
    private static final boolean HAS_DISABLE_EXTERNAL_SDK_DEFAULT = false;

    @NonNull
    private Context context;

    MRGSCCPAState(@NonNull Context context) {
        this.context = context;
    }

    /**
     * The preferences are looked up on every call rather than cached.
     */
    private SharedPreferences pref() {
        return MRGService.getSharedPreferences(context, PREF_NAME);
    }

    int getCCPAPreference() {
        return pref()
                .getInt(CCPA_USER_PREFERENCE_KEY, CCPA_USER_PREFERENCE_DEFAULT);
    }

    boolean hasDisabledExternalSDKs() {
        return pref()
                .getBoolean(HAS_DISABLE_EXTERNAL_SDK_KEY, HAS_DISABLE_EXTERNAL_SDK_DEFAULT);
    }

    boolean isUnderCCPA() {
        return pref()
                .getBoolean(UNDER_CCPA_KEY, UNDER_CCPA_DEFAULT);
    }

    void setCCPAPreference(@MRGSCCPA.CCPAPreference int preference) {
        // apply() changes the in-memory value at once and writes it to disk in the background.
        pref()
                .edit()
                .putInt(CCPA_USER_PREFERENCE_KEY, correctPreference(preference))
                .apply();
    }

    void setDisabledExternalSDKs(boolean disabled) {
        pref()
                .edit()
                .putBoolean(HAS_DISABLE_EXTERNAL_SDK_KEY, disabled)
                .apply();
    }

    void setUnderCCPA(boolean underCcpa) {
        pref()
                .edit()
                .putBoolean(UNDER_CCPA_KEY, underCcpa)
                .apply();
    }

    /**
     * Falls back to "share user data" for values out of range.
     * @param preference a input preference.
     * @return a corrected preference.
     */
    private @MRGSCCPA.CCPAPreference int correctPreference(@MRGSCCPA.CCPAPreference int preference) {
        // Values outside 0 to 1, for example 2 or -1, are stored as 0, which means share.
        if (preference < MRGSCCPA.USER_PREFERENCE_SHARE || preference > MRGSCCPA.USER_PREFERENCE_NOT_SHARING) {
            return MRGSCCPA.USER_PREFERENCE_SHARE;
        } else {
            return preference;
        }
    }
}
