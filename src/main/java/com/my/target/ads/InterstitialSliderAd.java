/*
 * Public handle for a slider interstitial. The constructor builds the ad's engine from the
 * carousel response and passes this ad to it, and show hands the context to that engine. The
 * listener for the ad's display, dismiss and click events is held here.
 */
package com.my.target.ads;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.target.CarouselAdResponse;
import com.my.target.InterstitialSliderEngine;

/**
 * A fullscreen slider of the banners of a carousel response; show() opens it in MyTargetActivity.
 */
public class InterstitialSliderAd {

    @NonNull
    private final InterstitialSliderEngine engine;
    @Nullable
    private InterstitialSliderAdListener listener;

    public InterstitialSliderAd(@NonNull CarouselAdResponse response) {
        // The engine is built once per ad, so every show of this ad goes through the same engine.
        engine = InterstitialSliderEngine.create(this, response);
    }

    @Nullable
    public InterstitialSliderAdListener getListener() {
        return listener;
    }

    public void setListener(@Nullable InterstitialSliderAdListener listener) {
        this.listener = listener;
    }

    /**
     * Refused while the slider is already showing.
     */
    public void show(@NonNull Context context) {
        engine.show(context);
    }

    public interface InterstitialSliderAdListener {

        void onDisplay(@NonNull InterstitialSliderAd ad);

        void onDismiss(@NonNull InterstitialSliderAd ad);

        void onClick(@NonNull InterstitialSliderAd ad);
    }
}
