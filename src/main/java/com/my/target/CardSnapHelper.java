/*
 * Snaps a RecyclerView's cards after a scroll or fling. Centring comes unchanged from
 * LinearSnapHelper, and with Gravity.START the two snap hooks are replaced to align a card's left
 * edge with the list's left padding. The list passed to attachToRecyclerView is kept so
 * smoothScrollToPosition can use the same distance calculation; before any attach that method does
 * nothing.
 */
package com.my.target;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a horizontal list's cards to its start (Gravity.START) or, with any other gravity, to its
 * centre.
 */
public class CardSnapHelper extends LinearSnapHelper {

    /**
     * Only equality with Gravity.START is tested, so every other value, END included, centres;
     * setGravity applies from the next snap.
     */
    private int gravity;
    @Nullable
    private RecyclerView recyclerView;

    public CardSnapHelper(int gravity) {
        this.gravity = gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        // The super call hooks the snapping listeners onto the list, and null detaches them along
        // with the kept reference.
        super.attachToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * Scrolls so that the card at position ends where a snap would put it; a card not laid out yet
     * is scrolled into view first.
     */
    public void smoothScrollToPosition(int position) {
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        View view = recyclerView.getLayoutManager().findViewByPosition(position);
        if (view == null) {
            // A position without a laid-out view has nothing to measure, so it is only scrolled
            // into view, without snap alignment.
            recyclerView.smoothScrollToPosition(position);
            return;
        }
        int[] distance = calculateDistanceToFinalSnap(recyclerView.getLayoutManager(), view);
        recyclerView.smoothScrollBy(distance[0], distance[1]);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        if (gravity != Gravity.START) {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
        // For example, decorated left 40 with left padding 16 gives {24, 0}, and
        // smoothScrollBy(24, 0) moves the content left until the card's start rests on the
        // padding.
        return new int[]{layoutManager.getDecoratedLeft(targetView) - layoutManager.getPaddingLeft(), 0};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (gravity != Gravity.START) {
            return super.findSnapView(layoutManager);
        }
        // The card whose start is nearest the list's start.
        View closest = null;
        int closestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            // The absolute value lets a card partly past the start win; on equal distances the
            // strict test keeps the earlier child, and with no children null is returned.
            int distance = Math.abs(layoutManager.getDecoratedLeft(child) - layoutManager.getPaddingLeft());
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = child;
            }
        }
        return closest;
    }
}
