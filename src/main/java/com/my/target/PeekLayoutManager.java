/*
 * Lays cards out in a horizontal, non-reversed row and caps each card's measured width, so the
 * next card starts no further than 70% across the list. Cards after the first get a 10 dp left
 * margin and the first gets none; margins are reset on every measure because views are reused.
 * After each completed layout pass, the optional listener set through setLayoutListener is told.
 */
package com.my.target;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PeekLayoutManager extends LinearLayoutManager {
    @Nullable
    private LayoutListener layoutListener;

    PeekLayoutManager(Context context) {
        super(context, RecyclerView.HORIZONTAL, false);
    }

    void setLayoutListener(@Nullable LayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void measureChildWithMargins(@NonNull View child, int widthUsed, int heightUsed) {
        int margin = ViewUtils.dpToPx(10 , child.getContext());
        // For cards after the first the right margin is cleared, so gaps come from left margins
        // alone.
        if (getPosition(child) > 0) {
            ((RecyclerView.LayoutParams)child.getLayoutParams()).leftMargin = margin;
            ((RecyclerView.LayoutParams)child.getLayoutParams()).rightMargin = 0;
        } else {
            // A recycled view may come back to position 0 with a later card's margin.
            ((RecyclerView.LayoutParams)child.getLayoutParams()).leftMargin = 0;
        }
        // Each card takes at most 70% of the width; a card taller than the list is measured again narrower
        int widthSpec = View.MeasureSpec.makeMeasureSpec((int)(0.7f * getWidth()) - margin, View.MeasureSpec.AT_MOST);
        // The specs use the full getWidth and getHeight; widthUsed and heightUsed are not applied.
        // Example: with a width of 1000 px and a 30 px margin, a card may be at most 670 px wide.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.AT_MOST);
        child.measure(widthSpec, heightSpec);
        if (child.getMeasuredHeight() > getHeight()) {
            // The factor aims the card at 70% of the height less both margins, which lowers the
            // height only if the card's height follows its width. Example: height 600, margin 30
            // and measured height 800 give (600 - 60) * 0.7 / 800 = 0.4725, so the width limit
            // becomes 472 - 30 = 442 px.
            float scaleFactor = ((float) getHeight() - margin * 2) * 0.7f / child.getMeasuredHeight();
            widthSpec = View.MeasureSpec.makeMeasureSpec((int)(scaleFactor * getWidth()) - margin, View.MeasureSpec.AT_MOST);
            heightSpec = View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.AT_MOST);
            child.measure(widthSpec, heightSpec);
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        // super runs first so the listener is called only after RecyclerView has placed the
        // children for this pass.
        super.onLayoutCompleted(state);
        if (layoutListener != null) {
            layoutListener.onLayoutFinished();
        }
    }

    interface LayoutListener {
        void onLayoutFinished();
    }
}
