/*
 * Implements the agreement state on a private preferences file holding the first-start flag and
 * the agreed version. init must run before the other methods: it stores the appId, builds the
 * VersionHandler that supplies the current agreement version and hears server replies, and the
 * GDPREventManager that sends open and accept events. Acceptance saves the current version, clears
 * first start, then looks up the country before sending the accept event.
 */
package ru.pelraro.mrgservice.gdpr;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import ru.pelraro.mrgservice.MRGSGDPR;
import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.data.Country;
import ru.pelraro.mrgservice.gdpr.statistics.EventManager;
import ru.pelraro.mrgservice.gdpr.statistics.GDPREventManager;
import ru.pelraro.mrgservice.request.CountryRequest;

/**
 * Keeps the agreement state in the preferences that {@link VersionHandler} also uses, and sends
 * the agreement's events.
 */
public class MRGSGDPRImpl extends MRGSGDPR {
    private static final String PREFS_NAME = "mrgsgdpr";
    private static final String FIRST_START_KEY = "FirstStart";
    private static final String AGREED_VERSION_KEY = "AgreedVersion";

    private VersionHandler versionHandler;
    private EventManager eventManager;
    private String appId;

    /**
     * Called by the start: the version handler hears the server's replies, and the events still
     * unsent are sent again. The events carry the option "appId".
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static void init(@NonNull Bundle options) {
        // The cast assumes the factory yields this class.
        MRGSGDPRImpl gdpr = (MRGSGDPRImpl) MRGSGDPRFactory.getMRGSGDPR();
        gdpr.appId = options.getString("appId", "");
        gdpr.versionHandler = new VersionHandler(MRGService.getAppContext());
        // Replaces any earlier reply listener, since the transfer manager keeps only one.
        MRGService.instance().getTransferManager().setReplyListener(gdpr.versionHandler);
        gdpr.eventManager = new GDPREventManager(gdpr.versionHandler);
        gdpr.eventManager.resendUnsentEvents();
    }

    @Override
    public boolean hasUserAcceptedCurrentAgreement() {
        // A stored 0 means never accepted; acceptance counts only when the stored version equals
        // the current one, so stored 3 against current 4 reads as not accepted.
        return prefs(MRGService.getAppContext()).getInt(AGREED_VERSION_KEY, 0) == versionHandler.getAgreementVersion();
    }

    @Override
    public void onAgreementShown() {
        eventManager.sendOpenAgreementEvent(appId);
    }

    /**
     * The accept event carries the country of the GEO request, empty when that fails.
     */
    @Override
    public void onAgreementAccepted(final boolean fromDialog, final boolean withAdvertising) {
        // Version and flag are saved before the country request, so they hold whatever that
        // request returns.
        saveAgreedVersion(MRGService.getAppContext(), versionHandler.getAgreementVersion());
        setFirstStart(false);
        new CountryRequest(new CountryRequest.ResponseListener() {
            @Override
            public void onCountryRequest(@Nullable Country country) {
                // fromDialog and withAdvertising are captured, so the event carries the values
                // given at acceptance.
                eventManager.sendAcceptAgreementEvent(appId, fromDialog, country != null ? country.country : "", withAdvertising);
            }
        }).execute();
    }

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
        // Any stored version above 0 counts, whether current or not.
        return prefs(context).getInt(AGREED_VERSION_KEY, 0) > 0;
    }

    public void saveAgreedVersion(Context context, int version) {
        prefs(context).edit().putInt(AGREED_VERSION_KEY, version).apply();
    }
}
