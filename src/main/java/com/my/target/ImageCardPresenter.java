/*
 * Builds the same layout as DefaultCardPresenter and, for image-only cards, hides its bottom panel
 * right after construction.
 */
package com.my.target;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The promo layout around a card carousel; with image-only cards the panel's call-to-action is
 * left out, as each card is its own click.
 */
public class ImageCardPresenter extends DefaultCardPresenter {

    public ImageCardPresenter(boolean isImageOnly, @NonNull View header, @NonNull View status,
                              @NonNull CardPresenterListener listener, @Nullable View content,
                              @NonNull DimenTable dimens, @NonNull Context context) {
        super(header, status, listener, content, dimens, context);
        if (isImageOnly) {
            // This hides the whole panel, so the sound and skip buttons go with the
            // call-to-action; a later setPlaybackVisible(true) brings it back.
            setPlaybackVisible(false);
        }
    }
}
