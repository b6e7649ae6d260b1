/*
 * Adapts ExoPlayer to the PlayerEngine calls. prepare builds a SimpleExoPlayer that renders into
 * the view and plays as soon as it is ready; play and pause flip playWhenReady, and release drops
 * the player. Player state changes become onStarted, onCompleted and onError on the Listener.
 * Before prepare or after release every control call is a no-op and getPosition returns 0.
 */
package com.my.target;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Plays the video with ExoPlayer, from the media source MediaSourceUtils builds for its URL.
 */
public class ExoPlayerEngine implements PlayerEngine, Player.EventListener {

    @NonNull
    private final Context context;
    @Nullable
    private SimpleExoPlayer player;
    @Nullable
    private Listener listener;
    /**
     * Set on the first ready-while-playing state and never cleared, so onStarted fires once per
     * engine even across pause and resume.
     */
    private boolean started;

    private ExoPlayerEngine(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    public static EngineFactory create(@NonNull final Context context) {
        return new EngineFactory() {
            @NonNull
            @Override
            public PlayerEngine create() {
                return new ExoPlayerEngine(context);
            }
        };
    }

    @Override
    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    @Override
    public void prepare(@NonNull String url, @NonNull VideoPlayerView view) {
        // Each call builds a new player and listens to it.
        player = ExoPlayerFactory.newSimpleInstance(context);
        player.addListener(this);
        player.setVideoTextureView(view);
        player.prepare(MediaSourceUtils.createMediaSource(Uri.parse(url), context));
        player.setPlayWhenReady(true);
    }

    @Override
    public void play() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void seekTo(int millis) {
        if (player != null) {
            player.seekTo(millis);
        }
    }

    @Override
    public int getPosition() {
        // ExoPlayer reports a long, and the cast to int holds positions up to Integer.MAX_VALUE
        // milliseconds, about 24.8 days.
        return player == null ? 0 : (int) player.getCurrentPosition();
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (listener == null) {
            return;
        }
        if (playbackState == Player.STATE_READY && playWhenReady && !started) {
            started = true;
            listener.onStarted();
        } else if (playbackState == Player.STATE_ENDED) {
            // Fires on every reported STATE_ENDED, whatever playWhenReady is.
            listener.onCompleted();
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        if (listener != null) {
            // The listener receives the ExoPlaybackException type, not a MediaPlayer code.
            listener.onError(error.type);
        }
    }
}
