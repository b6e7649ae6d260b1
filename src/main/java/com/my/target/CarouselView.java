/*
 * Hosts a horizontal RecyclerView of cards and reports to a VisibleItemsListener which card
 * positions are mostly visible. The PeekLayoutManager calls onLayoutFinished after each layout,
 * and the ScrollStopRecyclerView calls onScrollStopped when motion ends. Both callbacks recompute
 * the visible range. Layout also switches the CardSnapHelper between start and centre gravity.
 * scrollToPosition and isPositionVisible implement ScrollController on the same layout manager.
 */
package com.my.target;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

public class CarouselView extends FrameLayout
        implements ScrollStopRecyclerView.MoveStopListener, PeekLayoutManager.LayoutListener, ScrollController {

    @NonNull
    private final CardSnapHelper snapHelper;
    @NonNull
    private final ScrollStopRecyclerView recyclerView;
    @NonNull
    private final LinearLayoutManager layoutManager;
    @Nullable
    private VisibleItemsListener listener;

    public CarouselView(@NonNull Context context) {
        super(context);

        recyclerView = new ScrollStopRecyclerView(context);
        PeekLayoutManager peekLayoutManager = new PeekLayoutManager(context);
        peekLayoutManager.setLayoutListener(this);
        recyclerView.setLayoutManager(peekLayoutManager);
        // Stored through its LinearLayoutManager type for the position and visibility queries
        // below.
        layoutManager = peekLayoutManager;

        // This starting gravity is replaced on every layout by onLayoutFinished.
        snapHelper = new CardSnapHelper(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setMoveStopListener(this);
        addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean isPositionVisible(int position) {
        // Only completely visible positions count, so a partly shown neighbour gives false.
        return position >= layoutManager.findFirstCompletelyVisibleItemPosition()
                && position <= layoutManager.findLastCompletelyVisibleItemPosition();
    }

    @Override
    public void scrollToPosition(int position) {
        snapHelper.smoothScrollToPosition(position);
    }

    @Override
    public void onLayoutFinished() {
        View completelyVisibleView;

        int firstCompletelyVisiblePos = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (firstCompletelyVisiblePos >= 0) {
            completelyVisibleView = layoutManager.findViewByPosition(firstCompletelyVisiblePos);
        } else {
            completelyVisibleView = null;
        }

        // Chooses START when there are no children, no fully visible child, or the view is wider
        // than 1.7 card widths. For example, a 1000px view with a 500px card exceeds 850 and gives
        // START, while an 800px card gives CENTER.
        snapHelper.setGravity(recyclerView.getChildCount() == 0
                || completelyVisibleView == null
                || getWidth() > completelyVisibleView.getWidth() * 1.7
                ? Gravity.START
                : Gravity.CENTER);

        notifyVisibleItems();
    }

    @Override
    public void onScrollStopped() {
        notifyVisibleItems();
    }

    public void setAdapter(@NonNull CardAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setListener(@NonNull VisibleItemsListener listener) {
        this.listener = listener;
    }

    private void notifyVisibleItems() {
        if (listener != null) {

            int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
            int lastVisiblePos = layoutManager.findLastVisibleItemPosition();

            // A negative position means no item is laid out, so nothing is reported.
            if (firstVisiblePos < 0 || lastVisiblePos < 0) {
                return;
            }

            // Edge items under 50% visible are trimmed. For example, first=2 and last=5 with item
            // 2 at 30% reports 3, 4 and 5.
            if (isMostlyHidden(layoutManager.findViewByPosition(firstVisiblePos))) {
                firstVisiblePos++;
            }

            if (isMostlyHidden(layoutManager.findViewByPosition(lastVisiblePos))) {
                lastVisiblePos--;
            }

            // This happens when a single item is below 50%: first becomes one past it and last one
            // before it, and no report is sent.
            if (firstVisiblePos > lastVisiblePos) {
                return;
            }

            int[] visibleIds;

            if (firstVisiblePos == lastVisiblePos) {
                visibleIds = new int[]{firstVisiblePos};
            } else {
                int visibleCount = lastVisiblePos - firstVisiblePos + 1;
                visibleIds = new int[visibleCount];
                for (int i = 0; i < visibleCount; i++) {
                    // The post-increment fills the array with consecutive positions starting at
                    // the trimmed first one.
                    visibleIds[i] = firstVisiblePos++;
                }
            }

            listener.onVisibleItemsChanged(visibleIds);
        }
    }

    private boolean isMostlyHidden(@Nullable View view) {
        int visibility = 50;
        return VisibilityUtils.getVisiblePercent(view) < visibility;
    }
}
