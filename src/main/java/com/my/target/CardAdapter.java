/*
 * Feeds a list of BannerItem objects to a RecyclerView as cards. onCreateViewHolder asks the
 * ComponentFactory for a CardView and wraps it in a CardViewHolder. onBindViewHolder hands the
 * item at that position to the holder. Both recycling callbacks unbind the holder before
 * RecyclerView's default runs. The adapter is declared without a holder type, so each override
 * casts to CardViewHolder; the casts hold because createHolder is the only place holders are made
 * here.
 */
package com.my.target;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CardAdapter extends RecyclerView.Adapter {
    @NonNull
    private final List<BannerItem> items;
    @NonNull
    private final ComponentFactory viewFactory;

    public CardAdapter(@NonNull List<BannerItem> items, @NonNull ComponentFactory viewFactory) {
        this.items = items;
        this.viewFactory = viewFactory;
    }

    public void releaseHolder(@NonNull CardViewHolder holder) {
        holder.unbind();
        super.onViewRecycled(holder);
    }

    public void bindItem(@NonNull CardViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    /**
     * Unbinding comes first so the item lets go of the card even when the default answer means the
     * view will not be reused.
     */
    public boolean failToRecycle(@NonNull CardViewHolder holder) {
        holder.unbind();
        return super.onFailedToRecycleView(holder);
    }

    @NonNull
    public CardViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // parent and viewType are not used, so every card is built the same way: full width,
        // wrap-content height.
        CardView view = viewFactory.createViewController();
        view.getView().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CardViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((CardViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        return failToRecycle((CardViewHolder) holder);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        releaseHolder((CardViewHolder) holder);
    }
}
