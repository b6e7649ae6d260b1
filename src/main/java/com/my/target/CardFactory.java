/*
 * Wraps an AdCard and its listener in a new BannerItem on each call.
 */
package com.my.target;

import androidx.annotation.NonNull;

/**
 * Makes the carousel item of a card.
 */
public class CardFactory {

    @NonNull
    public static BannerItem create(@NonNull AdCard card, @NonNull BannerItem.CardListener listener) {
        return new BannerItem(card, listener);
    }
}
