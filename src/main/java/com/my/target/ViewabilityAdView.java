/*
 * A blank view that reports its window's visibility to an optional listener, so that code holding
 * it learns when the ad's window is shown or hidden.
 */
package com.my.target;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A view placed in a native ad layout that tells its listener when its window is shown or hidden.
 */
public class ViewabilityAdView extends View {

    @Nullable
    private ViewabilityListener viewabilityListener;

    public ViewabilityAdView(@NonNull Context context) {
        super(context);
    }

    public void setViewabilityListener(@Nullable ViewabilityListener viewabilityListener) {
        this.viewabilityListener = viewabilityListener;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (viewabilityListener != null) {
            // Only VISIBLE counts as shown; INVISIBLE and GONE both report false, so the same
            // value can come twice in a row.
            viewabilityListener.onViewabilityChanged(visibility == VISIBLE);
        }
    }

    public interface ViewabilityListener {

        void onViewabilityChanged(boolean visible);
    }
}
