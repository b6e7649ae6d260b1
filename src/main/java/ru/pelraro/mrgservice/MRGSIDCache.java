/*
 * Keeps ids the SDK generates in the "mrgs.idcache" preferences; the GDPR hash is created on the
 * first request and read back on every later one.
 */
package ru.pelraro.mrgservice;

import android.content.SharedPreferences;

import ru.pelraro.mrgservice.utils.optional.Optional;

/**
 * Ids the SDK keeps between starts.
 */
public class MRGSIDCache {
    private static final String PREFS_NAME = "mrgs.idcache";
    private static final String GDPR_HASH_KEY = "GDPRHash";

    /**
     * @return the hash that identifies this install in GDPR statistics, made on the first call and kept.
     */
    public static synchronized Optional<String> getGDPRHash() {
        // Synchronized so that two first calls cannot each generate and save a different hash.
        SharedPreferences prefs = MRGService.getSharedPreferences(PREFS_NAME);
        String hash = prefs.getString(GDPR_HASH_KEY, null);
        if (hash == null) {
            hash = MRGS.generateUniqueId();
            // apply() saves in the background, but the new value is returned at once and the
            // in-memory preferences already hold it.
            prefs.edit().putString(GDPR_HASH_KEY, hash).apply();
        }
        return Optional.of(hash);
    }
}
