/*
 * Checks at run time whether the ExoPlayer library is on the class path and reports that as the
 * only optional feature.
 */
package com.my.target;

/**
 * The optional features the app ships with.
 */
public class FeatureFlags {

    /**
     * True when an optional feature is there; the only one is the ExoPlayer backend.
     */
    public static boolean isEnabled() {
        return isExoPlayerSupported();
    }

    /**
     * True when the app ships the ExoPlayer player.
     */
    public static boolean isExoPlayerSupported() {
        try {
            // Catching Throwable also covers linkage errors, so any failure to load reads as
            // absent.
            Class.forName("com.google.android.exoplayer2.ExoPlayer");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
