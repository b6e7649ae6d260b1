/*
 * Holds a VAST companion's two optional resources, an HTML string and an ImageData, beside the
 * fields inherited from AdCardData; each has a plain getter and setter, and either may stay null.
 */
package com.my.target;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.target.common.models.ImageData;

/**
 * A VAST companion banner: an HTML or an image resource shown beside or after the media.
 */
public class CompanionAd extends AdCardData {

    @Nullable
    private String htmlResource;
    @Nullable
    private ImageData staticResource;

    /**
     * Private, so instances come only from newCompanion.
     */
    private CompanionAd() {
    }

    @NonNull
    public static CompanionAd newCompanion() {
        return new CompanionAd();
    }

    @Nullable
    public String getHtmlResource() {
        return htmlResource;
    }

    public void setHtmlResource(@Nullable String htmlResource) {
        this.htmlResource = htmlResource;
    }

    @Nullable
    public ImageData getStaticResource() {
        return staticResource;
    }

    public void setStaticResource(@Nullable ImageData staticResource) {
        this.staticResource = staticResource;
    }
}
