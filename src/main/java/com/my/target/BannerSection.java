/*
 * Collects the AudioBanners of one named slot and the follow-up requests for it. Banners are
 * appended or inserted at a position, and prepare then drops the ones that can't play. Both
 * getters return copies, so the section changes only through its add methods and prepare.
 */
package com.my.target;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A named slot of instream ads, such as "preroll": its banners in order, and the requests still
 * to be made for it (VAST wrappers, additional data).
 */
public class BannerSection<T> {

    @NonNull
    private final String name;
    @NonNull
    private final ArrayList<AudioBanner<T>> banners = new ArrayList<>();
    @NonNull
    private final ArrayList<AdRequest> additionalRequests = new ArrayList<>();

    private BannerSection(@NonNull String name) {
        this.name = name;
    }

    @NonNull
    public static <T> BannerSection<T> newSection(@NonNull String name) {
        return new BannerSection<>(name);
    }

    @NonNull
    public String getName() {
        return name;
    }

    public int getBannersCount() {
        return banners.size();
    }

    @NonNull
    public List<AudioBanner<T>> getBanners() {
        return new ArrayList<>(banners);
    }

    /**
     * Inserts at position, or appends when position is past the end.
     */
    public void addBanner(@NonNull AudioBanner<T> banner, int position) {
        // E.g. with 3 banners, position 10 inserts at index 3; a negative position makes ArrayList
        // throw.
        banners.add(Math.min(position, banners.size()), banner);
    }

    public void addBanner(@NonNull AudioBanner<T> banner) {
        banners.add(banner);
    }

    public void addAdditionalRequest(@NonNull AdRequest request) {
        additionalRequests.add(request);
    }

    @NonNull
    public List<AdRequest> getAdditionalRequests() {
        return new ArrayList<>(additionalRequests);
    }

    /**
     * Drops the banners that cannot play: those without a media file or a duration.
     */
    public void prepare() {
        Iterator<AudioBanner<T>> iterator = banners.iterator();
        // Removing through the iterator avoids ConcurrentModificationException while walking the
        // list.
        while (iterator.hasNext()) {
            AudioBanner<T> banner = iterator.next();
            // BannerGroup sets -1 for a missing Duration, so such banners are dropped here as well
            // as zero-length ones.
            if (banner.getMediaData() == null || banner.getDuration() <= 0) {
                iterator.remove();
            }
        }
    }
}
