/*
 * Defines how video code drives a player backend: prepare loads a URL into a VideoPlayerView, then
 * play, pause, seekTo and getPosition control playback until release. The Listener receives start,
 * completion and an int error code. EngineFactory hands out a separate engine for each playback.
 */
package com.my.target;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A media player backend that plays one video into a VideoPlayerView.
 */
public interface PlayerEngine {

    void setListener(@Nullable Listener listener);

    /**
     * Loads the video at url into the view and starts it once it is ready.
     */
    void prepare(@NonNull String url, @NonNull VideoPlayerView view);

    void play();

    void pause();

    /**
     * Takes milliseconds, the same unit getPosition returns.
     */
    void seekTo(int millis);

    /**
     * In milliseconds.
     */
    int getPosition();

    void release();

    interface Listener {
        void onStarted();

        void onCompleted();

        void onError(int what);
    }

    /**
     * Makes one player for each playback.
     */
    interface EngineFactory {
        @NonNull
        PlayerEngine create();
    }
}
