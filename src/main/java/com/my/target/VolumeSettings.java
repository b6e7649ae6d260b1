/*
 * Holds three floats, volume, ratio and offset, built through create with defaults of 1, 0.5 and
 * 0.
 */
package com.my.target;

import androidx.annotation.NonNull;

public class VolumeSettings {

    private float volume = 1f;
    private float ratio = 0.5f;
    private float offset = 0f;

    private VolumeSettings() {
    }

    @NonNull
    public static VolumeSettings create() {
        return new VolumeSettings();
    }

    public float getVolume() {
        return volume;
    }

    public float getRatio() {
        return ratio;
    }

    public float getOffset() {
        return offset;
    }

    /**
     * Setters store values as given, with no check that they stay in any range.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }
}
