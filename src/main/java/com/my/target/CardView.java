/*
 * Contract for a card: it shows an AdCard, exposes its root View and reports completion changes to
 * one StateListener.
 */
package com.my.target;

import android.view.View;

import androidx.annotation.Nullable;

public interface CardView {
    void setBanner(@Nullable AdCard banner);

    View getView();

    void setListener(@Nullable StateListener listener);

    interface StateListener {
        void onStateChanged(boolean isComplete);
    }
}
