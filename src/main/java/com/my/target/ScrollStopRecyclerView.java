/*
 * A RecyclerView that tells one optional listener each time scrolling settles to idle, and that
 * makes every two-argument smooth scroll ease in and ease out.
 */
package com.my.target;

import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollStopRecyclerView extends RecyclerView {

    public interface MoveStopListener {
        void onScrollStopped();
    }

    @Nullable
    private MoveStopListener moveStopListener;

    public ScrollStopRecyclerView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        
        // This is true whenever the scroll state changes to idle, such as after a drag or a fling
        // ends. With no listener set, nothing happens.
        boolean scrollStopped = state == SCROLL_STATE_IDLE;
        if (scrollStopped && moveStopListener != null) {
            moveStopListener.onScrollStopped();
        }
    }

    public void setMoveStopListener(@Nullable MoveStopListener moveStopListener) {
        this.moveStopListener = moveStopListener;
    }

    @Override
    public void smoothScrollBy(int dx, int dy) {
        Interpolator interpolator = new AccelerateDecelerateInterpolator();
        // A new accelerate-decelerate interpolator is created on each call, so the scroll speeds
        // up at the start and slows down before it stops.
        super.smoothScrollBy(dx, dy, interpolator);
    }
}
