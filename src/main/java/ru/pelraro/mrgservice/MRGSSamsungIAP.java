package ru.pelraro.mrgservice;

import android.content.Context;

/**
 * The Samsung store the SDK sells through when "billing" is "samsung". The Samsung IAP library is
 * not part of this build, so the store has nothing to connect to and every purchase stays unpaid.
 */
class MRGSSamsungIAP {
    private static MRGSSamsungIAP instance;

    static synchronized MRGSSamsungIAP instance() {
        if (instance == null) {
            instance = new MRGSSamsungIAP();
        }
        return instance;
    }

    void init(Context context, int operationMode) {
        MRGSPayLog.log("MRGSSamsungIAP", "init, operation mode " + operationMode + ": no Samsung IAP library, purchases stay unpaid");
    }
}
