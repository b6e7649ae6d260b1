/*
 * Builds an AppCard by copying the navigation, click area, rating, votes, domain and category
 * fields from an AdCardData into an instance made through the private constructor.
 */
package com.my.target;

import androidx.annotation.NonNull;

public class AppCard extends AdCardBase {

    private AppCard() {
    }

    @NonNull
    public static AppCard newCard(@NonNull AdCardData card) {
        // Only the fields assigned below are taken from the card, so id and trackingLink, for
        // example, are not copied.
        AppCard appCard = new AppCard();
        appCard.ctaText = card.ctaText;
        appCard.navigationType = card.navigationType;
        appCard.urlscheme = card.urlscheme;
        appCard.bundleId = card.bundleId;
        appCard.directLink = card.directLink;
        appCard.openInBrowser = card.openInBrowser;
        appCard.deeplink = card.deeplink;
        appCard.clickArea = card.clickArea;
        appCard.rating = card.rating;
        appCard.votes = card.votes;
        appCard.domain = card.domain;
        appCard.category = card.category;
        appCard.subCategory = card.subCategory;
        return appCard;
    }
}
