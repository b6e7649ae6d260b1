/*
 * Joins BannerItem's card events with a nested callback that reports when an ad card is shown,
 * rendered or clicked.
 */
package com.my.target;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface CardTracker extends BannerItem.CardListener {

    interface CardTrackerListener {

        void onCardShown(@NonNull AdCardBase adCard);

        void onCardRendered(@NonNull AdCardBase adCard);

        void onCardClicked(@Nullable AdCardBase adCard);
    }
}
