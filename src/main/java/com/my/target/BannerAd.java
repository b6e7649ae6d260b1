/*
 * Collects the banners a banner engine produced, in the order they were added, and reports their
 * count to AdResponse.
 */
package com.my.target;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of a banner engine.
 */
public class BannerAd extends AdResponse {

    @NonNull
    private final ArrayList<BannerData> banners = new ArrayList<>();

    private BannerAd() {
    }

    @NonNull
    public static BannerAd create() {
        return new BannerAd();
    }

    public void addBanner(@NonNull BannerData banner) {
        banners.add(banner);
    }

    @NonNull
    public List<BannerData> getBanners() {
        // A copy, so callers can't add to or remove from the response; only addBanner changes it.
        return new ArrayList<>(banners);
    }

    @Override
    public int getBannersCount() {
        // Counts the internal list, so it matches getBanners().size() at the time of the call.
        return banners.size();
    }
}
