package ru.pelraro.mrgservice;

import ru.pelraro.mrgservice.utils.optional.Optional;

/**
 * Ids the SDK keeps between starts.
 */
public class MRGSIDCache {
    private static final String PREFS_NAME = "mrgs.idcache";
    private static final String GDPR_HASH_KEY = "GDPRHash";

    /**
     * @return the hash that identifies the user in GDPR statistics, when one is kept.
     */
    public static Optional<String> getGDPRHash() {
        String hash = MRGService.getSharedPreferences(PREFS_NAME).getString(GDPR_HASH_KEY, null);
        return hash != null ? Optional.of(hash) : Optional.<String>empty();
    }
}
