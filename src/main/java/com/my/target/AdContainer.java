/*
 * Keeps instream banner sections by name, in the order they were added. It starts with preroll,
 * pauseroll, midroll and postroll, and grows as parsers add the names the answer gives. A section
 * is created once and afterwards only looked up, so banners put into it stay in the container. The
 * banner count is the sum over all sections.
 */
package com.my.target;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.target.common.models.AudioData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The instream ads of a content: its named sections (preroll, pauseroll, midroll, postroll and
 * any the server names), each with its banners.
 */
public class AdContainer extends AdResponse {

    /**
     * LinkedHashMap keeps the insertion order, which is the order getBannerSections returns.
     */
    @NonNull
    private final LinkedHashMap<String, BannerSection<AudioData>> sections = new LinkedHashMap<>();

    private AdContainer() {
        addSection("preroll");
        addSection("pauseroll");
        addSection("midroll");
        addSection("postroll");
    }

    @NonNull
    public static AdContainer newContainer() {
        return new AdContainer();
    }

    /**
     * Adds an empty section unless the container has one of that name.
     */
    public void addSection(@NonNull String name) {
        // A repeated name keeps its existing section and that section's banners, instead of
        // replacing it with an empty one.
        if (!sections.containsKey(name)) {
            sections.put(name, BannerSection.<AudioData>newSection(name));
        }
    }

    @Nullable
    public BannerSection<AudioData> getSection(@NonNull String name) {
        return sections.get(name);
    }

    @NonNull
    public List<BannerSection<AudioData>> getBannerSections() {
        // Returns a new list on each call, so adding to or removing from it leaves the map
        // unchanged; the section objects themselves are shared.
        return new ArrayList<>(sections.values());
    }

    @Override
    public int getBannersCount() {
        int count = 0;
        for (BannerSection<AudioData> section : sections.values()) {
            count += section.getBannersCount();
        }
        return count;
    }
}
