/*
 * Lets the promo layout place a header view and pass it the current ad; clicks come back through
 * BannerListener.
 */
package com.my.target;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface BannerHeaderView {

    interface BannerListener {
        /**
         * cardBase may be null, so listeners must not assume a card.
         */
        void onCardClicked(@Nullable AdCardBase cardBase);

        void onBannerDismissed();
    }

    View getBannerView();

    void setBanner(@NonNull InterstitialAd banner);
}
