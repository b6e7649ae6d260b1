/*
 * Drives one video banner through a small state machine. play creates a player from the factory
 * and prepares it into the view (STARTING), the player's onStarted moves the engine to PLAYING,
 * and pause, stop, skip, cancel and completion move it on from there. The engine is the player's
 * listener and turns the player's callbacks into EngineListener events. While PLAYING, a task on
 * the main looper sends the position, and every exit from PLAYING or release of the player removes
 * that task. Only one player exists at a time, because a new one is made only after the old one is
 * released.
 */
package com.my.target;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.target.common.models.VideoData;

/**
 * Plays a video banner into its view with a player from the factory, and reports its playback
 * and, every 200 ms while it plays, its position. A click on the view goes on after a pause, and
 * replays an ended video that allows replay.
 */
public class VideoEngine implements PlayerEngine.Listener {

    /**
     * IDLE has no player, STARTING has one being prepared, PAUSED keeps its player for resuming,
     * and ENDED follows completion or skip.
     */
    private enum State {IDLE, STARTING, PLAYING, PAUSED, ENDED}

    @NonNull
    private final AudioBanner<VideoData> videoBanner;
    @NonNull
    private final VideoPlayerView videoView;
    @NonNull
    private final VideoEngineFactory.EngineListener listener;
    @NonNull
    private final PlayerEngine.EngineFactory playerFactory;
    @NonNull
    private final Handler handler = new Handler(Looper.getMainLooper());
    @NonNull
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // The task reposts itself only while PLAYING, so the chain stops by itself after any
            // change of state. Positions arrive in milliseconds and are sent in seconds, so 1500
            // becomes 1.5.
            if (player != null && state == State.PLAYING) {
                listener.onVideoProgress(player.getPosition() / 1000f, videoBanner.getDuration());
                handler.postDelayed(this, 200);
            }
        }
    };
    @Nullable
    private PlayerEngine player;
    @NonNull
    private State state = State.IDLE;

    VideoEngine(@NonNull AudioBanner<VideoData> videoBanner, @NonNull VideoPlayerView videoView,
                @NonNull VideoEngineFactory.EngineListener listener, @NonNull PlayerEngine.EngineFactory playerFactory) {
        this.videoBanner = videoBanner;
        this.videoView = videoView;
        this.listener = listener;
        this.playerFactory = playerFactory;
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From ENDED a click replays only when the banner allows replay, although play()
                // itself replays after any end. Clicks while STARTING or PLAYING do nothing.
                if (state == State.PAUSED || (state == State.ENDED && videoBanner.isAllowReplay())) {
                    play();
                }
            }
        });
    }

    /**
     * Starts the video, goes on after a pause or replays it after its end.
     */
    public void play() {
        // A paused engine with a live player just resumes that player. STARTING and PLAYING match
        // neither branch, so repeated calls never start a second playback.
        if (state == State.PAUSED && player != null) {
            player.play();
            setPlaying();
            listener.onVideoRestarted();
        } else if (state == State.IDLE || state == State.ENDED) {
            if (state == State.ENDED) {
                listener.onVideoResumedFromEnd();
            }
            VideoData video = videoBanner.getMediaData();
            if (video == null) {
                return;
            }
            // Releasing first drops the ended player and its progress task before a fresh player
            // is prepared, so a replay never leaves two players.
            releasePlayer();
            player = playerFactory.create();
            // The listener is set before prepare so that onStarted from the new player reaches
            // this engine; until then the state stays STARTING.
            player.setListener(this);
            state = State.STARTING;
            player.prepare(video.getUrl(), videoView);
        }
    }

    public void pause() {
        if (state == State.PLAYING && player != null) {
            player.pause();
            state = State.PAUSED;
            listener.onVideoPaused();
        } else if (state == State.STARTING) {
            // Not started yet: the next play prepares it again.
            releasePlayer();
            state = State.IDLE;
        }
    }

    /**
     * Pauses and goes back to the start, so the next play shows the video from its beginning.
     */
    public void stop() {
        // After pause, a PAUSED state with a player means the video was playing. An engine that
        // was STARTING is now IDLE with no player, so there is nothing to seek.
        pause();
        if (state == State.PAUSED && player != null) {
            player.seekTo(0);
        }
    }

    /**
     * Ends the video where it is; it is not replayed.
     */
    public void skip() {
        // Works in any state. Releasing first means later callbacks from the player cannot reach
        // the engine.
        releasePlayer();
        state = State.ENDED;
        listener.onVideoEndedWithoutReplay();
    }

    /**
     * Drops the playback after an error, quietly.
     */
    public void cancel() {
        releasePlayer();
        state = State.IDLE;
    }

    public void destroy() {
        cancel();
        // Cleared so that a click after destroy cannot start playback again.
        videoView.setOnClickListener(null);
    }

    @Override
    public void onStarted() {
        // This is also where a freshly prepared player moves the engine from STARTING to PLAYING
        // and the progress reports begin.
        setPlaying();
        // MediaPlayer plays at full volume until told otherwise.
        listener.onVolumeChanged(1f);
        listener.onVideoStarted();
    }

    @Override
    public void onCompleted() {
        handler.removeCallbacks(progressTask);
        state = State.ENDED;
        listener.onVideoCompleted();
    }

    @Override
    public void onError(int what) {
        // The state stays as it was, so the owner decides whether to cancel.
        AppLog.log("video error " + what);
        listener.onVideoError(what);
    }

    private void setPlaying() {
        state = State.PLAYING;
        // Removing first keeps a single chain of the progress task; posting twice would double the
        // reports.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            // The listener is cleared before release so that a callback from the released player
            // cannot change this engine's state.
            player.setListener(null);
            player.release();
            player = null;
        }
    }
}
