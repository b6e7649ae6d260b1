/*
 * Callbacks an ad view sends to its owner: a click on a card or on the banner, with an optional
 * link to open; the view being ready; and a skip.
 */
package com.my.target;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Events of an ad view to its owner.
 */
public interface AdViewListener {
    /**
     * The card (or the banner itself) was clicked; url is the link to open, or null for the
     * card's own.
     */
    void onActionClicked(@NonNull AdCardBase adCard, @Nullable String url, @NonNull Context context);

    /**
     * The view is built, with its content and close rule set.
     */
    void onBannerReady(@NonNull AdCardBase banner, @NonNull View view);

    void onBannerSkipped();
}
