/*
 * Holds the parts of a fullscreen ad: an optional video banner, an optional end card, a list of
 * cards and an int style. StandardAdParser builds one from the first VAST banner, sets style 1 and
 * takes the first usable companion as the end card. The fields are plain state with no checks.
 */
package com.my.target;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.target.common.models.VideoData;

import java.util.ArrayList;
import java.util.List;

/**
 * A fullscreen ad: a video banner or cards, and the end card shown after them.
 */
public class InterstitialAd extends AdCardData {

    /**
     * This is 0 until setStyle runs. The VAST path sets it to 1, and no range is enforced.
     */
    private int style;
    @Nullable
    private AudioBanner<VideoData> videoBanner;
    @Nullable
    private AdCardData endCard;
    @NonNull
    private final ArrayList<AdCard> interstitialAdCards = new ArrayList<>();

    protected InterstitialAd() {
    }

    @NonNull
    public static InterstitialAd newBanner() {
        return new InterstitialAd();
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    @Nullable
    public AudioBanner<VideoData> getVideoBanner() {
        return videoBanner;
    }

    public void setVideoBanner(@Nullable AudioBanner<VideoData> videoBanner) {
        this.videoBanner = videoBanner;
    }

    @Nullable
    public AdCardData getEndCard() {
        return endCard;
    }

    public void setEndCard(@Nullable AdCardData endCard) {
        this.endCard = endCard;
    }

    /**
     * The cards, in order; the parser adds to this list.
     */
    @NonNull
    public List<AdCard> getInterstitialAdCards() {
        // Returns the live list, not a copy, so anything a caller adds changes this ad.
        return interstitialAdCards;
    }
}
