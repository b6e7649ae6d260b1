// Stand-in for ExoPlayer 2's SimpleExoPlayer: keeps what it is handed and plays nothing. It is no
// ExoPlayer, so FeatureFlags.isExoPlayerSupported() stays false with it.
package com.google.android.exoplayer2;

import android.view.TextureView;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer {
    public final List<Player.EventListener> listeners = new ArrayList<>();
    public MediaSource mediaSource;
    public TextureView textureView;
    public boolean playWhenReady;
    public long position;
    public boolean released;

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void setVideoTextureView(TextureView textureView) {
        this.textureView = textureView;
    }

    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public void seekTo(long positionMs) {
        position = positionMs;
    }

    /**
     * Gives back only the last seekTo value, since nothing plays; a real player's position
     * advances during playback.
     */
    public long getCurrentPosition() {
        return position;
    }

    public void release() {
        released = true;
    }
}
