// Stand-in for ExoPlayer 2's ExoPlaybackException: the error a player reports, with its type.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public int type;
}
