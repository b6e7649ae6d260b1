package com.my.target;

import androidx.annotation.NonNull;

/**
 * One card of a carousel.
 */
public class BannerItem {

    /**
     * Events of the cards.
     */
    public interface CardListener {
        void onCardChanged(@NonNull AdCardBase adCard, boolean clicked, int position);

        void onCardRendered(@NonNull AdCardBase adCard);
    }
}
