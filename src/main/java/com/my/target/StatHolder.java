/*
 * Keeps an ordered list of Stats for one ad or card. StatsParser and StandardAdParser add to it,
 * and getStatsByType picks out one event type, such as "click".
 */
package com.my.target;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracking stats of one ad or card.
 */
public class StatHolder {

    @NonNull
    private final ArrayList<Stat> stats = new ArrayList<>();

    private StatHolder() {
    }

    @NonNull
    public static StatHolder create() {
        return new StatHolder();
    }

    public void addStat(@NonNull Stat stat) {
        stats.add(stat);
    }

    /**
     * Adds all of other's stats, placing those given as a percent within duration.
     */
    public void addStats(@NonNull StatHolder other, float duration) {
        for (Stat stat : other.stats) {
            // Stats that have no percent, and every stat when duration is 0 or less, come back
            // from forDuration unchanged, so both holders share those objects.
            stats.add(stat.forDuration(duration));
        }
    }

    @NonNull
    public List<Stat> getStatsByType(@NonNull String type) {
        // A new list is built on each call, in insertion order. A type with no stats gives an
        // empty list.
        List<Stat> found = new ArrayList<>();
        for (Stat stat : stats) {
            if (stat.getType().equals(type)) {
                found.add(stat);
            }
        }
        return found;
    }

    public boolean hasStats() {
        return !stats.isEmpty();
    }
}
