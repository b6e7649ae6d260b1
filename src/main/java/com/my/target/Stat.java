/*
 * Describes one tracking event: its type, the URL to call and, for timed events, a time in seconds
 * or a percent of the duration. StatsParser fills these from JSON and calls forDuration to turn a
 * percent into seconds. StatHolder.addStats repeats that step when merging holders.
 */
package com.my.target;

import androidx.annotation.NonNull;

/**
 * A tracking URL to call when its event happens; a progress event also has its time.
 */
public class Stat {

    @NonNull
    private final String type;
    @NonNull
    private final String url;
    /**
     * Seconds into playback, and percent of the duration; negative when unset.
     */
    private float value = -1f;
    private float percent = -1f;

    private Stat(@NonNull String type, @NonNull String url) {
        this.type = type;
        this.url = url;
    }

    @NonNull
    public static Stat newStat(@NonNull String type, @NonNull String url) {
        return new Stat(type, url);
    }

    @NonNull
    public String getType() {
        return type;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    /**
     * This stat, or with a duration above 0 and a percent set, a copy whose time is that share
     * of the duration.
     */
    @NonNull
    Stat forDuration(float duration) {
        // A percent of 0 passes this check, so it yields value 0.
        if (percent < 0 || duration <= 0) {
            return this;
        }
        Stat stat = new Stat(type, url);
        stat.percent = percent;
        // For example, percent 25 with duration 40 gives a value of 10 seconds. The original stat
        // stays as it was, so it can be placed again against another duration.
        stat.value = duration * percent / 100f;
        return stat;
    }
}
