/*
 * Holds one process-wide privacy flag that the app sets and the library reads; it stays null until
 * set.
 */
package com.my.target.common;

import androidx.annotation.Nullable;

/**
 * The user's privacy choices that the ad library follows.
 */
public final class MyTargetPrivacy {
    @Nullable
    private static volatile Boolean ccpaUserConsent;

    private MyTargetPrivacy() {
    }

    /**
     * @param consent false when the user has opted out of the sale of personal data (CCPA).
     */
    public static void setCcpaUserConsent(boolean consent) {
        ccpaUserConsent = consent;
    }

    /**
     * @return the consent last given, or null when none was given.
     */
    @Nullable
    public static Boolean getCcpaUserConsent() {
        return ccpaUserConsent;
    }
}
