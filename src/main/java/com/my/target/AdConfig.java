/*
 * Names the ad unit to load by its slot id and its format string, both fixed by newConfig. Parsers
 * use the format to find the matching block in the server's answer. Mediation is off by default
 * and is the only setting that can change.
 */
package com.my.target;

import androidx.annotation.NonNull;

/**
 * The ad unit an engine loads: its slot on the ad server and its format, the key of its block in
 * the server's answer.
 */
public class AdConfig {

    private final int slotId;
    @NonNull
    private final String format;
    private boolean mediationEnabled;

    private AdConfig(int slotId, @NonNull String format) {
        this.slotId = slotId;
        this.format = format;
    }

    @NonNull
    public static AdConfig newConfig(int slotId, @NonNull String format) {
        return new AdConfig(slotId, format);
    }

    public int getSlotId() {
        return slotId;
    }

    @NonNull
    public String getFormat() {
        return format;
    }

    public boolean isMediationEnabled() {
        return mediationEnabled;
    }

    public void setMediationEnabled(boolean mediationEnabled) {
        this.mediationEnabled = mediationEnabled;
    }
}
