/*
 * A banner record that adds only a free-form type string to AdCardBase, created only through
 * newBanner.
 */
package com.my.target;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One banner of a banner ad: its id, type and stats.
 */
public class BannerData extends AdCardBase {

    @Nullable
    private String type;

    private BannerData() {
    }

    @NonNull
    public static BannerData newBanner() {
        return new BannerData();
    }

    @Nullable
    public String getType() {
        return type;
    }

    public void setType(@Nullable String type) {
        this.type = type;
    }
}
