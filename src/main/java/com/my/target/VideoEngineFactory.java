/*
 * Gives code outside the package a way to build a VideoEngine, whose constructor is
 * package-private, and defines the events the engine sends to its owner. The engine creates each
 * player it needs through the given player factory.
 */
package com.my.target;

import androidx.annotation.NonNull;

import com.my.target.common.models.VideoData;

/**
 * Makes the engine that plays a video banner into its view.
 */
public class VideoEngineFactory {

    @NonNull
    public static VideoEngine create(@NonNull AudioBanner<VideoData> videoBanner, @NonNull VideoPlayerView videoView,
                                     @NonNull EngineListener listener, @NonNull PlayerEngine.EngineFactory playerFactory) {
        return new VideoEngine(videoBanner, videoView, listener, playerFactory);
    }

    /**
     * Playback events of a video engine; positions and durations are in seconds.
     */
    public interface EngineListener {
        /**
         * The player's error code, passed on unchanged; the engine's state does not change.
         */
        void onVideoError(int what);

        /**
         * Playback began, the first time or on a replay.
         */
        void onVideoStarted();

        void onVideoPaused();

        /**
         * A replay after the end began; onVideoStarted follows once it plays.
         */
        void onVideoResumedFromEnd();

        /**
         * Sent about every 200 ms while the video plays; the duration is the banner's own.
         */
        void onVideoProgress(float position, float duration);

        void onVideoCompleted();

        /**
         * Sent with 1 each time a player starts.
         */
        void onVolumeChanged(float volume);

        /**
         * The video was skipped, so it ended with no replay.
         */
        void onVideoEndedWithoutReplay();

        /**
         * Playback went on after a pause or a stop.
         */
        void onVideoRestarted();
    }
}
