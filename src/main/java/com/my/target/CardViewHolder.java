/*
 * Keeps one CardView for RecyclerView and remembers the BannerItem bound to it, so unbind can hand
 * that same card back to the item.
 */
package com.my.target;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

class CardViewHolder extends RecyclerView.ViewHolder {

    @NonNull
    private final CardView card;
    @Nullable
    private BannerItem item;

    CardViewHolder(@NonNull CardView card) {
        super(card.getView());
        this.card = card;
    }

    void bind(@NonNull BannerItem item, int index) {
        this.item = item;
        item.bindCard(card, index);
    }

    /**
     * A second call does nothing, since item is already null after the first.
     */
    void unbind() {
        if (item != null) {
            item.unbindCard(card);
        }
        item = null;
    }
}
