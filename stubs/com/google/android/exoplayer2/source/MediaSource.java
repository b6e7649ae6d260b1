// Stand-in for ExoPlayer 2's MediaSource: the type MediaSourceUtils returns.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
