/*
 * Builds a card from an AdCardData by copying its fields one by one, and adds an image-only flag
 * that the copy leaves at false until setImageOnly is called.
 */
package com.my.target;

import androidx.annotation.NonNull;

public class AdCard extends AdCardBase {

    private boolean imageOnly;

    /**
     * Private, so newCard is the way in; the card default click area set here is then replaced by
     * the one newCard copies from the data.
     */
    private AdCard() {
        this.clickArea = ClickAreas.CARD_DEFAULT;
    }

    @NonNull
    public static AdCard newCard(@NonNull AdCardData adCardData) {
        AdCard adCard = new AdCard();
        adCard.id = adCardData.id;
        adCard.ctaText = adCardData.ctaText;
        adCard.navigationType = adCardData.navigationType;
        adCard.urlscheme = adCardData.urlscheme;
        adCard.bundleId = adCardData.bundleId;
        adCard.directLink = adCardData.directLink;
        adCard.openInBrowser = adCardData.openInBrowser;
        adCard.deeplink = adCardData.deeplink;
        adCard.clickArea = adCardData.clickArea;
        adCard.rating = adCardData.rating;
        adCard.votes = adCardData.votes;
        adCard.domain = adCardData.domain;
        adCard.category = adCardData.category;
        adCard.subCategory = adCardData.subCategory;
        return adCard;
    }

    public boolean isImageOnly() {
        return imageOnly;
    }

    public void setImageOnly(boolean imageOnly) {
        this.imageOnly = imageOnly;
    }
}
