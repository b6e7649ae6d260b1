package ru.pelraro.mrgservice.gdpr;

import android.content.Context;
import android.content.SharedPreferences;

import ru.pelraro.mrgservice.MRGSGDPR;
import ru.pelraro.mrgservice.MRGService;

/**
 * Keeps the agreement state in the preferences that {@link VersionHandler} also uses.
 */
public class MRGSGDPRImpl extends MRGSGDPR {
    private static final String PREFS_NAME = "mrgsgdpr";
    private static final String FIRST_START_KEY = "FirstStart";
    private static final String AGREED_VERSION_KEY = "AgreedVersion";

    private static SharedPreferences prefs(Context context) {
        return MRGService.getSharedPreferences(context, PREFS_NAME);
    }

    /**
     * True until {@link #setFirstStart} clears it.
     */
    public boolean isFirstStart() {
        return prefs(MRGService.getAppContext()).getBoolean(FIRST_START_KEY, true);
    }

    public void setFirstStart(boolean firstStart) {
        prefs(MRGService.getAppContext()).edit().putBoolean(FIRST_START_KEY, firstStart).apply();
    }

    public boolean hasUserAcceptedAgreementAtLeastOnce(Context context) {
        return prefs(context).getInt(AGREED_VERSION_KEY, 0) > 0;
    }

    public void saveAgreedVersion(Context context, int version) {
        prefs(context).edit().putInt(AGREED_VERSION_KEY, version).apply();
    }
}
