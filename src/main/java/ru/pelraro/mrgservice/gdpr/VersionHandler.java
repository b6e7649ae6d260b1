/*
 * Keeps the GDPR agreement version and a GDPR time value in the "mrgsgdpr" SharedPreferences file,
 * and caches each in memory after its first read. As a transfer-manager delegate, it parses server
 * responses and stores any gdprDate they report. It also updates the stored version when the
 * reported gdprVersion differs from it. On the GDPR component's first start, it marks that version
 * as agreed if the user has accepted an agreement before. Failed uploads are ignored.
 */
package ru.pelraro.mrgservice.gdpr;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.RestrictTo;

import ru.pelraro.mrgservice.MRGSGDPR;
import ru.pelraro.mrgservice.MRGSJson;
import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGSMap;
import ru.pelraro.mrgservice.MRGSTransferManager;
import ru.pelraro.mrgservice.utils.optional.Optional;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class VersionHandler implements MRGSTransferManager.MRGSTransferManagerDelegate {

    /**
     * Returned by getAgreementVersion when no version has been saved yet.
     */
    public static final int CURRENT_AGREEMENT_DEFAULT_VERSION = 1591736400;
    /**
     * Returned by getGDPRTime when no time has been saved yet.
     */
    public static final int CURRENT_AGREEMENT_TIME = 0;

    private static final String PREFS_NAME = "mrgsgdpr";
    private static final String TIME_KEY = "ServerTime";
    private static final String VERSION_KEY = "ServerVersion";

    private final Context context;

    /**
     * Both stay empty until the first get, or for the version the first save. Once filled, reads
     * skip SharedPreferences.
     */
    private Optional<Integer> optionalAgreementVersion = Optional.empty();
    private Optional<Integer> optionalAgreementTime = Optional.empty();


    public VersionHandler(Context context) {
        this.context = context;
    }

    private int loadAgreementTime() {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int version = preferences.getInt(TIME_KEY, CURRENT_AGREEMENT_TIME);
        MRGSLog.vp("GDPRVersionHandler loadAgreementTime: " + version);
        return version;
    }

    private int loadAgreementVersion() {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int version = preferences.getInt(VERSION_KEY, CURRENT_AGREEMENT_DEFAULT_VERSION);
        MRGSLog.vp("GDPRVersionHandler loadAgreementVersion: " + version);
        return version;
    }

    /**
     * Only the first call reads the preferences, and later calls return the cached value. Writes
     * made to the file by anything other than this object are not seen after that.
     */
    public int getAgreementVersion() {
        if (!optionalAgreementVersion.isPresent()) {
            optionalAgreementVersion = Optional.of(loadAgreementVersion());
        }
        return optionalAgreementVersion.get();
    }

    int getGDPRTime() {
        if (!optionalAgreementTime.isPresent()) {
            optionalAgreementTime = Optional.of(loadAgreementTime());
        }
        return optionalAgreementTime.get();
    }

    /**
     * The cache is refreshed only if it was already loaded. Otherwise the next getGDPRTime reads
     * the preferences, and apply updates them in memory at once, so it still sees the new value.
     * The disk write happens asynchronously.
     */
    void saveGDPRTime(int newAgreementTime) {
        MRGSLog.vp("GDPRVersionHandler newAgreementTime: " + newAgreementTime);
        if (optionalAgreementTime.isPresent()) {
            optionalAgreementTime = Optional.of(newAgreementTime);
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(TIME_KEY, newAgreementTime);
        editor.apply();
    }

    /**
     * Unlike saveGDPRTime, this always refreshes the cache, so getAgreementVersion returns the new
     * value without rereading the preferences.
     */
    void saveNewAgreementVersion(int newAgreementVersion) {
        MRGSLog.vp("GDPRVersionHandler newAgreementVersion: " + newAgreementVersion);
        optionalAgreementVersion = Optional.of(newAgreementVersion);
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(VERSION_KEY, newAgreementVersion);
        editor.apply();
    }

    @Override
    public void uploadFinished(String result, MRGSMap map) {
        MRGSMap parsed = MRGSJson.mapWithString(result);
        // Responses that fail to parse, or that have no "action" value, are ignored entirely.
        if((parsed != null) && (parsed.valueForKey("action") != null))
        {
            if(parsed.containsKey("gdprDate"))
            {
                Object objDate = parsed.get("gdprDate");
                MRGSLog.vp("GDPRVersionHandler got gdprTime: " + objDate);

                // A gdprDate of any other type, such as a Long, is saved as 0. A non-numeric
                // string makes Integer.parseInt throw NumberFormatException out of this method.
                // For example, "42" is saved as 42.
                int gdprTime = 0;
                if (objDate instanceof String) {
                    gdprTime = Integer.parseInt((String) objDate);
                } else if (objDate instanceof Integer) {
                    gdprTime = (Integer) objDate;
                }

                saveGDPRTime(gdprTime);
            }
            if(parsed.containsKey("gdprVersion"))
            {
                Object objVersion = parsed.get("gdprVersion");
                MRGSLog.vp("GDPRVersionHandler got gdprVersion: " + objVersion);

                // Starts from the current version, so a value of an unhandled type leaves the
                // version unchanged. For example, with 5 stored, "7" saves 7, and a later Integer
                // 7 causes no write.
                int newVersion = getAgreementVersion();
                if (objVersion instanceof String) {
                    newVersion = Integer.parseInt((String) objVersion);
                } else if (objVersion instanceof Integer) {
                    newVersion = (Integer) objVersion;
                }

                if (newVersion != getAgreementVersion()) {
                    saveNewAgreementVersion(newVersion);
                }

                // The cast throws if the factory returns anything other than MRGSGDPRImpl. This
                // block runs whenever gdprVersion is present, even if the version did not change.
                MRGSGDPRImpl gdpr = (MRGSGDPRImpl) MRGSGDPR.MRGSGDPRFactory.getMRGSGDPR();
                if (gdpr.isFirstStart() && gdpr.hasUserAcceptedAgreementAtLeastOnce(context)) {
                    // on first start, if the agreement was accepted before, save the new version as agreed
                    MRGSLog.vp("GDPRVersionHandler first run, auto accept new version: " + newVersion);
                    gdpr.saveAgreedVersion(context, newVersion);
                    // While the first-start flag stays false, later responses do not repeat the
                    // automatic acceptance.
                    gdpr.setFirstStart(false);
                }
            }
        }
    }

    @Override
    public void uploadFailed(MRGSMap params, String result, MRGSMap response) {
        // nop
    }

}
