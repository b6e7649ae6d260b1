/*
 * Contract for an outside SDK that can be checked for presence and switched between allowing and
 * preventing data sharing.
 */
package ru.pelraro.mrgservice.ccpa.privacy;

/**
 * An outside SDK that is told whether the user's data may be shared.
 */
interface PrivacyLibrary {
    /**
     * @return true when the SDK is in the app.
     */
    boolean isLibraryExists();

    void allowShareData();

    void preventShareData();
}
