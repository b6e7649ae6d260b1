/*
 * Tracks an ad card carousel driven by a ScrollController and turns its events into one-time
 * reports for a CardTrackerListener. The constructor registers the tracker as the controller's
 * visible-items listener, so visibility changes arrive in onVisibleItemsChanged. A card's shown
 * report fires once per position, and its rendered report once per distinct card.
 */
package com.my.target;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class CardViewTracker implements CardTracker, ScrollController.VisibleItemsListener {

    @NonNull
    private final ScrollController cardSlider;
    @NonNull
    private final CardTrackerListener listener;
    @NonNull
    private final List<AdCard> cards;
    /**
     * One flag per card position, sized from the list at construction; a position is reported
     * shown only the first time it appears among visible positions.
     */
    @NonNull
    private final boolean[] shownFlags;
    @NonNull
    private final List<AdCardBase> trackedCards;

    private CardViewTracker(@NonNull ScrollController cardSlider, @NonNull List<AdCard> cards, @NonNull CardTrackerListener listener) {
        this.cardSlider = cardSlider;
        this.listener = listener;
        // Copies the list, so later changes to the caller's list cannot shift positions against
        // shownFlags.
        this.cards = new ArrayList<>(cards);
        shownFlags = new boolean[cards.size()];
        trackedCards = new ArrayList<>();
        cardSlider.setListener(this);
    }

    @NonNull
    public static CardTracker create(@NonNull ScrollController cardSlider, @NonNull List<AdCard> cards, @NonNull CardTrackerListener listener) {
        return new CardViewTracker(cardSlider, cards, listener);
    }

    @Override
    public void onCardChanged(@NonNull AdCardBase adCard, boolean clicked, int position) {
        // A card that is off screen is only scrolled to and its click is not reported; a visible
        // card is reported only when clicked is true.
        if (cardSlider.isPositionVisible(position)) {
            if (clicked) {
                listener.onCardClicked(adCard);
            }
        } else {
            cardSlider.scrollToPosition(position);
        }
    }

    @Override
    public void onVisibleItemsChanged(@NonNull int[] visiblePositions) {
        for (int pos : visiblePositions) {
            // Positions outside the card list are skipped, e.g. -1 or a value equal to
            // cards.size().
            if ((pos >= 0) && (pos < shownFlags.length)) {
                if (!shownFlags[pos]) {
                    shownFlags[pos] = true;
                    listener.onCardShown(cards.get(pos));
                }
            }
        }
    }

    @Override
    public void onCardRendered(@NonNull AdCardBase adCardBase) {
        // contains uses equals, so a card is reported once however often it renders; the list
        // grows by one per distinct card.
        if (!trackedCards.contains(adCardBase)) {
            listener.onCardRendered(adCardBase);
            trackedCards.add(adCardBase);
        }
    }
}
