/*
 * Holds one promo banner's data for the interstitial: its image, ad-mark click link, AdChoices,
 * close rule with its delay, a style object and image lists per orientation. newBanner is the only
 * way to make one. fromCompanion fills one from a parsed VAST companion so it can serve as an end
 * card. The style object and the two lists are created once with the banner, and their getters
 * hand out those same objects, so callers change them in place rather than replacing them.
 */
package com.my.target;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.target.common.models.ImageData;

import java.util.ArrayList;
import java.util.List;

/**
 * A promo banner: an interstitial ad with its image, close rule and style.
 */
public class Banner extends InterstitialAd {

    @Nullable
    private ImageData image;
    @Nullable
    private String adIconClickLink;
    @Nullable
    private AdChoices adChoices;
    /**
     * Closing is allowed until setAllowClose(false) is called.
     */
    private boolean allowClose = true;
    /**
     * Seconds until the banner may be closed.
     */
    private float allowCloseDelay;
    @NonNull
    private final ImageAdStyle promoStyleSettings = ImageAdStyle.create();
    @NonNull
    private final ArrayList<ImageData> landscapeImages = new ArrayList<>();
    @NonNull
    private final ArrayList<ImageData> portraitImages = new ArrayList<>();

    /**
     * Private, so banners come only from newBanner or fromCompanion.
     */
    private Banner() {
    }

    @NonNull
    public static Banner newBanner() {
        return new Banner();
    }

    /**
     * The end card made of a VAST companion's image: its id, image, stats and click link.
     */
    @NonNull
    public static Banner fromCompanion(@NonNull CompanionAd companionAd) {
        Banner banner = newBanner();
        banner.setId(companionAd.getId());
        // Only the static image is carried over, not the companion's HTML resource; a companion
        // without an image leaves image null.
        banner.setImage(companionAd.getStaticResource());
        // Copies the companion's stats into this banner's own holder, so the end card reports
        // them.
        banner.getStatHolder().addStats(companionAd.getStatHolder(), 0.0f);
        // Set directly on the field; for a companion made by BannerGroup this is its
        // CompanionClickThrough.
        banner.trackingLink = companionAd.trackingLink;
        return banner;
    }

    @Nullable
    public ImageData getImage() {
        return image;
    }

    public void setImage(@Nullable ImageData image) {
        this.image = image;
    }

    @Nullable
    public String getAdIconClickLink() {
        return adIconClickLink;
    }

    public void setAdIconClickLink(@Nullable String adIconClickLink) {
        this.adIconClickLink = adIconClickLink;
    }

    @Nullable
    public AdChoices getAdChoices() {
        return adChoices;
    }

    public void setAdChoices(@Nullable AdChoices adChoices) {
        this.adChoices = adChoices;
    }

    public boolean isAllowClose() {
        return allowClose;
    }

    public void setAllowClose(boolean allowClose) {
        this.allowClose = allowClose;
    }

    public float getAllowCloseDelay() {
        return allowCloseDelay;
    }

    public void setAllowCloseDelay(float allowCloseDelay) {
        this.allowCloseDelay = allowCloseDelay;
    }

    @NonNull
    public ImageAdStyle getPromoStyleSettings() {
        // The same instance on every call, so style changes made through it stay with the banner.
        return promoStyleSettings;
    }

    /**
     * The slider's images for each orientation; the parser adds to these lists.
     */
    @NonNull
    public List<ImageData> getLandscapeImages() {
        return landscapeImages;
    }

    /**
     * Returned as the live list, like the landscape one; CardSlider reads its first entry.
     */
    @NonNull
    public List<ImageData> getPortraitImages() {
        return portraitImages;
    }
}
