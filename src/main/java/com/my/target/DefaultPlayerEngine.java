/*
 * Drives one MediaPlayer for one video. prepare points it at the URL, prepares it asynchronously
 * and registers this object for preparation, completion, error and surface events, each of which
 * is forwarded to the Listener. Output is wired to the TextureView's surface whether it existed at
 * prepare or appears later. The factory from create hands out a new engine, and so a new
 * MediaPlayer, on every call.
 */
package com.my.target;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Plays the video with Android's MediaPlayer, onto the view's surface once it has one.
 */
public class DefaultPlayerEngine implements PlayerEngine, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, TextureView.SurfaceTextureListener {

    @NonNull
    private final MediaPlayer player = new MediaPlayer();
    @Nullable
    private Listener listener;
    @Nullable
    private VideoPlayerView view;

    private DefaultPlayerEngine() {
    }

    @NonNull
    public static EngineFactory create() {
        return new EngineFactory() {
            @NonNull
            @Override
            public PlayerEngine create() {
                return new DefaultPlayerEngine();
            }
        };
    }

    @Override
    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    @Override
    public void prepare(@NonNull String url, @NonNull VideoPlayerView view) {
        this.view = view;
        // A TextureView whose surface is already available will not call onSurfaceTextureAvailable
        // again, so the surface is attached here directly.
        if (view.isAvailable()) {
            onSurfaceTextureAvailable(view.getSurfaceTexture(), view.getWidth(), view.getHeight());
        }
        view.setSurfaceTextureListener(this);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            // Failures from setDataSource or prepareAsync reach the listener as
            // MEDIA_ERROR_UNKNOWN, not as the exception.
            AppLog.log("video " + url + " can't be played: " + e);
            if (listener != null) {
                listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN);
            }
        }
    }

    @Override
    public void play() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void seekTo(int millis) {
        player.seekTo(millis);
    }

    @Override
    public int getPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public void release() {
        if (view != null) {
            // Unhooking first keeps a later surface callback from passing a surface to the
            // released player.
            view.setSurfaceTextureListener(null);
        }
        player.release();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts as soon as preparation ends; play is not needed for the first start.
        mp.start();
        if (listener != null) {
            listener.onStarted();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            listener.onCompleted();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (listener != null) {
            listener.onError(what);
        }
        // Returning true marks the error handled, so MediaPlayer does not call onCompletion as
        // well.
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        player.setSurface(new Surface(surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        // True lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
    }
}
