/*
 * Holds what every ad card shares: its id, tracking link, CTA text, how a click navigates (direct
 * link, browser, deeplink, URL scheme, bundle id), the click area, rating and votes, domain and
 * categories. Subclasses and parsers write the protected fields directly, so only some fields have
 * accessors. Each card owns one StatHolder, created with the card and never replaced.
 */
package com.my.target;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * What every clickable, tracked ad card has; subclasses write the fields directly.
 */
public abstract class AdCardBase {

    /**
     * Starts as an empty string rather than null, so getId never returns null even before setId
     * runs.
     */
    @NonNull
    protected String id = "";
    @Nullable
    protected String trackingLink;
    @Nullable
    protected String ctaText;
    @Nullable
    protected String navigationType;
    @Nullable
    protected String urlscheme;
    @Nullable
    protected String bundleId;
    protected boolean directLink;
    protected boolean openInBrowser;
    @Nullable
    protected String deeplink;
    /**
     * Stays CARD_DEFAULT unless a subclass assigns another area.
     */
    @NonNull
    protected ClickAreas clickArea = ClickAreas.CARD_DEFAULT;
    protected float rating;
    protected int votes;
    @Nullable
    protected String domain;
    @Nullable
    protected String category;
    @Nullable
    protected String subCategory;
    /**
     * Final and created once per card; getStatHolder always hands back this same instance, so
     * stats added through it stay with the card.
     */
    @NonNull
    private final StatHolder statHolder = StatHolder.create();

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    @Nullable
    public String getTrackingLink() {
        return trackingLink;
    }

    public void setTrackingLink(@Nullable String trackingLink) {
        this.trackingLink = trackingLink;
    }

    @Nullable
    public String getCtaText() {
        return ctaText;
    }

    public void setCtaText(@Nullable String ctaText) {
        this.ctaText = ctaText;
    }

    /**
     * There is no getter for this or openInBrowser here; subclasses read the protected fields.
     */
    public void setDirectLink(boolean directLink) {
        this.directLink = directLink;
    }

    public void setOpenInBrowser(boolean openInBrowser) {
        this.openInBrowser = openInBrowser;
    }

    @NonNull
    public ClickAreas getClickArea() {
        return clickArea;
    }

    @NonNull
    public StatHolder getStatHolder() {
        return statHolder;
    }
}
