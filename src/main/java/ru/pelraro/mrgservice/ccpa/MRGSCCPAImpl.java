/*
 * Decides whether the user is under CCPA and keeps external SDKs in line with the user's sharing
 * preference, with every value kept in MRGSCCPAState. The constructor applies the stored
 * preference to the mediator at once. fetchCountyIfNeeded starts a country lookup only while the
 * stored flag is false, and onCountryChanged stores whether the result is US/CA. Once the flag is
 * true, later calls skip the fetch, so the flag stays true.
 */
package ru.pelraro.mrgservice.ccpa;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.mrgservice.ccpa.privacy.PrivacyMediator;
import ru.pelraro.mrgservice.data.Country;

public class MRGSCCPAImpl extends MRGSCCPA implements CountryFetcher.OnCountryChangedListener {
    private static final String CCPA_REQUIRED_COUNTRY = "US";
    private static final String CCPA_REQUIRED_REGION = "CA";

    private final MRGSCCPAState state;
    private final PrivacyMediator mediator;
    private final CountryFetcher countryFetcher;

    public MRGSCCPAImpl(@NonNull Activity activity) {
        state = new MRGSCCPAState(activity);
        mediator = new PrivacyMediator(activity);
        countryFetcher = new CountryFetcher(this);

        updateMediator();
    }

    private boolean isCalifornia(@NonNull Country country) {
        // Matching ignores case, so "us"/"ca" counts, while "US"/"NY" gives false.
        return CCPA_REQUIRED_COUNTRY.equalsIgnoreCase(country.country)
            && CCPA_REQUIRED_REGION.equalsIgnoreCase(country.region);
    }

    /**
     * Check state of user preference and notify privacy mediator.
     */
    private void updateMediator() {
        if (getCCPAUserPreference() == USER_PREFERENCE_NOT_SHARING) {
            Log.v("MRGSGDPR", "Disabling all external SDKs CCPA settings");
            state.setDisabledExternalSDKs(true);
            mediator.preventShareData();
        } else if (state.hasDisabledExternalSDKs()) {
            Log.v("MRGSGDPR", "Enabling all external SDKs CCPA settings");
            state.setDisabledExternalSDKs(false);
            mediator.allowShareData();
        }
    }

    @Override
    public void fetchCountyIfNeeded() {
        if (!isUnderCCPA()) {
            countryFetcher.fetchCountry();
        } else {
            Log.v("MRGSGDPR", "Skip fetch a country cause: User already under CCPA");
        }
    }

    @CCPAPreference
    @Override
    public int getCCPAUserPreference() {
        return state.getCCPAPreference();
    }

    @Override
    public boolean isUnderCCPA() {
        return state.isUnderCCPA();
    }

    @Override
    public void onCountryChanged(@Nullable Country country) {
        // A null country leaves the stored flag unchanged.
        if (country != null) {
            Log.v("MRGSGDPR", String.format("Received country and region info for CCPA - country: %s, region: %s", country.country, country.region));

            state.setUnderCCPA(isCalifornia(country));
        }
    }

    @Override
    public void setCCPAUserPreference(int preference) {
        // The stored value changes, and the external SDKs are told at once.
        state.setCCPAPreference(preference);
        // The preference must be stored first, because updateMediator reads it back from state.
        updateMediator();
    }
}
