/*
 * Wraps a CardSlider view and relays its card-change, card-click and close-button events to an
 * optional SliderCardListener. bindCards hands the response and its banners to the slider, and
 * getView exposes the slider for layout.
 */
package com.my.target;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SliderCardView {

    @NonNull
    private final CardSlider sliderView;
    /**
     * May be null or replaced at any time; each relay reads it when the event fires, so events
     * before setListener are dropped.
     */
    @Nullable
    private SliderCardListener listener;

    private SliderCardView(@NonNull Context context) {
        sliderView = new CardSlider(context);

        sliderView.setFSSliderCardListener(new SliderEvents.SliderChangeListener() {
            @Override
            public void onCardChanged(int position, @NonNull Banner banner) {
                if (listener != null) {
                    listener.onCardShown(banner);
                }
                // The slider scrolls to the changed card even when no listener is set.
                sliderView.scrollToPosition(position);
            }

            @Override
            public void onCardClicked(@NonNull Banner banner) {
                if (listener != null) {
                    listener.onCardClicked(banner);
                }
            }
        });

        sliderView.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClicked();
                }
            }
        });
    }

    @NonNull
    public static SliderCardView create(@NonNull Context context) {
        return new SliderCardView(context);
    }

    public void setListener(@Nullable SliderCardListener listener) {
        this.listener = listener;
    }

    public void bindCards(@NonNull CarouselAdResponse adResponse) {
        sliderView.bind(adResponse, adResponse.getBanners());
    }

    @NonNull
    public View getView() {
        return sliderView;
    }

    public interface SliderCardListener {

        void onCardShown(@NonNull Banner banner);

        void onCardClicked(@NonNull Banner banner);

        void onCloseClicked();
    }
}
