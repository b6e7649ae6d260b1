/*
 * Ad card data that carries an HTML source string and a time-to-reward value, and can be built
 * from a companion ad.
 */
package com.my.target;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HtmlBanner extends AdCardData {

    @Nullable
    private String source;
    private float timeToReward;

    private HtmlBanner() {
    }

    /**
     * Copies the companion's id, its HTML resource as the source, its stats (passing 0.0f to
     * addStats) and its tracking link into a new banner, while timeToReward stays 0.
     */
    @NonNull
    public static HtmlBanner fromCompanion(@NonNull CompanionAd companionAd) {
        HtmlBanner b = newBanner();
        b.setId(companionAd.getId());
        b.setSource(companionAd.getHtmlResource());
        b.getStatHolder().addStats(companionAd.getStatHolder(), 0.0f);
        b.trackingLink = companionAd.trackingLink;
        return b;
    }

    @NonNull
    public static HtmlBanner newBanner() {
        return new HtmlBanner();
    }

    @Nullable
    public String getSource() {
        return source;
    }

    public float getTimeToReward() {
        return timeToReward;
    }

    public void setSource(@Nullable String source) {
        this.source = source;
    }

    public void setTimeToReward(float timeToReward) {
        this.timeToReward = timeToReward;
    }
}
