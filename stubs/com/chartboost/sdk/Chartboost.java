// Stand-in for the Chartboost SDK: keeps the consent it is handed.
package com.chartboost.sdk;

import android.content.Context;

import com.chartboost.sdk.Privacy.model.CCPA;

public class Chartboost {
    public static CCPA dataUseConsent;

    public static void addDataUseConsent(Context context, CCPA consent) {
        // Only the last consent is kept; the real SDK keeps one per privacy standard.
        dataUseConsent = consent;
    }
}
