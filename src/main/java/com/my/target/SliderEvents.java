package com.my.target;

import androidx.annotation.NonNull;

/**
 * What the fullscreen CardSlider reports.
 */
public class SliderEvents {

    public interface SliderChangeListener {

        /**
         * A card became the centred one: on the first layout, then once per change.
         */
        void onCardChanged(int position, @NonNull Banner banner);

        void onCardClicked(@NonNull Banner banner);
    }
}
