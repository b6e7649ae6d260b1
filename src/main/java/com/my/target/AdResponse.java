/*
 * Abstract base for ad responses: each subclass reports its own banner count, and any response may
 * carry an optional section queue.
 */
package com.my.target;

import androidx.annotation.Nullable;

public abstract class AdResponse {

    @Nullable
    private AdSectionQueue sectionQueue;

    public abstract int getBannersCount();

    public void setSectionQueue(@Nullable AdSectionQueue sectionQueue) {
        this.sectionQueue = sectionQueue;
    }

    @Nullable
    public AdSectionQueue getSectionQueue() {
        return sectionQueue;
    }
}
