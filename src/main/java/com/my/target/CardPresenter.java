/*
 * Declares what a presenter must expose to drive the promo banner screen: its root view, a setter
 * for each part on screen, and the close countdown. User actions come back through
 * CardPresenterListener.
 */
package com.my.target;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.target.common.models.ImageData;

/**
 * The promo banner's layout around its header, status line and content: background image,
 * playback panel with its button, loading spinner, end card and close button.
 */
public interface CardPresenter {

    @NonNull
    View getView();

    /**
     * Takes the banner whose data and style fill the layout.
     */
    void setBanner(@NonNull Banner banner);

    void setBackgroundImage(@Nullable ImageData image);

    /**
     * Gives the panel the style's colour again, through the listener's applyPanelColor.
     */
    void resetPanel();

    void setPlaybackVisible(boolean visible);

    /**
     * The panel's button: 0 the call-to-action, 1 pause, 2 replay with text as its label (null for
     * the plain word).
     */
    void setButtonState(int state, @Nullable String text);

    void setProgressVisible(boolean visible);

    void setEndCardVisible(boolean visible);

    /**
     * Leaves only the end card on screen.
     */
    void showEndScreen();

    /**
     * The close button counts down: seconds left, and the share of the wait that is over.
     */
    void setCountdown(int seconds, float fraction);

    void hideCloseButton();

    /**
     * The countdown is over: the close button closes.
     */
    void disableClose();

    void setSoundState(boolean on);

    void setPanelColor(int color);

    /**
     * What the user does with the layout.
     */
    interface CardPresenterListener {
        /**
         * The call-to-action, or a click on the banner's image; null stands for the banner.
         */
        void onCardClicked(@Nullable AdCardBase card);

        void onVideoClosed();

        void onVideoSkipped();

        void onAdChoicesClicked();

        /**
         * The video was tapped.
         */
        void onBannerTapped();

        /**
         * The panel that a tap showed is done with.
         */
        void onBannerTapEnded();

        /**
         * The pause button was pressed.
         */
        void onVideoStopped();

        /**
         * The panel wants its colour; with opacity unless the end card is under it.
         */
        void applyPanelColor(boolean allowApplyOpacity);
    }
}
