package ru.pelraro.mrgservice;

import ru.pelraro.mrgservice.gdpr.MRGSGDPRImpl;

/**
 * The user's agreement to the game's terms (GDPR).
 */
public abstract class MRGSGDPR {

    public static class MRGSGDPRFactory {
        private static MRGSGDPR instance;

        public static synchronized MRGSGDPR getMRGSGDPR() {
            if (instance == null) {
                instance = new MRGSGDPRImpl();
            }
            return instance;
        }
    }
}
