/*
 * Binds an AdCard to a CardView and reports through CardListener when the card finishes rendering
 * or is clicked. unbindCard clears every hook that bindCard sets, so the same view can then be
 * bound to another card without reporting for the old one.
 */
package com.my.target;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * One card of a carousel.
 */
public class BannerItem {

    @NonNull
    private final AdCard adCard;
    @NonNull
    private final CardListener listener;

    BannerItem(@NonNull AdCard adCard, @NonNull CardListener listener) {
        this.adCard = adCard;
        this.listener = listener;
    }

    /**
     * Shows the card in the view: a complete view reports the card rendered, and a click on it
     * reports a change, as a click when the card's click area takes card clicks.
     */
    public void bindCard(@NonNull CardView card, final int index) {
        card.setListener(new CardView.StateListener() {
            @Override
            public void onStateChanged(boolean isComplete) {
                // Incomplete states are ignored; a card that completes again is reported as
                // rendered again.
                if (isComplete) {
                    listener.onCardRendered(adCard);
                }
            }
        });
        card.setBanner(adCard);
        card.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clicked is read from the card's click area when the click happens; index is the
                // position given at bind time.
                listener.onCardChanged(adCard, adCard.getClickArea().allowCardClick, index);
            }
        });
    }

    public void unbindCard(@NonNull CardView card) {
        card.setListener(null);
        card.setBanner(null);
        card.getView().setOnClickListener(null);
    }

    /**
     * Events of the cards.
     */
    public interface CardListener {
        void onCardChanged(@NonNull AdCardBase adCard, boolean clicked, int position);

        void onCardRendered(@NonNull AdCardBase adCard);
    }
}
