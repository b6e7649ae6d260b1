/*
 * Starts the SDK when the activity is created, with a billing option and a support project id,
 * then logs the support version and the CCPA state. It asks for the country and logs it when the
 * CountryRequest listener delivers it. onStart and onStop log whether MRGService reports the app
 * as active, so the log shows that state after setup and again after stop.
 */
package ru.pelraro.mrgservice.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import ru.pelraro.mrgservice.MRGSMyComSupport;
import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.ccpa.MRGSCCPA;
import ru.pelraro.mrgservice.data.Country;
import ru.pelraro.mrgservice.request.CountryRequest;

/**
 * A game's first activity: it starts the SDK and logs what the SDK reports.
 */
public class ExampleActivity extends Activity {
    /**
     * ExampleRun reads logs under this tag to learn when the country has arrived, so the tag must
     * stay package-visible and unchanged.
     */
    static final String TAG = "MRGSExample";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle options = new Bundle();
        options.putString("billing", "google");
        options.putString("supportProjectId", "42");
        MRGService.start(this, options, new Bundle());
        Log.i(TAG, "support version " + MRGSMyComSupport.getMyComSupport().getSupportVersion());

        MRGSCCPA ccpa = MRGSCCPA.getInstance(this);
        Log.i(TAG, "CCPA preference " + ccpa.getCCPAUserPreference() + ", under CCPA " + ccpa.isUnderCCPA());
        // Besides the "country" line logged below, ExampleRun also waits for a log under the
        // MRGSGDPR tag that starts with "Received country".
        ccpa.fetchCountyIfNeeded();
        new CountryRequest(new CountryRequest.ResponseListener() {
            @Override
            public void onCountryRequest(Country country) {
                // The "country" prefix of this message is exactly what ExampleRun polls for, so
                // changing the wording would make the run wait out its full deadline.
                Log.i(TAG, "country " + country);
            }
        }).execute();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "app active " + MRGService.instance().isAppActive());
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "under CCPA " + MRGSCCPA.getInstance(this).isUnderCCPA() + ", app active " + MRGService.instance().isAppActive());
    }
}
