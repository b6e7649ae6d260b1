/*
 * The SDK's GDPR agreement contract: the game asks whether the current agreement is accepted and
 * reports when it is shown and accepted. MRGSGDPRFactory hands out one lazily created MRGSGDPRImpl
 * for all callers.
 */
package ru.pelraro.mrgservice;

import ru.pelraro.mrgservice.gdpr.MRGSGDPRImpl;

/**
 * The user's agreement to the game's terms (GDPR).
 */
public abstract class MRGSGDPR {

    /**
     * @return true when the user has accepted the agreement's current version.
     */
    public abstract boolean hasUserAcceptedCurrentAgreement();

    /**
     * The game has shown its agreement to the user.
     */
    public abstract void onAgreementShown();

    /**
     * The user has accepted the agreement.
     * @param fromDialog whether the user accepted it in the agreement's dialog
     * @param withAdvertising whether the user also agreed to advertising
     */
    public abstract void onAgreementAccepted(boolean fromDialog, boolean withAdvertising);

    public static class MRGSGDPRFactory {
        private static MRGSGDPR instance;

        /**
         * Synchronized so that concurrent first calls still create only one instance; every later
         * call returns that same object.
         */
        public static synchronized MRGSGDPR getMRGSGDPR() {
            if (instance == null) {
                instance = new MRGSGDPRImpl();
            }
            return instance;
        }
    }
}
