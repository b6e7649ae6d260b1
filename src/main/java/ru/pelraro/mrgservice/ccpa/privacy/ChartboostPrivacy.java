/*
 * Sends a CCPA consent object to Chartboost, detected by its Chartboost class. Each direction
 * builds a new CCPA value with the matching opt-in or opt-out sale constant and registers it with
 * the Activity through addDataUseConsent. It then logs success or the caught Throwable.
 */
package ru.pelraro.mrgservice.ccpa.privacy;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Privacy.model.CCPA;

class ChartboostPrivacy extends BasePrivacy {

    private static final String LIBRARY_CLASS = "com.chartboost.sdk.Chartboost";

    ChartboostPrivacy(@NonNull Activity activity) {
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
            CCPA ccpa = new CCPA(CCPA.CCPA_CONSENT.OPT_IN_SALE);
            // The consent object is built inside the same try, so a failure in either step lands
            // in the same catch.
            Chartboost.addDataUseConsent(activity, ccpa);
            logSuccessCall(true);
        } catch (Throwable e) {
            logFailedCall(true, e);
        }
    }

    @Override
    public void preventShareData() {
        try {
            CCPA ccpa = new CCPA(CCPA.CCPA_CONSENT.OPT_OUT_SALE);
            Chartboost.addDataUseConsent(activity, ccpa);
            logSuccessCall(false);
        } catch (Throwable e) {
            logFailedCall(false, e);
        }
    }
}
