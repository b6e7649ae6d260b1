/*
 * Orders ad sections by bid. insertSorted places each section before the first one with a lower
 * bid, and poll removes from the front, so sections come out highest bid first and equal bids keep
 * insertion order.
 */
package com.my.target;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class AdSectionQueue {

    @NonNull
    private final ArrayList<AdSection> sections = new ArrayList<>();
    /**
     * Defaults to 60 and is kept apart from each section's own timeout.
     */
    private int timeout = 60;

    private AdSectionQueue() {
    }

    @NonNull
    public static final AdSectionQueue create() {
        return new AdSectionQueue();
    }

    // Keeps sections ordered by descending bid
    public void insertSorted(@NonNull AdSection section) {

        int len = sections.size();
        for (int i = 0; i < len; i++) {
            // The comparison is strictly greater-than. With bids 2.0 and 1.0 queued, a new 1.0
            // passes both checks and is appended, which keeps ties in arrival order.
            if (section.getBid() > sections.get(i).getBid()) {
                sections.add(i, section);
                return;
            }
        }
        sections.add(section);
    }

    public int getTimeout() {
        return timeout;
    }

    @Nullable
    public AdSection poll() {
        if (sections.isEmpty()) {
            // An empty queue yields null rather than throwing.
            return null;
        }

        return sections.remove(0);
    }

    public boolean hasSections() {
        return !sections.isEmpty();
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
