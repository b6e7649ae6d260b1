/*
 * Lets callers scroll to a position, check whether a position is visible, and hear which positions
 * are visible.
 */
package com.my.target;

import androidx.annotation.NonNull;

public interface ScrollController {
    void setListener(@NonNull VisibleItemsListener listener);

    void scrollToPosition(int position);

    boolean isPositionVisible(int position);

    interface VisibleItemsListener {
        void onVisibleItemsChanged(@NonNull int[] indices);
    }
}
