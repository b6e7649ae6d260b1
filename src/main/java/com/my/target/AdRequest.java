/*
 * Describes one request in a chain: its URL, its id and the id it is additional to, the section
 * and position its banners go to, and optional playback and click overrides. copySettings treats a
 * negative number or a null flag as absent and moves only what is set, so copyTo and merge can
 * layer one request's settings over another's. Follow-up requests collect in a private list that
 * callers only ever get as a copy.
 */
package com.my.target;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * One request for ads: to the ad server, or to its own URL (a VAST wrapper's or additional
 * data's), with the section and position its banners go to and the settings that override the
 * banners'. Unset numbers are negative, unset flags null.
 */
public class AdRequest {

    @Nullable
    private final String url;
    private int id = -1;
    /**
     * Package-private, like standalone, point and the flags, so AdditionalDataParser writes them
     * directly without setters.
     */
    int additionalForId = -1;
    @Nullable
    private String requestedSection;
    private int position = -1;
    boolean standalone;
    float point = -1f;
    float pointP = -1f;
    float allowCloseDelay = -1f;
    @Nullable
    Boolean allowClose;
    @Nullable
    Boolean allowPause;
    @Nullable
    Boolean allowSeek;
    @Nullable
    Boolean allowSkip;
    @Nullable
    Boolean allowTrackChange;
    @Nullable
    Boolean directLink;
    @Nullable
    Boolean openInBrowser;
    @Nullable
    Boolean allowReplay;
    /**
     * Final, and exposed only through copies; addAdditionalRequest is the only way to add to it.
     */
    @NonNull
    private final ArrayList<AdRequest> additionalRequests = new ArrayList<>();

    private AdRequest(@Nullable String url) {
        this.url = url;
    }

    /**
     * @param url null for the ad server.
     */
    @NonNull
    public static AdRequest newRequest(@Nullable String url) {
        return new AdRequest(url);
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The id of the request this one is additional to, or -1.
     */
    public int getAdditionalForId() {
        return additionalForId;
    }

    @Nullable
    public String getRequestedSection() {
        return requestedSection;
    }

    public void setRequestedSection(@Nullable String requestedSection) {
        this.requestedSection = requestedSection;
    }

    /**
     * Where in the section the banners go; negative to append.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isStandalone() {
        return standalone;
    }

    /**
     * Zero counts as set, so a point of 0 is a real position, while -1 means none.
     */
    public boolean hasPoint() {
        return point >= 0;
    }

    public float getPoint() {
        return point;
    }

    public float getPointP() {
        return pointP;
    }

    public float getAllowCloseDelay() {
        return allowCloseDelay;
    }

    @Nullable
    public Boolean getAllowClose() {
        return allowClose;
    }

    @Nullable
    public Boolean getAllowPause() {
        return allowPause;
    }

    @Nullable
    public Boolean getAllowSeek() {
        return allowSeek;
    }

    @Nullable
    public Boolean getAllowSkip() {
        return allowSkip;
    }

    @Nullable
    public Boolean getAllowTrackChange() {
        return allowTrackChange;
    }

    @Nullable
    public Boolean getDirectLink() {
        return directLink;
    }

    @Nullable
    public Boolean getOpenInBrowser() {
        return openInBrowser;
    }

    @Nullable
    public Boolean getAllowReplay() {
        return allowReplay;
    }

    public void addAdditionalRequest(@NonNull AdRequest request) {
        additionalRequests.add(request);
    }

    @NonNull
    public List<AdRequest> getAdditionalRequests() {
        // Returns a copy: adding to it does not change this request, and requests added later do
        // not appear in it.
        return new ArrayList<>(additionalRequests);
    }

    /**
     * Gives target the settings this request has set.
     */
    public void copyTo(@NonNull AdRequest target) {
        // target keeps its own URL, id, section, position and follow-ups; only the numeric
        // settings and flags move across.
        copySettings(this, target);
    }

    /**
     * Takes the settings other has set, and other's URL as a follow-up request.
     */
    public void merge(@NonNull AdRequest other) {
        // For example, if this request has allowSkip true and other has allowSkip false with
        // allowPause unset, this ends up with allowSkip false and keeps its own allowPause. other
        // is then appended as a follow-up.
        copySettings(other, this);
        addAdditionalRequest(other);
    }

    /**
     * standalone and additionalForId are not among the copied settings.
     */
    private static void copySettings(@NonNull AdRequest from, @NonNull AdRequest to) {
        // A negative source value means unset, so it never clears a value the target already has,
        // while 0 is copied.
        if (from.point >= 0) {
            to.point = from.point;
        }
        if (from.pointP >= 0) {
            to.pointP = from.pointP;
        }
        if (from.allowCloseDelay >= 0) {
            to.allowCloseDelay = from.allowCloseDelay;
        }
        // A null flag leaves the target's value as it is; a set flag, true or false, replaces it.
        to.allowClose = from.allowClose != null ? from.allowClose : to.allowClose;
        to.allowPause = from.allowPause != null ? from.allowPause : to.allowPause;
        to.allowSeek = from.allowSeek != null ? from.allowSeek : to.allowSeek;
        to.allowSkip = from.allowSkip != null ? from.allowSkip : to.allowSkip;
        to.allowTrackChange = from.allowTrackChange != null ? from.allowTrackChange : to.allowTrackChange;
        to.directLink = from.directLink != null ? from.directLink : to.directLink;
        to.openInBrowser = from.openInBrowser != null ? from.openInBrowser : to.openInBrowser;
        to.allowReplay = from.allowReplay != null ? from.allowReplay : to.allowReplay;
    }
}
